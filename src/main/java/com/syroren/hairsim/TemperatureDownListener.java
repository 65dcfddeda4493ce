/*
 * On each click, calls adjustTemperature with the fixed step -0.03 on whatever adjust target the
 * view holds at that moment.
 */
package com.syroren.hairsim;

import android.view.View;

final class TemperatureDownListener implements View.OnClickListener {
    final CombinationView combinationView;
    TemperatureDownListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes -0.03, mirroring TemperatureUpListener's 0.03.
        combinationView.adjustTarget.adjustTemperature(-0.03F);
    }
}
