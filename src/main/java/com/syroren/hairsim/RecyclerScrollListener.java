package com.syroren.hairsim;

import android.support.v7.widget.ep;

final class RecyclerScrollListener extends ep {

    final HairFragment fragment;

    RecyclerScrollListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any state other than 2 resumes loading, because setPaused then receives false.
     */
    @Override
    public void a(int newState) {
        // scroll state 2 pauses the image loader
        HairzappApplication.getInstance().getImageLoader().setPaused(newState == 2);
    }
}
