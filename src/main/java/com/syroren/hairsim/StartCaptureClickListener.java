package com.syroren.hairsim;

import android.view.View;

final class StartCaptureClickListener implements View.OnClickListener {
    final ProjectsFragment fragment;
    StartCaptureClickListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A normal click starts the standard capture mode; StartCaptureLongClickListener lets the user choose.
     */
    @Override
    public void onClick(View v) {
        fragment.startCapture(false);
    }
}
