/*
 * Receives the outcome of a Facebook SDK share started from the community screen. It records
 * success, cancel or error as a facebook_action event and then shows a matching toast. Each toast
 * object keeps this callback, and through it reads the fragment's activity and strings.
 */
package com.syroren.hairsim;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

final class FacebookShareCallback implements com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> {
    final CommunityFragment fragment;
    FacebookShareCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    // share succeeded
    @Override
    public final void onSuccess(com.facebook.share.Sharer.Result result) {
        if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
            com.facebook.AccessToken.getCurrentAccessToken().getPermissions().toString();
            com.facebook.AccessToken.getCurrentAccessToken().getDeclinedPermissions().toString();
        }
        HairzappApplication.trackEvent("facebook_action", "share_success", null);
        // runOnUiThread makes the toast on the UI thread, whatever thread delivers this callback.
        fragment.getActivity().runOnUiThread(new ShareSuccessToast(this));
    }

    // share canceled
    @Override
    public final void onCancel() {
        HairzappApplication.trackEvent("facebook_action", "share_canceled", null);
        fragment.getActivity().runOnUiThread(new ShareCanceledToast(this));
    }

    // share failed
    @Override
    public final void onError(FacebookException exception) {
        exception.printStackTrace();
        // The exception message becomes the event label, so an exception without a message gives a
        // null label.
        HairzappApplication.trackEvent("facebook_action", "share_error", exception.getMessage());

        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.getCurrentAccessToken().getPermissions().toString();
            AccessToken.getCurrentAccessToken().getDeclinedPermissions().toString();
        }

        // The exception is handed to the toast so its text can appear in the message.
        fragment.getActivity().runOnUiThread(new ShareErrorToast(this, exception));
    }
}
