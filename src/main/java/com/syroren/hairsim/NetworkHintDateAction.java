package com.syroren.hairsim;

import com.a.a.e;

import java.util.Date;

/**
 * Postpones the network hint. 86400000 ms is 24 h × 3600 s × 1000 ms.
 */
final class NetworkHintDateAction implements e {

    @Override
    public final void a() {
        // one day from now
        HairzappApplication.getInstance().setLongPref("networkHintCaseEarliestDate", new Date().getTime() + 86400000L);
    }

}
