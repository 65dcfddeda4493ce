/*
 * Negative button of the URL push alert; it only records the declined event and leaves the stored
 * notification prefs in place.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class UrlDeclineListener implements DialogInterface.OnClickListener {

    final HairConceptActivity activity;

    UrlDeclineListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        HairzappApplication.trackEvent("ui_action", "url-push-alert-declined");
    }
}
