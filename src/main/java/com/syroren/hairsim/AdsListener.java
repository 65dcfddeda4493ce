package com.syroren.hairsim;

import a.a.a.g;

final class AdsListener implements g {

    final HairConceptActivity activity;

    AdsListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        // The index goes into the event label; for example, 2 gives "button2".
        HairzappApplication.trackEvent("AppRate", "button" + index);
    }
}
