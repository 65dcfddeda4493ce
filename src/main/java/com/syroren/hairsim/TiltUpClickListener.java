package com.syroren.hairsim;

import android.view.View;

final class TiltUpClickListener implements View.OnClickListener {
    final CombinationView combinationView;
    TiltUpClickListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes 0.03, mirroring TiltDownClickListener's -0.03.
        combinationView.adjustTarget.adjustTemperature(0.03F);
    }
}
