/*
 * Keeps the shared camera mode consistent as the user moves between tabs, and records the tab
 * being left and the tab being entered on the activity. ABD_SEQUENCE survives only moves between
 * the camera and mask tabs. BEFORE is cleared whenever the camera tab is left.
 */
package com.syroren.hairsim;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final HairConceptActivity activity;

    TabPageChangeListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int pos) {
        Class tabClass = activity.tabFragments.get(pos);

        // currentTab still holds the tab being left; it is replaced only at the end.
        if (activity.currentTab == CameraFragment.class) {
            // Example: going from camera to mask keeps ABD_SEQUENCE, while going from camera to
            // favorites resets it to NORMAL.
            if (AppStateFragment.getCameraMode() == CameraMode.ABD_SEQUENCE && tabClass != MaskFragment.class) {
                AppStateFragment.setCameraMode(CameraMode.NORMAL);
            }
            // BEFORE is reset on any exit from the camera tab, including a move to the mask tab.
            if (AppStateFragment.getCameraMode() == CameraMode.BEFORE) {
                AppStateFragment.setCameraMode(CameraMode.NORMAL);
            }
        } else {
            if (activity.currentTab == MaskFragment.class) {
                // Leaving mask for any tab except camera ends ABD_SEQUENCE; a BEFORE mode is not
                // reset on this path.
                if (AppStateFragment.getCameraMode() == CameraMode.ABD_SEQUENCE && tabClass != CameraFragment.class) {
                    AppStateFragment.setCameraMode(CameraMode.NORMAL);
                }
            }
        }

        // backTab must take the old tab before currentTab is overwritten.
        activity.backTab = activity.currentTab;
        activity.currentTab = tabClass;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
