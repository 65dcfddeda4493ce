/*
 * Click handler that forwards a tap to RegisterActivity's static addCredit with the activity it
 * was built with; it keeps no other state.
 */
package com.syroren.hairsim;

import android.view.View;

final class AddCreditClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    AddCreditClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    /**
     * Passes the activity to the static addCredit.
     */
    @Override
    public void onClick(View v) {
        RegisterActivity.addCredit(activity);
    }
}
