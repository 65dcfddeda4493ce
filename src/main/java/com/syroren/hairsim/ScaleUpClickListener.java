package com.syroren.hairsim;

import android.view.View;

final class ScaleUpClickListener implements View.OnClickListener {
    final CombinationView combinationView;
    ScaleUpClickListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes +8, the negative of the step ScaleDownClickListener uses.
        combinationView.adjustTarget.adjustBrightness(8.0F);
    }
}
