/*
 * Records which button of the rating dialog was pressed as an AppRate event named "button" plus
 * the index, for example "button2" for index 2.
 */
package com.syroren.hairsim;

import hotchemi.android.rate.OnClickButtonListener;

final class RateButtonListener implements OnClickButtonListener {

    final HairConceptActivity activity;

    RateButtonListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickButton(int index) {
        HairzappApplication.trackEvent("AppRate", "button" + index);
    }
}
