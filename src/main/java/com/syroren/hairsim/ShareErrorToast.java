/*
 * Shows a long toast after a failed Facebook share. FacebookShareCallback posts it on the UI
 * thread and passes in the failure's exception.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.syroren.hairzapp.R;

final class ShareErrorToast implements Runnable {
    final FacebookShareCallback callback;
    final FacebookException exception;
    ShareErrorToast(FacebookShareCallback callback, FacebookException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.getCurrentAccessToken().getPermissions().toString();
            AccessToken.getCurrentAccessToken().getDeclinedPermissions().toString();
        }
        String keyHash = callback.fragment.getKeyHash();
        // The text joins the error string, the exception's text, " a ", the current access token's
        // text (the word null when there is none) and the fragment's key hash.
        Toast.makeText(this.callback.fragment.getActivity(), callback.fragment.getString(R.string.facebookShareError) +
                exception.toString() + " a " +
                (com.facebook.AccessToken.getCurrentAccessToken() != null ? com.facebook.AccessToken.getCurrentAccessToken().toString() : null) +
                keyHash, Toast.LENGTH_LONG).show();
    }

}
