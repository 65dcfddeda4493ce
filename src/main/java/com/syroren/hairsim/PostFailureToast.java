/*
 * Runnable that shows a long favoritesUploadFailed toast in the handler's context;
 * CommunityPostResponseHandler posts it to the UI thread on failure.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.syroren.hairzapp.R;

final class PostFailureToast implements Runnable {

    final CommunityPostResponseHandler handler;

    PostFailureToast(CommunityPostResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Toast.makeText(handler.context, R.string.favoritesUploadFailed, Toast.LENGTH_LONG).show();
    }
}
