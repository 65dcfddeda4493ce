/*
 * Shows a long toast with the share-canceled string, using the fragment behind the Facebook
 * callback. FacebookShareCallback posts this on the UI thread.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.syroren.hairzapp.R;

final class ShareCanceledToast implements Runnable {
    final FacebookShareCallback callback;
    ShareCanceledToast(FacebookShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.fragment.getActivity(), callback.fragment.getString(R.string.facebookShareCanceled), Toast.LENGTH_LONG).show();
    }
}
