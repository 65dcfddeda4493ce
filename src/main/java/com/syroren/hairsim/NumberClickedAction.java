/*
 * Butter Knife debouncing click listener that forwards a click to the bound CombinationView's
 * tvNumberClicked. The base class drops clicks that follow in quick succession.
 */
package com.syroren.hairsim;

final class NumberClickedAction extends butterknife.internal.DebouncingOnClickListener {
    final CombinationView_ViewBinding binding;
    final CombinationView view;

    NumberClickedAction(CombinationView_ViewBinding binding, CombinationView target) {
        this.binding = binding;
        this.view = target;
    }

    // click handler
    @Override
    public void doClick(android.view.View v) {
        view.tvNumberClicked();
    }
}
