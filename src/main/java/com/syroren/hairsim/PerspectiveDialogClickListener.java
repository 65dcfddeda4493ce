/*
 * Dialog choice handler that ignores the chosen item, sets the fragment's perspective to the one
 * fixed at construction and switches to the camera tab.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class PerspectiveDialogClickListener implements DialogInterface.OnClickListener {
  final BookFragment fragment;
  final int perspective;

  PerspectiveDialogClickListener(BookFragment fragment, int perspective) {
    this.fragment = fragment;
    this.perspective = perspective;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
    fragment.setCurrentPerspective(perspective);
    fragment.gotoTab(CameraFragment.class);
  }
}
