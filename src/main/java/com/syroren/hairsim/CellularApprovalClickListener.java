/*
 * Runs when the user approves downloading over cellular: it sets the downloader service's flags to
 * 1, asks the service to continue the download, and hides the approval view.
 */
package com.syroren.hairsim;

import android.view.View;

final class CellularApprovalClickListener implements View.OnClickListener {

    final ApkExpansionFileDownloadActivity activity;

    CellularApprovalClickListener(ApkExpansionFileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloaderService.setDownloadFlags(1);
        activity.downloaderService.requestContinueDownload();
        activity.cellularApprovalView.setVisibility(View.GONE);
    }
}
