package com.syroren.hairsim;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import io.realm.Realm;

/**
 * After the mask is stored: behind the waiting screen the frozen photo is smoothed into the project
 * images of the perspective. Then an A-B-D sequence photographs its next perspective; otherwise the
 * Hair tab shows the project's hairstyle, or the Book offers all when none is chosen yet.
 */
final class CaptureCallback implements Realm.Transaction.OnSuccess, WaitingScreenCallback {
    final MaskFragment fragment;
    final Bitmap bitmap;
    final int width;
    final int height;

    CaptureCallback(MaskFragment fragment, Bitmap bitmap, int width, int height) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSuccess() {
        WaitingScreenDialogFragment.showWaitingScreen(fragment.getActivity(), this);
    }

    @Override
    public void onWaitStarted() {
    }

    @Override
    public boolean runWork() {
        ImageHelper.smoothImage(bitmap, width, height);
        HairzappApplication.getInstance().setBoolPref("atLeastOneMaskApplied", true);
        return true;
    }

    @Override
    public void onWaitFinished(FragmentActivity activity) {
        final int perspective = fragment.getCurrentPerspective();
        if (AppStateFragment.getCameraMode() == CameraMode.ABD_SEQUENCE && perspective < 3) {
            fragment.setCurrentPerspective(perspective + 1);
            fragment.gotoTab(CameraFragment.class);
        } else {
            fragment.gotoTab(fragment.getCurrentProject().getLastHairstyle() == null ? BookFragment.class : HairFragment.class);
        }
    }
}
