/*
 * Shows the current project's favorites in a grid. Four radio buttons choose the column count, a
 * banner ad sits with the grid, an ItemTouchHelper is attached to the list, and FavoritesAdapter
 * keeps the per-item selection. currentMode drives the screen. The upload and delete items enter a
 * selection mode, cancel returns to normal, and accept applies the mode to the selected favorites:
 * upload offers a dialog, delete runs a transaction. Every mode change rebuilds the options menu,
 * which shows only the items for that mode, and calls updateUI for the title, adapter selection
 * mode and empty-state views. appStateChanged reloads the project and repeats both steps.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends AppStateFragment {

    private static final String TAG = "Favorite";

    /**
     * These are the values of currentMode. Only NORMAL_MODE turns adapter selection off, and
     * acceptClicked treats any mode other than UPLOAD_MODE as delete.
     */
    private static final int NORMAL_MODE = 0;
    private static final int UPLOAD_MODE = 1;
    private static final int DELETE_MODE = 2;

    @BindView(R.id.recycler)
    RecyclerView rvFavorites;
    @BindView(R.id.llRadiosAndGrid)
    LinearLayout llRadiosAndGridView;
    @BindView(R.id.tvFavoritesEmpty)
    TextView tvFavoritesEmpty;
    @BindView(R.id.rgColumnRadios)
    RadioGroup rgNumColumns;
    @BindView(R.id.adHairzappBannerFavorites)
    AdView hairzappBannerAd;

    /**
     * Cached from getCurrentProject and refreshed by appStateChanged. The menu, updateUI and
     * getSelectedFavorites read its favorites.
     */
    Project project;
    int currentMode;
    FavoritesAdapter favoritesAdapter;
    ItemTouchHelper touchHelper;

    public FavoritesFragment() {
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    /**
     * Time of the last accepted menu selection. The value -1 lets the first selection through,
     * because the gap to the current time is then far above 500 ms.
     */
    private long lastClickTime = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.favorites, container, false);
        ButterKnife.bind(this, rootView);

        // Every newly created view starts in normal mode.
        currentMode = NORMAL_MODE;

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("33C8B939D7B43E3C2678D70CA0537A22")
                        .addTestDevice("01AD34A876D94CA3B60F657970234F77")
                        .build();
        hairzappBannerAd.loadAd(adRequest);
        hairzappBannerAd.setAdListener(new FavoritesAdListener(this));

        project = getCurrentProject();

        // The adapter gets the project's favorites list, which is the list getSelectedFavorites
        // indexes by adapter position.
        favoritesAdapter = new FavoritesAdapter(this, getActivity(), getCurrentProject().getFavorites());
        rvFavorites.setAdapter(favoritesAdapter);

        final FavoritesTouchCallback touchCallback = new FavoritesTouchCallback(this, favoritesAdapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(rvFavorites);

        // The column layout is not applied here. viewDidAppear calls radioClicked, which reads the
        // group's checked id.
        final View.OnClickListener radioClickListener = new FavoritesRadioClickListener(this);
        final View.OnClickListener radioTapListener = new FavoritesRadioTapListener(this);
        final View.OnClickListener radioSelectListener = new FavoritesRadioSelectListener(this);
        final View.OnClickListener radioChangeListener = new FavoritesRadioChangeListener(this);
        rootView.findViewById(R.id.rbFavsPerRow1).setOnClickListener(radioClickListener);
        rootView.findViewById(R.id.rbFavsPerRow2).setOnClickListener(radioTapListener);
        rootView.findViewById(R.id.rbFavsPerRow3).setOnClickListener(radioSelectListener);
        rootView.findViewById(R.id.rbFavsPerRow4).setOnClickListener(radioChangeListener);
        return rootView;
    }

    @Override
    public void appStateChanged() {
        super.appStateChanged();
        project = getCurrentProject();
        updateUI();
        // The state can change while no activity is attached, so the menu is only invalidated when
        // one exists. updateUI guards its own calls the same way.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    public static int getIconId() {
        return R.drawable.tab_icon_favorites;
    }

    public void radioClicked() {
        final int checkedId = rgNumColumns.getCheckedRadioButtonId();
        // Maps the checked button to a column count. Any other id, including -1 when nothing is
        // checked, gives 4. Each call installs a new GridLayoutManager.
        final int numColumns = (checkedId == R.id.rbFavsPerRow1) ? 1 :
                (checkedId == R.id.rbFavsPerRow2) ? 2 :
                        (checkedId == R.id.rbFavsPerRow3) ? 3 : 4;
        rvFavorites.setLayoutManager(new GridLayoutManager(getActivity(), numColumns));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item_share = menu.findItem(R.id.menu_item_favorites_share);
        MenuItem item_print = menu.findItem(R.id.menu_item_favorites_print);
        MenuItem item_accept = menu.findItem(R.id.menu_item_favorites_accept);
        MenuItem item_cancel = menu.findItem(R.id.menu_item_favorites_cancel);
        MenuItem item_upload = menu.findItem(R.id.menu_item_favorites_upload);
        MenuItem item_delete = menu.findItem(R.id.menu_item_favorites_delete);

        // Upload is shown even for an empty list. The empty branch does not touch delete, so
        // delete keeps the visibility the inflated menu gave it.
        item_upload.setVisible(true);

        if (project.getFavorites().size() == 0) {
            item_share.setVisible(false);
            item_print.setVisible(false);
            item_accept.setVisible(false);
            item_cancel.setVisible(false);
        } else {
            // Normal mode offers share, upload and delete. Either selection mode offers only
            // accept and cancel, and print is hidden in both.
            if (currentMode == NORMAL_MODE) {
                item_share.setVisible(true);
                item_print.setVisible(false);
                item_cancel.setVisible(false);
                item_accept.setVisible(false);
                item_upload.setVisible(true);
                item_delete.setVisible(true);
            } else {
                item_cancel.setVisible(true);
                item_accept.setVisible(true);
                item_share.setVisible(false);
                item_print.setVisible(false);
                item_upload.setVisible(false);
                item_delete.setVisible(false);
            }
            // The grid is also shown here, not only in updateUI, so a menu refresh on its own
            // still reveals it once favorites exist.
            llRadiosAndGridView.setVisibility(View.VISIBLE);
            tvFavoritesEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ignore selections that follow the previous one within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500)
            return false;
        // The time is stored only for selections that pass, so ignored taps do not extend the
        // window. For example, with taps at 0, 300 and 600 ms, 300 is dropped and 600 is handled.
        lastClickTime = System.currentTimeMillis();
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_item_favorites_share:
                classicShare(false);
                return true;
            case R.id.menu_item_favorites_print:
                classicShare(true);
                return true;
            case R.id.menu_item_favorites_cancel:
                // Cancel, upload and delete follow the same order: set the mode, rebuild the menu,
                // then let updateUI set the title and selection mode.
                currentMode = NORMAL_MODE;
                getActivity().invalidateOptionsMenu();
                updateUI();
                return true;
            case R.id.menu_item_favorites_accept:
                // acceptClicked reads currentMode, so it must run before the mode is reset to
                // normal. A refused accept keeps the mode and the selection.
                if (acceptClicked()) {
                    currentMode = NORMAL_MODE;
                    getActivity().invalidateOptionsMenu();
                    updateUI();
                }
                return true;
            case R.id.menu_item_favorites_upload:
                currentMode = UPLOAD_MODE;
                getActivity().invalidateOptionsMenu();
                updateUI();
                return true;
            case R.id.menu_item_favorites_delete:
                currentMode = DELETE_MODE;
                getActivity().invalidateOptionsMenu();
                updateUI();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();

        // Each time the view appears, the checked column count is applied, since onCreateView
        // installs no layout manager.
        radioClicked();

        final Activity activity = getActivity();
        // As on the community tab, the preference is set before the hint is shown, so it appears
        // once. This tab uses its own key.
        final boolean messageShown = HairzappApplication.getInstance().getBoolPref("hintMessageShownFavorites", false);
        if (!messageShown) {
            HairzappApplication.getInstance().setBoolPref("hintMessageShownFavorites", true);
            com.a.b.c.b_2 hintBlock = new com.a.b.c.c(activity)
                    .b(R.string.ffHintCaseTitle1)
                    .a()
                    .c(R.string.help_msg_favorits2)
                    .b()
                    .a(R.drawable.ic_is_favorite)
                    .d();
            new com.a.a.d(activity.getWindow().getDecorView())
                    .a(hintBlock, new com.a.b.a.e(), new com.a.b.a.g())
                    .b()
                    .a(new FavoritesHintAction(activity))
                    .c();
        }
    }

    /**
     * The adapter keeps the selection, also of items scrolled off screen. Index i addresses both
     * the adapter and project.getFavorites(), so the two must keep the same order.
     */
    final List<Favorite> getSelectedFavorites() {
        // For example, with three items where positions 0 and 2 hold selected ids, the result is
        // favorites 0 and 2 in list order.
        final ArrayList<Favorite> selected = new ArrayList<>();
        for (int i = 0; i < favoritesAdapter.getItemCount(); ++i) {
            if (favoritesAdapter.selectedIds.contains(favoritesAdapter.getItemId(i)))
                selected.add(project.getFavorites().get(i));
        }
        return selected;
    }

    public void deselectAll() {
        favoritesAdapter.selectedIds.clear();
        for (int i = 0; i < favoritesAdapter.getItemCount(); ++i) {
            // findViewHolderForAdapterPosition gives null for positions with no laid-out holder,
            // so only cells on screen are unticked here.
            FavoriteVH holder = (FavoriteVH) rvFavorites.findViewHolderForAdapterPosition(i);
            if (holder != null)
                holder.ivSelected.setSelected(false);
        }
    }

    private void updateUI() {
        // With no favorites, the title is cleared and the empty text shown, and the method returns
        // before the adapter's mode is changed or notified.
        if (project.getFavorites().size() == 0) {
            if (getActivity() != null)
                getActivity().setTitle("");
            llRadiosAndGridView.setVisibility(View.GONE);
            tvFavoritesEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Normal mode also clears the selection made in the mode just left.
        if (currentMode == NORMAL_MODE) {
            if (getActivity() != null)
                getActivity().setTitle("");
            favoritesAdapter.setSelectionMode(false);
            deselectAll();
        }
        else {
            favoritesAdapter.setSelectionMode(true);
            if (currentMode == UPLOAD_MODE) {
                if (getActivity() != null)
                    getActivity().setTitle(R.string.tvFavoritesUpload);
            }
            else {
                if (getActivity() != null)
                    getActivity().setTitle(R.string.tvFavoritesDelete);
            }
        }
        // A full rebind so every visible cell shows the new selection mode.
        favoritesAdapter.notifyDataSetChanged();
        llRadiosAndGridView.setVisibility(View.VISIBLE);
        tvFavoritesEmpty.setVisibility(View.GONE);
    }

    private void classicShare(boolean print) {
        HairzappApplication.trackSimpleEvent("ui_action", "classic_share");
        // Only the project id and the print flag reach ShareFavoritesTask, not the current
        // selection.
        final int projectId = project.getId();
        WaitingScreenDialogFragment.showWaitingScreen(getActivity(), new ShareFavoritesTask(this, projectId, print));
    }

    /** Returns false when the selection is refused. */
    private boolean acceptClicked() {
        // The checks run in order. An empty selection is refused in both modes, and upload also
        // needs at least two favorites and the atLeastOneMaskApplied preference. For example, one
        // selected favorite passes in delete mode but is refused in upload mode.
        final List<Favorite> selected = getSelectedFavorites();
        if (selected.size() == 0) {
            Toast.makeText(getContext(), R.string.favoritesNothingSelected, Toast.LENGTH_LONG).show();
            return false;
        }
        if (currentMode == UPLOAD_MODE) {
            if (selected.size() == 1) {
                Toast.makeText(getContext(), R.string.favoritesNotEnoughSelected, Toast.LENGTH_LONG).show();
                return false;
            }
            final boolean maskApplied = HairzappApplication.getInstance().getBoolPref("atLeastOneMaskApplied");
            if (!maskApplied) {
                Toast.makeText(getContext(), R.string.favoritesCannotUploadStandardImage, Toast.LENGTH_LONG).show();
                return false;
            }
            // True is returned as soon as the dialog is shown, before the user picks a button, so
            // the caller resets the mode even if the dialog is cancelled.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.favSendAlertTitle));
            alert.setMessage(getString(R.string.favSendAlertMsg));
            alert.setNegativeButton(R.string.bCancel, new DismissDialogListener(this));
            alert.setPositiveButton(getString(R.string.favSendAlertHairdresser), new ShareHairdresserDialogListener(this));
            // The list taken at accept is passed to the listener, so the upload uses that
            // selection even though the mode and selection are reset right afterwards.
            alert.setNeutralButton(getString(R.string.favSendAlertCommunity), new UploadSelectedDialogListener(this, selected));
            alert.create().show();
        } else {
            // Any mode other than upload deletes. The transaction receives only the fragment, not
            // the selected list.
            getRealm().executeTransaction(new DeleteFavoritesTransaction(this));
        }
        return true;
    }

    /**
     * Collects the keys of the favorites selected at accept, then runs the upload behind a
     * waiting screen.
     */
    final void uploadSelectedToCommunity(List<Favorite> selected) {
        final ArrayList<String> fav_keys = new ArrayList<>();
        for (Favorite fav : selected)
            fav_keys.add(fav.getKey());
        WaitingScreenDialogFragment.showWaitingScreen(getActivity(), new UploadFavoritesTask(this, fav_keys));
    }

    public static String getTabTitle() {
        // Static, so the string is read through the application instance instead of the fragment's
        // context.
        return HairzappApplication.getInstance().getResources().getString(R.string.ffTabTitle);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ffActivityTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused and resumed together with the fragment's lifecycle.
        hairzappBannerAd.pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        hairzappBannerAd.resume();
    }

    @Override
    public void onDestroyView() {
        // Each new view loads its own banner, so this one is released with its view.
        hairzappBannerAd.destroy();
        super.onDestroyView();
    }

    /**
     * Holder for one favorite cell. The selected state of ivSelected shows whether the adapter
     * holds this item as selected.
     */
    public static class FavoriteVH extends RecyclerView.ViewHolder {

        @BindView(R.id.content) FrameLayout content;
        @BindView(R.id.drag_handle)
        ImageView dragHandle;
        @BindView(R.id.cvFavorite) CombinationView combinationView;
        @BindView(R.id.ivSelected) ImageView ivSelected;
        /**
         * The holder keeps its fragment so that both of the cell's listeners receive it.
         */
        final FavoritesFragment fragment;

        public FavoriteVH(FavoritesFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);

            // Clicks go to the combination view and touches to the drag handle. Each listener gets
            // this holder and the fragment.
            combinationView.setOnClickListener(new FavoriteItemClickListener(this, fragment));
            dragHandle.setOnTouchListener(new FavoriteItemTouchListener(this, fragment));
        }
    }

}
