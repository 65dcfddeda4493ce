/*
 * Click handler that raises the contrast of the combination view's adjust target by one fixed step
 * on each tap.
 */
package com.syroren.hairsim;

import android.view.View;

final class ContrastUpListener implements View.OnClickListener {

    final CombinationView combinationView;
    ContrastUpListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(View view) {
        // Passes 0.05, mirroring the -0.05 of ContrastDownListener.
        combinationView.adjustTarget.adjustContrast(0.05F);
    }
}
