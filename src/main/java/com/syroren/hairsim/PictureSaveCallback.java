/*
 * Waiting-screen work for a captured JPEG. onWaitStarted restarts the camera preview and saves the
 * zoom, and runWork rotates and scales the bytes with that zoom and writes them to the
 * last-capture path. onWaitFinished then decides where the file goes: in BEFORE mode it is copied
 * to the previous-image path and the hair tab opens; otherwise copyIntoProject runs, either as a
 * new project copy or into the current project.
 */
package com.syroren.hairsim;

import android.graphics.Bitmap;

import com.syroren.hairsim.imageloader.AppUtils;

final class PictureSaveCallback implements WaitingScreenCallback {
  final PictureTakenCallback parent;
  final byte[] bytes;
  final int width;
  final int height;

  PictureSaveCallback(final PictureTakenCallback parent, final byte[] bytes,
                      final int width, final int height) {
    this.parent = parent;
    this.bytes = bytes;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void onWaitStarted() {
    // The camera stops its preview after takePicture, so it is started again here.
    parent.focusCallback.timer.fragment.svPreview.getCamera().startPreview();
    HairzappApplication.getInstance().setFloatPref("cameraZoom", parent.focusCallback.timer.fragment.zoom);
  }

  @Override
  public final boolean runWork() {
    final Bitmap bitmap = ImageHelper.rotateAndScale(bytes, width, height,
        parent.focusCallback.timer.fragment.zoom);
    ImageHelper
        .writeToDisk(bitmap, HairzappApplication.getInstance().getLastCapturePath());
    // Frees the bitmap's pixels as soon as the file is written.
    bitmap.recycle();
    HairzappApplication.getInstance().setBoolPref("atLeastOnePictureTaken", true);
    // numPicturesTaken is the counter that ShowHc3dTeaserThenMask reads for its teaser check.
    HairzappApplication.getInstance().incrementPref("numPicturesTaken");
    return true;
  }

  @Override
  public final void onWaitFinished(android.support.v4.app.FragmentActivity activity) {
    final CameraFragment fragment = parent.focusCallback.timer.fragment;
    if (AppStateFragment.getCameraMode() == CameraMode.BEFORE) {
      AppUtils
          .copyFile(HairzappApplication.getInstance().getLastCapturePath(),
              fragment.getCurrentProject().getPreviousImagePath(
                  fragment.getCurrentPerspective()));
      AppStateFragment.setCameraMode(CameraMode.NORMAL);
      ((HairConceptActivity) activity).openTab(HairFragment.class);
    } else {
      if (AppStateFragment.getCameraMode() == CameraMode.ABD_SEQUENCE) {
        // In an ABD sequence only perspective 1 starts a new project copy, and other perspectives
        // go into the current project; outside it, allowsNewCopies decides.
        if (fragment.getCurrentPerspective() == 1) {
          fragment.copyIntoProject(activity, true, width, height);
        } else {
          fragment.copyIntoProject(activity, false, width, height);
        }
      } else {
        if (fragment.getCurrentProject().allowsNewCopies()) {
          fragment.copyIntoProject(activity, true, width, height);
        } else {
          fragment.copyIntoProject(activity, false, width, height);
        }
      }
    }
  }
}
