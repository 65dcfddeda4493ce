/*
 * Builds a b_2 from the hintCaseTitle and help_msg_mask4 strings and the ic_liquify drawable, and
 * hands it with a_2 and com.a.b.a.c objects to a d on the activity's decor view. It passes
 * GenderHintAction, the step after it in the chain CaseHintAction starts.
 */
package com.syroren.hairsim;

import android.app.Activity;

import com.a.a.d;
import com.a.a.e;
import com.a.b.a.a_2;
import com.a.b.c.b_2;
import com.a.b.c.c;
import com.syroren.hairzapp.R;

final class MaskHintAction implements e {

    final Activity activity;

    MaskHintAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2 hintBlock =
                new c(activity).b(R.string.hintCaseTitle)
                        .a()
                        .c(R.string.help_msg_mask4)
                        .b()
                        .a(R.drawable.ic_liquify)
                        .d();

        new d(activity.getWindow().getDecorView()).a(hintBlock, new a_2(), new com.a.b.a.c()).b()
                .a(new GenderHintAction(activity))
                .c();
    }

}
