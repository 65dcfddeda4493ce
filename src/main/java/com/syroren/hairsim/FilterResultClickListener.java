package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click target from the view binding. Each click opens the filter result on the activity.
 */
final class FilterResultClickListener extends DebouncingOnClickListener {

    final FilterActivity_ViewBinding binding;
    final FilterActivity activity;

    FilterResultClickListener(FilterActivity_ViewBinding binding, FilterActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.tvFilterResultClicked();
    }
}
