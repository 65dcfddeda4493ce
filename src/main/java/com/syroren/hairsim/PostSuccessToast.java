/*
 * Runnable that shows a long favoritesUploadSuccess toast in the handler's context;
 * CommunityPostResponseHandler posts it to the UI thread on success.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.syroren.hairzapp.R;

final class PostSuccessToast implements Runnable {

    final CommunityPostResponseHandler handler;

    PostSuccessToast(CommunityPostResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Toast.makeText(handler.context, R.string.favoritesUploadSuccess, Toast.LENGTH_LONG).show();
    }
}
