package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;

final class BookPageListener extends RecyclerView.OnScrollListener {
    final BookFragment fragment;
    BookPageListener(BookFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * While the grid settles after a fling (SCROLL_STATE_SETTLING) the image loader pauses; any other state resumes it.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        HairzappApplication.getInstance().getImageLoader().setPaused(newState == RecyclerView.SCROLL_STATE_SETTLING);
    }
}
