/*
 * Hosts a 3D mask-adaption view for the current project, plus the menu actions that work on it.
 * onCreateView finds the view and caches the project. appStateChanged and viewDidAppear re-read
 * state and push mode, perspective and project into the view through configureViews. Menu items
 * toggle the view's editing mode, mirror it, run a project save transaction, or switch
 * perspective; a three-button dialog appears when the target perspective has no image. Accepting
 * freezes the view as a bitmap and hands it to an asynchronous Realm transaction.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syroren.hairsim.MaskAdaption3DView.Mode;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

public class MaskFragment extends AppStateFragment {

    private static final String TAG = "MaskFragment";

    /**
     * Assigned only in onCreateView, which is why configureViews checks it for null before using
     * it.
     */
    MaskAdaption3DView combinationView;

    /** Currently edited project */
    Project project;

    public static MaskFragment newInstance() {
        return new MaskFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, the host never calls this fragment's onCreateOptionsMenu,
        // onPrepareOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.mask, container,false);

        combinationView = ((MaskAdaption3DView) rootView.findViewById(R.id.combinationView));
        // Cached project. appStateChanged replaces it, and configureViews hands whatever value is
        // current to the view.
        this.project = getCurrentProject();

        return rootView;
    }

    @Override
    public void appStateChanged() {
        super.appStateChanged();
        // Re-read the project before configuring, because configureViews passes this field to the
        // view.
        project = getCurrentProject();
        configureViews();
    }


    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        // Forces a redraw of the view before configureViews reapplies its mode, perspective and
        // project.
        combinationView.forceRefresh();
        configureViews();

        final Activity act = getActivity();
        // A boolean preference gates the hint and defaults to false. It is set to true before the
        // hint is built, so the hint shows only on the first appearance, including across
        // restarts.
        boolean isFiredOnce = HairzappApplication.getInstance().getBoolPref("hintMessageShownMask", false);
        if (!isFiredOnce) {
            HairzappApplication.getInstance().setBoolPref("hintMessageShownMask", true);
            com.a.b.c.b_2 hintBlock = new com.a.b.c.c(act).b(R.string.hintCaseTitle).a().c(R.string.help_msg_mask3).b().a(R.drawable.good_adaption).d();
            new com.a.a.d(act.getWindow().getDecorView())
                    .a(hintBlock, new com.a.b.a.e(), new com.a.b.a.c())
                    .b()
                    .a(new CaseHintAction(act))
                    .c();
        }

        //lock the mask view to portrait mode
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    /**
     * Resets the view to PAN_MOVE on every call, so any active DRAG or CHANGE_COLORS toggle is
     * dropped. The discard action relies on this. updateMaskImage runs last so the redraw uses the
     * new perspective and project.
     */
    final void configureViews() {
        if (combinationView != null) {
            combinationView.setMode( MaskAdaption3DView.Mode.PAN_MOVE);
            combinationView.setPerspective(getCurrentPerspective());
            combinationView.setProject(project);
            combinationView.updateMaskImage();
        }
    }

    /**
     * Create full /selected menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mask, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        //make perspective items invisible
        MenuItem perspectiveItem = menu.findItem(R.id.perspectiveA);
        // The three perspective items stay in the menu but hidden; their icons and checked state
        // are still kept in step below.
        perspectiveItem.setVisible(false);
        perspectiveItem = menu.findItem(R.id.perspectiveB);
        perspectiveItem.setVisible(false);
        perspectiveItem = menu.findItem(R.id.perspectiveD);
        perspectiveItem.setVisible(false);

        // Only the item matching getCurrentPerspective gets its "on" icon. With perspective 2, B
        // shows ic_perspective_b_on while A and D show their "off" icons.
        menu.findItem(R.id.perspectiveA).setIcon(getCurrentPerspective() == 1 ? R.drawable.ic_perspective_a_on: R.drawable.ic_perspective_a_off);
        menu.findItem(R.id.perspectiveB).setIcon(getCurrentPerspective() == 2 ? R.drawable.ic_perspective_b_on : R.drawable.ic_perspective_b_off);
        menu.findItem(R.id.perspectiveD).setIcon(getCurrentPerspective() == 3 ? R.drawable.ic_perspective_d_on : R.drawable.ic_perspective_d_off);
        menu.findItem(R.id.perspectiveA).setChecked(getCurrentPerspective() == 1);
        menu.findItem(R.id.perspectiveB).setChecked(getCurrentPerspective() == 2);
        menu.findItem(R.id.perspectiveD).setChecked(getCurrentPerspective() == 3);

        menu.findItem(R.id.menu_item_mask_mirror).setVisible(false);

        menu.findItem(R.id.menu_item_mask_change_colors).setVisible(false);

        /* toggle items */
        menu.findItem(R.id.menu_item_mask_deform).setIcon(combinationView.mode == Mode.DRAG ? R.drawable.ic_liquify_on : R.drawable.ic_liquify);
        menu.findItem(R.id.menu_item_mask_change_colors).setIcon(combinationView.mode == Mode.CHANGE_COLORS ? R.drawable.ic_color_on: R.drawable.ic_color);
        menu.findItem(R.id.menu_item_mask_change_colors).setChecked(combinationView.mode == Mode.CHANGE_COLORS);
        // project must be non-null here. The gender icon follows isFemale, so after the gender
        // action the menu is invalidated to refresh it.
        menu.findItem(R.id.menu_item_mask_gender).setIcon(project.isFemale() ? R.drawable.ic_female : R.drawable.ic_male);
    }

    /* switch perspective when perspective button clicked*/
    private  void perspectiveButtonClicked(final int clickedPerspectiveId) {
        // Three outcomes. A click on the current perspective is ignored. A perspective with slot
        // data becomes current. Otherwise a dialog offers choices, unless the project is empty, in
        // which case nothing happens.
        if (getCurrentPerspective() == clickedPerspectiveId) {
            //ignore clicks on the current perspective
            return;
        } else if (getCurrentProject().hasSlotData(clickedPerspectiveId)) {
            //switch
            setCurrentPerspective(clickedPerspectiveId);
        } else {
            //the project has no image for this perspective
            if (getCurrentProject().isEmpty()) {
                return;
            }
            //show a dialog with three buttons and a cancel button
            final String perspectiveText = (clickedPerspectiveId == 1)?  getString(R.string.declareAsA): (clickedPerspectiveId == 2)? getString(R.string.declareAsB) :  getString(R.string.declareAsD);
            final String pictureText     =  getString(R.string.mfTakeNewPicutre);
            // Each dialog button gets its own listener built with this fragment, and two of them
            // also carry the clicked perspective id, so the choice can be acted on after the
            // dialog closes.
            UniversalDialogFragment.showDialogWithThreeButtons(getActivity(), getString(R.string.mfImageMissing),  perspectiveText, new DeclarePerspectiveListener(MaskFragment.this, clickedPerspectiveId),
                                  getString( R.string.declarePerspectiveTitle),  new TabSwitchListener(MaskFragment.this, clickedPerspectiveId),
                                  pictureText, new MaskDismissListener(MaskFragment.this),
                                  getString(R.string.bCancel));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Discard reapplies the cached project and perspective through configureViews, which
            // also resets the edit mode to PAN_MOVE.
            case R.id.menu_item_mask_discard:
                 //restore original
                configureViews();
                return true;

            case R.id.menu_item_mask_mirror:
                combinationView.setMirrored(!combinationView.isMirrored());
                // Reads isMirrored after the toggle, so the toast names the new state.
                Toast.makeText(getActivity(),
                               getString(combinationView.isMirrored()? R.string.mfMirrored : R.string.mfMirroredNormal),
                               Toast.LENGTH_LONG).show();
                return true;

            case R.id.menu_item_mask_gender:
                // executeTransaction runs synchronously, so the redraw and menu refresh below
                // already see the transaction's result.
                getRealm().executeTransaction(new ProjectSaveTransaction(this));
                combinationView.updateMaskImage(); //re-draw
                getActivity().invalidateOptionsMenu();
                return true;

            case R.id.menu_item_mask_deform: {
                // Toggles between DRAG and PAN_MOVE. From CHANGE_COLORS the mode is not DRAG, so
                // deform switches straight to DRAG. invalidateOptionsMenu makes
                // onPrepareOptionsMenu redraw the toggle icons.
                combinationView.setMode(  combinationView.mode == Mode.DRAG ?  Mode.PAN_MOVE : Mode.DRAG);
                getActivity().invalidateOptionsMenu();
                return true;
            }
            case R.id.menu_item_mask_change_colors:
                // Same toggle for CHANGE_COLORS; from DRAG it goes straight to CHANGE_COLORS.
                combinationView.setMode(  combinationView.mode == Mode.CHANGE_COLORS ?  Mode.PAN_MOVE : Mode.CHANGE_COLORS);
                getActivity().invalidateOptionsMenu();
                return true;

            case R.id.menu_item_mask_accept: {
                applyChanges();
                return true;
            }
            case R.id.perspectiveA:
                // The items map to perspective ids 1 (A), 2 (B) and 3 (D), the same ids that
                // onPrepareOptionsMenu compares against.
                perspectiveButtonClicked(1);
                return true;

            case R.id.perspectiveB:
                perspectiveButtonClicked(2);
                return true;

            case R.id.perspectiveD:
                perspectiveButtonClicked(3);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * go to next TAB and save current image
     */
    public void applyChanges() {
        // An empty project has nothing to save, so the flow moves on to the BookFragment tab
        // directly.
        if (getCurrentProject().isEmpty()) {
            gotoTab(BookFragment.class);
            return;
        }

        //freeze the current image as a bitmap
        final int w = combinationView.getWidth();
        // Size and bitmap are read here on the calling thread, before the asynchronous transaction
        // starts. They go to CaptureCallback, the success callback run after
        // MaskAcceptTransaction.
        final int h = combinationView.getHeight();
        Bitmap bitmap = combinationView.getPictureBitmap();

        getRealm().executeTransactionAsync(new MaskAcceptTransaction(this),
                new CaptureCallback(this, bitmap, w, h));
    }


    /**
     * Static, so it can be called without a fragment instance; the string is resolved through the
     * application object instead of a fragment context.
     */
    public static String getTabTitle() {
        return HairzappApplication.getInstance().getResources().getString(R.string.mfTabTitle);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.mfActivityTitle);
    }

    public static int getIconId() {
        return R.drawable.tab_icon_mask;
    }
}
