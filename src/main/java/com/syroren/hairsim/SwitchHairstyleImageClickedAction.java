/*
 * Butter Knife debouncing click listener that forwards a click to the bound CombinationView's
 * bCMSwitchHairstyleImageClicked. Clicks in quick succession are dropped by the base class.
 */
package com.syroren.hairsim;

final class SwitchHairstyleImageClickedAction extends butterknife.internal.DebouncingOnClickListener {
    final CombinationView_ViewBinding binding;
    final CombinationView view;

    SwitchHairstyleImageClickedAction(CombinationView_ViewBinding binding, CombinationView target) {
        this.binding = binding;
        this.view = target;
    }

    // click handler
    @Override
    public void doClick(android.view.View v) {
        view.bCMSwitchHairstyleImageClicked();
    }
}
