/*
 * Lists the stored projects newest first in a RecyclerView, fed by a live Realm query that leaves
 * out sample projects unless a preference enables them. A Realm change listener is added on view
 * creation and removed in onDestroyView. It is also called directly each time the view appears, so
 * the list refreshes. The capture button leads through startCapture, which uses the stored
 * standard capture mode or asks the user, then sets the perspective and moves to the camera tab.
 * ProjectVH holds one row's views, bound through ButterKnife, and wires their click listeners.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.util.Date;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProjectsFragment extends AppStateFragment {

    public static final String TAG = "ProjectsFragment";

    ProjectsAdapter mAdapter;

    private RecyclerView mListView;
    /**
     * Live results of the query built in onCreateView; Realm updates them in place and notifies
     * mChangeListener.
     */
    io.realm.RealmResults<Project> projects;
    /**
     * Kept in a field so the same instance can be removed in onDestroyView.
     */
    private io.realm.RealmChangeListener mChangeListener;

    public static ProjectsFragment newInstance() {
        return new ProjectsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.projects, container,false);
        rootView.findViewById(R.id.ibStartImageCapture).setOnClickListener(new StartCaptureClickListener(this));
        rootView.findViewById(R.id.ibStartImageCapture).setOnLongClickListener(new StartCaptureLongClickListener(this));

        io.realm.RealmQuery<Project> query = getRealm().where(Project.class);
        // Filters only when the preference is off; with it on, sample projects are listed
        // alongside the rest.
        if (!HairzappApplication.getInstance().isPrefEnabled("showExampleProjects")) {
            query = query.equalTo("isSampleProject", Boolean.valueOf(false));
        }
        // Sorting by descending creationTime puts the newest project at position 0.
        projects = query.sort("creationTime", io.realm.Sort.DESCENDING).findAll();

        mChangeListener = new ProjectsChangeListener(this);
        projects.addChangeListener(mChangeListener);

        mAdapter = new ProjectsAdapter(this);
        mListView = (RecyclerView)rootView.findViewById(R.id.lvProjects);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addChangeListener in onCreateView; without this, the listener would keep
        // receiving updates after the view is gone.
        projects.removeChangeListener(mChangeListener);

    }

    /**
     * Create full /selected menu
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_projects, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items are hidden each time the menu is prepared. Their handlers below start
        // CommunityActivity, the second with the boolean extra "fibel" set to true.
        menu.findItem(R.id.menu_item_projects_community).setVisible(false);
        menu.findItem(R.id.menu_item_fibel).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.menu_item_projects_settings:
            startActivity(new Intent(getActivity(), MyPreferenceActivity.class));
            return true;
        case R.id.menu_item_projects_community:
            startActivity(new Intent(getActivity(), CommunityActivity.class));
            return true;
        case R.id.menu_item_fibel:
            Intent intent = new Intent(getActivity(), CommunityActivity.class);
            intent.putExtra("fibel", true);
            startActivity(intent);
            return true;
        default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();

        final Activity act = getActivity();

        //hint case for network after a day
        if ("HairzappDefault".contentEquals("HairConcept3D")) {
            long networkHintDate = HairzappApplication.getInstance().getLongPref("networkHintCaseEarliestDate");
            if (networkHintDate == 0) {
                HairzappApplication.getInstance().setLongPref("networkHintCaseEarliestDate", new Date().getTime() + DateUtils.DAY_IN_MILLIS);
            } else {

                //date passed?
                if (new Date().after(new Date(networkHintDate))) {
                    HairzappApplication.getInstance().setBoolPref("networkHintCaseShown", true);

                    com.a.b.c.b_2 hintBlock = new com.a.b.c.c(act).b(R.string.werbungIstWichtig).a().c(R.string.werbungIstWichtigContent).a(R.drawable.ic_settings).b().c().d();
                    com.a.b.b.b_2 nowButton = new com.a.b.b.d(act).a().b().a(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT).a(R.string.openNow).c().a(new OpenPreferencesAction(act)).d();
                    com.a.b.b.b_2 noThanksButton = new com.a.b.b.d(act).a().b().a(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT).a(R.string.noThanks).c().d();

                    new com.a.a.d(act.getWindow().getDecorView())
                            .a(hintBlock, new com.a.b.a.e(), new com.a.b.a.c())
                            .b()
                            .a(nowButton)
                            .a(noThanksButton)
                            .a(new NetworkHintDateAction())
                            .c();
                }
            }
        }
        //refresh and make changes visible
        mChangeListener.onChange(projects);
    }

    /**
     * A standard capture mode of 0 means none is stored. forceChoice shows the mode dialog even
     * when a mode is stored.
     */
    void startCapture(boolean forceChoice) {
        //if there is a prefered / default capturing mode, start it, otherwise let the user choose the mode
        if (HairzappApplication.getInstance().getStandardCaptureMode() != 0 && !forceChoice) {
            startCapture(HairzappApplication.getInstance().getStandardCaptureMode());
        } else {
            showCaptureModeSelectionDialog();
        }
    }


    /**
     * The mode value also serves as the perspective id. For example, 2 goes straight to
     * perspective 2, while 4 becomes perspective 1 with ABD_SEQUENCE. Camera mode is set only for
     * 4.
     */
    void startCapture(final int standardCaptureMode) {
        int perspectiveId = standardCaptureMode;
        if (perspectiveId == 4) {
            perspectiveId = 1; //4 is special case for ABD sequence
            setCameraMode(CameraMode.ABD_SEQUENCE);
        }
        // Perspective and camera mode are stored before gotoTab, so both are already set when the
        // camera tab is shown.
        setCurrentPerspective(perspectiveId);
        gotoTab(CameraFragment.class);
    }

    /**
     * Let the user choose between different capture modes...
     */
    private void showCaptureModeSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sequenceDialogTitle);
        // Items are offered in this order, so the listener receives index 0 for portrait, 1 for
        // half profile and 2 for all.
        builder.setItems(new String[] {getString(R.string.portrait), getString(R.string.half_profile), getString(R.string.all)}, new CaptureModeDialogListener(this));
        builder.setNegativeButton(R.string.bCancel, new ProjectsDismissDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    static public String getTabTitle() { return HairzappApplication.getInstance().getResources().getString(R.string.pfTabTitle); }

    static public int getIconId() {
        return R.drawable.tab_icon_projects;
    }


    /**
     * One list row. Its view fields are filled by ButterKnife.bind in the constructor and used by
     * the click listeners it creates.
     */
    static class ProjectVH extends RecyclerView.ViewHolder {

        final ProjectsFragment fragment;

        @BindView(R.id.ivProjectImage)  CombinationView combinationView;
        @BindView(R.id.tvProjectText)  TextView textView;
        @BindView(R.id.ivDeleteProject)  ImageView ivDeleteProject;
        @BindView(R.id.tvDeleteProject)  TextView tvDeleteProject;
        @BindView(R.id.ivLockProject)  ImageView ivLockProject;
        @BindView(R.id.tvLockProjectCaption)  TextView tvLockProjectCaption;
        @BindView(R.id.ivEnter)  ImageView ivEnter;
        @BindView(R.id.ivRename)  ImageView ivRename;

        public ProjectVH(final ProjectsFragment fragment, View view) {
            super(view);

            this.fragment = fragment;

            // Must come before the listeners are set, because the view fields are null until this
            // call fills them.
            ButterKnife.bind(this, view);

            // Image, enter arrow and text share one listener, so tapping any of them has the same
            // effect.
            ProjectClickListener clickListener = new ProjectClickListener(ProjectVH.this, fragment);
            this.combinationView.setOnClickListener(clickListener);
            this.ivEnter.setOnClickListener(clickListener);
            this.textView.setOnClickListener(clickListener);

            // Delete, lock and rename each get their own listener, built with this holder and the
            // fragment.
            ivDeleteProject.setOnClickListener(new ProjectDeleteClickListener(ProjectVH.this, fragment));

            ivLockProject.setOnClickListener(new OpenProjectClickListener(ProjectVH.this, fragment));
            ivRename.setOnClickListener(new RenameProjectClickListener(ProjectVH.this, fragment));
        }
    }
}
