/*
 * A tap on a tag button toggles the Tag stored in the button's view tag in the activity's filter,
 * passing false where a long press passes true. It then recolors the button to the new state.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.Button;

import com.syroren.hairsim.model.Tag;

final class TagClickListener implements View.OnClickListener {

    final FilterActivity activity;

    TagClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Tag tag = (Tag) v.getTag();
        activity.filter.toggleTag(activity.getRealm(), tag, false);
        activity.applyTagColor((Button) v);
    }
}
