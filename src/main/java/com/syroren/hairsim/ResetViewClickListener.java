/*
 * Click handler that resets the combination view's adjustTarget, whatever view was clicked.
 */
package com.syroren.hairsim;

import android.view.View;

final class ResetViewClickListener implements View.OnClickListener {
    final CombinationView combinationView;
    ResetViewClickListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        combinationView.adjustTarget.reset();
    }
}
