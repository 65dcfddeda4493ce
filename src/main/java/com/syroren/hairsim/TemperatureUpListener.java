/*
 * On each click, calls adjustTemperature with the fixed step 0.03 on whatever adjust target the
 * view holds at that moment.
 */
package com.syroren.hairsim;

import android.view.View;

final class TemperatureUpListener implements View.OnClickListener {
    final CombinationView combinationView;
    TemperatureUpListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes 0.03, mirroring TemperatureDownListener's -0.03.
        combinationView.adjustTarget.adjustTemperature(0.03F);
    }
}
