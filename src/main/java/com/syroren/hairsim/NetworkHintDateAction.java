package com.syroren.hairsim;

import android.text.format.DateUtils;

import com.a.a.e;

import java.util.Date;

/**
 * Postpones the network hint by one day.
 */
final class NetworkHintDateAction implements e {

    @Override
    public final void a() {
        // one day from now
        HairzappApplication.getInstance().setLongPref("networkHintCaseEarliestDate", new Date().getTime() + DateUtils.DAY_IN_MILLIS);
    }

}
