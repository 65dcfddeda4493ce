package com.syroren.hairsim;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairzapp.R;

import java.lang.reflect.InvocationTargetException;

/**
 * A super class for all Fragments to provide easy access to the AppState singleton
 * object contained in the realm db
 *
 */
public class AppStateFragment extends Fragment {
    /**
     * Returned by getTabTitle, so a subclass without its own getTabTitle shows this text as its
     * title.
     */
    public static final String TAG="MyFragment";

    /**
     * viewDidAppear needs both flags, so whichever of onStart and setUserVisibleHint comes last
     * triggers it.
     */
    private boolean isStarted = false;
    private boolean isVisible = false;

    private io.realm.Realm realm;
    private io.realm.RealmResults<AppState> appStateResults;
    private io.realm.RealmChangeListener<io.realm.RealmResults<AppState>> appStateChangeListener;
    AppState appState;

    private Project project;


    public AppStateFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open the Realm for this UI thread based on the default configuration
        realm=io.realm.Realm.getDefaultInstance();

        // since there is only one singleton AppState object, we only need the first of the results
        appState = realm.where(AppState.class).findFirst();

        // The listener holds this fragment until onDestroy removes it.
        appStateChangeListener = new AppStateChangeListener(this);


        // Kept in a field so the listener is removed in onDestroy from the same results object it
        // was added to.
        appStateResults=realm.where(AppState.class).findAll();

        appStateResults.addChangeListener(appStateChangeListener);



    }

    @Override
    public void onDestroy() {
        // Removed before the realm is closed, the reverse of the setup order in onCreate.
        appStateResults.removeChangeListener(appStateChangeListener);

        realm.close();

        super.onDestroy();
    }


    public void appStateChanged() {
    }


    public io.realm.Realm getRealm() {
        return realm;
    }


    protected void gotoTab(Class<?> nextTab) {
        final HairConceptActivity activity = (HairConceptActivity) getActivity();
        if (activity != null) activity.openTab(nextTab);
    }


    public AppState getCurrentAppState() {
        return appState;
    }

    /**
     * The getters assume onCreate found an AppState; appState stays null when none exists.
     */
    public Project getCurrentProject() {
        return appState.getProject();
    }

    /**
     * A null project is ignored. Whether the write runs directly or as a SetProjectTransaction
     * depends on realm.isInTransaction().
     */
    public void setCurrentProject(Project project) {
        if (project == null) return;
        if (realm.isInTransaction()) {
            appState.setProject(project);
        } else {
            realm.executeTransaction(new SetProjectTransaction(this, project));
        }
    }

    public int getCurrentPerspective() {
        return appState.getPosition();
    }

    /**
     * Inside a transaction the write runs directly, otherwise between begin- and commitTransaction.
     * setLastHairstle follows the same pattern.
     */
    public void setCurrentPerspective(int perspective) {
        if (realm.isInTransaction()) {
            appState.setPosition(perspective);
        } else {
            realm.beginTransaction();
            appState.setPosition(perspective);
            realm.commitTransaction();
        }
    }

    public void setLastHairstle(ColorizedHairstyle hairstyle) {
        if (realm.isInTransaction()) {
            appState.getProject().setLastHairstyle(hairstyle);
        } else {
            realm.beginTransaction();
            appState.getProject().setLastHairstyle(hairstyle);
            realm.commitTransaction();
        }
    }

    public void setFavoriteHash(String favoriteHash) {
        HairzappApplication.getInstance().setStringPref("currentFavoriteHash", favoriteHash);
    }

    public static String getFavoriteHash() {
        return HairzappApplication.getInstance().getStringPref("currentFavoriteHash");
    }

    // ---------------------------------------------------------------------------------------------
    // Update titles on fragment change
    // ---------------------------------------------------------------------------------------------


    // the started and visible states are tracked here to detect when the fragment appears
    @Override
    public void onStart() {
        super.onStart();

        isStarted = true;
        // call when both onStart was called and isVisible
        if (isVisible && isStarted) viewDidAppear();
    }

    @Override
    public void onStop() {
        super.onStop();

        isStarted = false;
    }


    /**
     * Every true hint while started calls viewDidAppear again, so it can run more than once; a
     * false hint while started calls viewDidDisappear.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisible = isVisibleToUser;
        // call when both onStart was called and isVisible
        if (isStarted && isVisible) viewDidAppear();

        if (isStarted && !isVisibleToUser) viewDidDisappear();
    }

    /**
     * A non-null getActivityTitle wins. Otherwise the static getTabTitle is looked up by
     * reflection on the runtime class, so a subclass's own getTabTitle is used. A reflection
     * failure leaves the title empty.
     */
    public void viewDidAppear() {
        if (getActivity() != null) {
            String activityTitle = "";
            if (getActivityTitle() != null) {
                activityTitle = getActivityTitle();
            } else {
                try {
                    activityTitle = (String) getClass().getMethod("getTabTitle", null).invoke(null);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            getActivity().setTitle(activityTitle);
        }
        // The screen name is the simple class name, e.g. com.syroren.hairsim.BookFragment
        // gives BookFragment.
        HairzappApplication.trackScreen(getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1));

        // Every appearance sets the orientation back to unspecified.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public String getActivityTitle(){
        return null;
    }

    public void viewDidDisappear() {
    }


    // ---------------------------------------------------------------------------------------------
    // Tab dependent data and methods supporting the live cycle methods above
    // ---------------------------------------------------------------------------------------------


    private static CameraMode mCameraMode = CameraMode.NORMAL;
    /**
     * Static, so one camera mode is shared by all fragments in the process and survives fragment
     * recreation.
     */
    public static void setCameraMode(CameraMode cameraMode) {
        mCameraMode = cameraMode;
    }
    public static CameraMode getCameraMode() {
        return mCameraMode;
    }


    /**
     * Static members are hidden, not overridden. Subclasses declare their own, and viewDidAppear
     * reads getTabTitle by reflection.
     */
    public static int getIconId() {
        return R.drawable.app_icon;
    }

    public static String getTabTitle() {
        return TAG;
    }
}
