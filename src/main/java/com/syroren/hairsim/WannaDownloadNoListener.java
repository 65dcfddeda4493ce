/*
 * Dialog listener for declining the download offer.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class WannaDownloadNoListener implements DialogInterface.OnClickListener {
    final RegisterActivity.ResponseReceiver receiver;

    WannaDownloadNoListener(RegisterActivity.ResponseReceiver rec) {
        receiver = rec;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The refusal is saved in the wannaDownloadSaidNo preference before loadInitialData
        // continues, so the answer is persisted.
        HairzappApplication.getInstance().setBoolPref(
                "wannaDownloadSaidNo",
                true);
        receiver.activity.loadInitialData();
    }
}
