package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Negative button of the certificate error dialog. It finishes the activity hosting the web
 * fragment, so the page is left.
 */
final class WebSslErrorFinishListener implements DialogInterface.OnClickListener {
    final WebFragmentClient client;
    WebSslErrorFinishListener(WebFragmentClient webFragmentClient) {
        client = webFragmentClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.fragment.getActivity().finish();
    }
}
