/*
 * Takes the picture once autofocus reports back, passing a PictureTakenCallback that later reaches
 * the CameraFragment through timer; a failed takePicture shows a toast, logs an event and calls
 * bCaptureClicked(null).
 */
package com.syroren.hairsim;

import android.hardware.Camera;
import android.widget.Toast;

final class AutoFocusListener implements Camera.AutoFocusCallback {
  final CaptureCountdownTimer timer;

  AutoFocusListener(final CaptureCountdownTimer timer) {
    this.timer = timer;
  }

  @Override
  public final void onAutoFocus(boolean success,
                                Camera camera) {
    try {
      // The success flag is ignored, so a picture is taken even when focus failed; only the JPEG
      // callback is given, so no shutter or raw data arrives.
      camera.takePicture(null, null, new PictureTakenCallback(this));
    } catch (RuntimeException e) {
      Toast.makeText(timer.fragment.getContext(), "Camera Take picture problem. Restart.",
          Toast.LENGTH_LONG).show();
      HairzappApplication.trackSimpleEvent("ui_action", "caught_exception_take_picture");
      timer.fragment.bCaptureClicked(null);
    }
  }
}
