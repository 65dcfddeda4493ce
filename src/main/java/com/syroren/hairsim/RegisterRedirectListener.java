/*
 * Dialog button that starts RegisterActivity and then finishes the expansion-file download
 * activity, so going back from registration does not return to it.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterRedirectListener implements DialogInterface.OnClickListener {

    final ApkExpansionFileDownloadActivity activity;

    RegisterRedirectListener(ApkExpansionFileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        activity.finish();
    }
}
