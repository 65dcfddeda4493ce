/*
 * Positive button of the push alert: it opens RegisterActivity with the int extra "mode" set to 6,
 * then records a ui_action tracking event for the yes answer.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadAcceptListener implements DialogInterface.OnClickListener {

    final HairConceptActivity activity;

    DownloadAcceptListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("mode", 6);
        activity.startActivity(intent);
        HairzappApplication.trackEvent("ui_action", "url-push-hsotw-alert-shown-yes");
    }
}
