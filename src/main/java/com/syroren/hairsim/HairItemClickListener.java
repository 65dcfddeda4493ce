package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.ColorizedHairstyle;

final class HairItemClickListener implements View.OnClickListener {

    final HairFragment.HairItemVH viewHolder;
    final HairFragment fragment;

    HairItemClickListener(HairFragment.HairItemVH viewHolder, HairFragment fragment) {
        this.viewHolder = viewHolder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A negative getAdapterPosition() result is ignored, so get() is never called with an index below zero.
        int pos = viewHolder.getAdapterPosition();
        if(pos < 0) {
            return;
        }

        ColorizedHairstyle hairstyle = viewHolder.fragment.project.getColorizedHairstyles(viewHolder.fragment.getRealm()).get(pos);
        viewHolder.fragment.setLastHairstle(hairstyle);
    }
}
