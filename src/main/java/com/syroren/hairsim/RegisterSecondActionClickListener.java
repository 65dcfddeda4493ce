package com.syroren.hairsim;

import android.view.View;

final class RegisterSecondActionClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterSecondActionClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    /**
     * Passes the activity to the static secondAction.
     */
    @Override
    public void onClick(View v) {
        RegisterActivity.addCredit(activity);
    }
}
