package com.syroren.hairsim;

import android.view.View;

final class ScaleDownClickListener implements View.OnClickListener {
    final CombinationView combinationView;
    ScaleDownClickListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes -8, the negative of the step ScaleUpClickListener uses.
        combinationView.adjustTarget.adjustBrightness(-8.0F);
    }
}
