/*
 * A long press starts a capture with true, and returning true consumes the long click so no normal
 * click follows.
 */
package com.syroren.hairsim;

import android.view.View;

final class StartCaptureLongClickListener implements View.OnLongClickListener {
    final ProjectsFragment fragment;
    StartCaptureLongClickListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.startCapture(true);
        return true;
    }
}
