/*
 * Forwards a tap on the capture button to the fragment's bCaptureClicked with a null view, the
 * same call the camera error paths make.
 */
package com.syroren.hairsim;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener {
  final CameraFragment fragment;

  CaptureClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.bCaptureClicked(null);
  }
}
