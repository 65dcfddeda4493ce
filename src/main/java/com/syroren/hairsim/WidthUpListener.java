package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.Transform;

final class WidthUpListener implements View.OnClickListener {
  final CombinationView view;

  WidthUpListener(final CombinationView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    Transform transform = view.wivHairstyle.transform;
    // Each click multiplies the width scale by 1.02, so ten clicks give about 1.22 times.
    transform.setScaleX((float) (1.02 * transform.getScaleX()));
    view.wivHairstyle.applyTransform();
  }
}
