/*
 * Camera JPEG callback that hides the countdown text and shows the waiting screen with a
 * PictureSaveCallback carrying the bytes and the fragment view's current width and height.
 */
package com.syroren.hairsim;

import android.hardware.Camera;
import android.view.View;

final class PictureTakenCallback implements Camera.PictureCallback {
  final AutoFocusListener focusCallback;

  PictureTakenCallback(final AutoFocusListener focusCallback) {
    this.focusCallback = focusCallback;
  }

  @Override
  public final void onPictureTaken(final byte[] data,
                                   @SuppressWarnings("unused") Camera camera) {
    focusCallback.timer.fragment.tvCountdown.setVisibility(View.GONE);

    // These view dimensions, not the picture's, are what get passed on to rotateAndScale and
    // copyIntoProject.
    final int width = focusCallback.timer.fragment.getView().getWidth();
    final int height = focusCallback.timer.fragment.getView().getHeight();
    WaitingScreenDialogFragment.showWaitingScreen(
        focusCallback.timer.fragment.getActivity(),
        new PictureSaveCallback(this, data, width, height));
  }
}
