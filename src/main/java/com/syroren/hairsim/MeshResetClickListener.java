package com.syroren.hairsim;

import android.view.View;

final class MeshResetClickListener implements View.OnClickListener {
  final CombinationView view;

  MeshResetClickListener(final CombinationView view) {
    this.view = view;
  }

  @Override
  public final void onClick(final View v) {
    // The mesh reset clears the hairstyle's overlay mesh in HAIRSTYLE mode, the mask mesh otherwise.
    if (view.mode == CombinationMode.HAIRSTYLE) {
      view.wivHairstyle.resetMesh(false);
    } else {
      view.wivHairstyle.resetMesh(true);
    }
  }
}
