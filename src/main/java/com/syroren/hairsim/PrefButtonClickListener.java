package com.syroren.hairsim;

import butterknife.a.a_2;

final class PrefButtonClickListener extends a_2 {

    final HairFragment_ViewBinding binding;
    final HairFragment fragment;

    PrefButtonClickListener(HairFragment_ViewBinding binding, HairFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Each a() callback forwards to butPrefClicked on the bound fragment.
        fragment.butPrefClicked();
    }
}
