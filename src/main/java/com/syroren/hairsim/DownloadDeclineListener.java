/*
 * Negative button of the push alert; it only records a ui_action tracking event for the no answer
 * and starts nothing.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class DownloadDeclineListener implements DialogInterface.OnClickListener {

    final HairConceptActivity activity;

    DownloadDeclineListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        HairzappApplication.trackEvent("ui_action", "url-push-hsotw-alert-shown-no");
    }
}
