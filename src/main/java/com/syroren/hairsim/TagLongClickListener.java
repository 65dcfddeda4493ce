/*
 * Long-press counterpart of TagClickListener: it toggles the button's tag with the flag true and
 * recolors the button. It returns true so the long press is consumed and no ordinary click
 * follows.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.Button;

import com.syroren.hairsim.model.Tag;

final class TagLongClickListener implements View.OnLongClickListener {

    final FilterActivity activity;

    TagLongClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Tag tag = (Tag) v.getTag();
        activity.filter.toggleTag(activity.getRealm(), tag, true);
        activity.applyTagColor((Button) v);
        return true;
    }
}
