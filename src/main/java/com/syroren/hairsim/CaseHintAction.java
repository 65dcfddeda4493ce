/*
 * Builds a b_2 from the hintCaseTitle and help_msg_mask2 strings, with no drawable, and hands it
 * to a d on the activity's decor view. It passes a MaskHintAction, which passes GenderHintAction,
 * which passes AcceptHintAction.
 */
package com.syroren.hairsim;

import android.app.Activity;

import com.a.a.d;
import com.a.a.e;
import com.a.b.a.a_2;
import com.a.b.c.b_2;
import com.a.b.c.c;
import com.syroren.hairzapp.R;

final class CaseHintAction implements e {

    final Activity activity;

    CaseHintAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2 hintBlock =
                new c(activity).b(R.string.hintCaseTitle)
                        .a()
                        .c(R.string.help_msg_mask2)
                        .b()
                        .d();

        new d(activity.getWindow().getDecorView()).a(hintBlock, new a_2(), new com.a.b.a.c()).b()
                .a(new MaskHintAction(activity))
                .c();
    }

}
