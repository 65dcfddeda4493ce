package com.syroren.hairsim;

import android.support.v7.widget.ep;

final class BookPageListener extends ep {
    final BookFragment fragment;
    BookPageListener(BookFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Page 2 turns the image loader's color manager on; any other page turns it off.
     */
    @Override
    public final void a(int position) {
        HairzappApplication.getInstance().getImageLoader().setColorManager(position == 2);
    }
}
