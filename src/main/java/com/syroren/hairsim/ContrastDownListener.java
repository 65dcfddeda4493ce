/*
 * Click handler that lowers the contrast of the combination view's adjust target by one fixed step
 * on each tap.
 */
package com.syroren.hairsim;

import android.view.View;

final class ContrastDownListener implements View.OnClickListener {
    final CombinationView combinationView;
    ContrastDownListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes -0.05, mirroring the 0.05 of ContrastUpListener.
        combinationView.adjustTarget.adjustContrast(-0.05F);
    }
}
