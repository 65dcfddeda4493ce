package com.syroren.hairsim;

import butterknife.a.a_2;

/**
 * Click target from the view binding. Each a() closes the filter activity.
 */
final class CloseClickListener extends a_2 {

    final FilterActivity_ViewBinding binding;
    final FilterActivity activity;

    CloseClickListener(FilterActivity_ViewBinding binding, FilterActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.close();
    }
}
