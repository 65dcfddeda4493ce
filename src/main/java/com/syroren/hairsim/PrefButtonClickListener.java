/*
 * Click target from the view binding; ButterKnife's debouncing base class drops rapid repeat
 * clicks before doClick runs.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PrefButtonClickListener extends DebouncingOnClickListener {

    final HairFragment_ViewBinding binding;
    final HairFragment fragment;

    PrefButtonClickListener(HairFragment_ViewBinding binding, HairFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // Forwards the click to butPrefClicked on the bound fragment.
        fragment.butPrefClicked();
    }
}
