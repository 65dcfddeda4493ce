/*
 * Click handler for a RegisterActivity view. It keeps the activity so that a click can run the
 * static downloadPackage on that instance.
 */
package com.syroren.hairsim;

import android.view.View;

final class PackageDownloadClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    PackageDownloadClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    /**
     * Passes the activity to the static downloadPackage.
     */
    @Override
    public void onClick(View v) {
        RegisterActivity.downloadPackage(activity);
    }
}
