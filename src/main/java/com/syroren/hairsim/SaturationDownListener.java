package com.syroren.hairsim;

import android.view.View;

final class SaturationDownListener implements View.OnClickListener {
  final CombinationView view;

  SaturationDownListener(final CombinationView view) {
    this.view = view;
  }

  @Override
  public final void onClick(final View v) {
    // Lowers the adjust target's saturation by 0.1 on every click.
    view.adjustTarget.adjustSaturation(-0.1f);
  }
}
