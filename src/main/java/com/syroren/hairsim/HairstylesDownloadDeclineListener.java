/*
 * Dialog listener for declining the hairstyles download. No download starts, and RegisterActivity
 * moves straight on to openNextScreen.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class HairstylesDownloadDeclineListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;
    HairstylesDownloadDeclineListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openNextScreen();
    }
}
