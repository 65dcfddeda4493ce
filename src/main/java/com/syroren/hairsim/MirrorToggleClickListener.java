package com.syroren.hairsim;

import android.view.View;

final class MirrorToggleClickListener implements View.OnClickListener {
  final CombinationView view;

  MirrorToggleClickListener(final CombinationView view) {
    this.view = view;
  }

  @Override
  public final void onClick(final View v) {
    // Mirroring is switched off in HAIRSTYLE mode and on in every other mode.
    if (view.mode == CombinationMode.HAIRSTYLE) {
      view.wivHairstyle.setMirrored(false);
    } else {
      view.wivHairstyle.setMirrored(true);
    }
  }
}
