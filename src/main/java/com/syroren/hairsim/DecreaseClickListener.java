package com.syroren.hairsim;

import android.view.View;

final class DecreaseClickListener implements View.OnClickListener {
  final CombinationView view;

  DecreaseClickListener(final CombinationView view) {
    this.view = view;
  }

  @Override
  public final void onClick(final View v) {
    // Passes a fixed rotation of -0.1 to adjustTarget on every click.
    view.adjustTarget.setRotation(-0.1f);
  }
}
