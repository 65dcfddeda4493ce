/*
 * Shows a long toast with the share-success string, using the fragment behind the Facebook
 * callback, which posts it on the UI thread after a successful share.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.syroren.hairzapp.R;

final class ShareSuccessToast implements Runnable {
    final FacebookShareCallback callback;
    ShareSuccessToast(FacebookShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.fragment.getActivity(), callback.fragment.getString(R.string.facebookShareSuccess), Toast.LENGTH_LONG).show();
    }
}
