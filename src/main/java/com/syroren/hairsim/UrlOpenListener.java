/*
 * Positive button of the URL push alert: it opens the stored notification body as a URI with a
 * view intent, then blanks the three lastDataNotification prefs and tracks the opened URL.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UrlOpenListener implements DialogInterface.OnClickListener {

    final HairConceptActivity activity;

    UrlOpenListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        String url = HairzappApplication.getInstance().getStringPref("lastDataNotificationBody");
        i.setData(Uri.parse(url));
        activity.startActivity(i);
        HairzappApplication.getInstance().setStringPref("lastDataNotification", "");
        HairzappApplication.getInstance().setStringPref("lastDataNotificationTitle", "");
        HairzappApplication.getInstance().setStringPref("lastDataNotificationBody", "");
        // url was read before the prefs were blanked, so the tracked label still holds the address
        // that was opened.
        HairzappApplication.trackLabeledEvent("ui_action", "url-push-opened-url", url);
    }
}
