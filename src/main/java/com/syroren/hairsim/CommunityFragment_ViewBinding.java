/*
 * Binds CommunityFragment's banner container after the parent binding has set the WebFragment
 * fields. The lookup throws if banner_container is missing or is not a LinearLayout.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> extends WebFragment_ViewBinding<T> {
    public CommunityFragment_ViewBinding(T target, View view) {
        super(target, view);

        target.bannerContainer = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
    }
}
