package com.syroren.hairsim;

import android.view.View;

final class RegisterThirdActionClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterThirdActionClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    /**
     * Passes the activity to the static thirdAction.
     */
    @Override
    public void onClick(View v) {
        RegisterActivity.downloadPackage(activity);
    }
}
