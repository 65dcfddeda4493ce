package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Neutral button of the certificate error dialog. It only dismisses the dialog; the load was
 * already cancelled.
 */
final class WebSslErrorInfoListener implements DialogInterface.OnClickListener {
    final WebFragmentClient client;
    WebSslErrorInfoListener(WebFragmentClient webFragmentClient) {
        client = webFragmentClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
