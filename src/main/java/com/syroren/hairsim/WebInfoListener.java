package com.syroren.hairsim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syroren.hairzapp.R;

/**
 * "Further info" button of the HairConcept 3D teaser: opens its web page.
 */
final class WebInfoListener implements com.a.b.b.e {
    final Activity activity;

    WebInfoListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.hc3dInfoUrl))));
    }
}
