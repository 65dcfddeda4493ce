package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click target from the view binding. Each click closes the filter activity.
 */
final class CloseClickListener extends DebouncingOnClickListener {

    final FilterActivity_ViewBinding binding;
    final FilterActivity activity;

    CloseClickListener(FilterActivity_ViewBinding binding, FilterActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.close();
    }
}
