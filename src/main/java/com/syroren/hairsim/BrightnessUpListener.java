/*
 * Click handler that raises the brightness of the combination view's adjust target by one fixed
 * step on each tap; adjustBrightness decides the effect.
 */
package com.syroren.hairsim;

import android.view.View;

final class BrightnessUpListener implements View.OnClickListener {
    final CombinationView combinationView;
    BrightnessUpListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes +8, the negative of the step BrightnessDownListener uses.
        combinationView.adjustTarget.adjustBrightness(8.0F);
    }
}
