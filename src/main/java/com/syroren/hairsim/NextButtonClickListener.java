package com.syroren.hairsim;

import butterknife.a.a_2;

final class NextButtonClickListener extends a_2 {

    final HairFragment_ViewBinding binding;
    final HairFragment fragment;

    NextButtonClickListener(HairFragment_ViewBinding binding, HairFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Each a() callback forwards to butNextClicked on the bound fragment.
        fragment.butNextClicked();
    }
}
