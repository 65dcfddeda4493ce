package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    final HairFragment fragment;

    RecyclerScrollListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any state other than SCROLL_STATE_SETTLING resumes loading, because setPaused then receives false.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // settling after a fling pauses the image loader
        HairzappApplication.getInstance().getImageLoader().setPaused(newState == RecyclerView.SCROLL_STATE_SETTLING);
    }
}
