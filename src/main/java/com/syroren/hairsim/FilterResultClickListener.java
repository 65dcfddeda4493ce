package com.syroren.hairsim;

import butterknife.a.a_2;

/**
 * Click target from the view binding. Each a() opens the filter result on the activity.
 */
final class FilterResultClickListener extends a_2 {

    final FilterActivity_ViewBinding binding;
    final FilterActivity activity;

    FilterResultClickListener(FilterActivity_ViewBinding binding, FilterActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.tvFilterResultClicked();
    }
}
