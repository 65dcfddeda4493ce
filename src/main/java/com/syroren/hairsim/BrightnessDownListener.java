/*
 * Click handler that lowers the brightness of the combination view's adjust target by one fixed
 * step on each tap.
 */
package com.syroren.hairsim;

import android.view.View;

final class BrightnessDownListener implements View.OnClickListener {
    final CombinationView combinationView;
    BrightnessDownListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes -8, the negative of the step BrightnessUpListener uses.
        combinationView.adjustTarget.adjustBrightness(-8.0F);
    }
}
