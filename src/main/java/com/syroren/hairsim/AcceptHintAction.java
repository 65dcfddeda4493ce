/*
 * Builds a b_2 from the hintCaseTitle and help_msg_mask strings and the ic_accept drawable, then
 * hands it with fresh a_2 and g objects to a d on the activity's decor view, passing
 * EmptyHintEndAction, an e whose a() does nothing.
 */
package com.syroren.hairsim;

import android.app.Activity;

import com.a.a.d;
import com.a.a.e;
import com.a.b.a.a_2;
import com.a.b.a.g;
import com.a.b.c.b_2;
import com.a.b.c.c;
import com.syroren.hairzapp.R;

final class AcceptHintAction implements e {

    final Activity activity;

    AcceptHintAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2 hintBlock =
                new c(activity).b(R.string.hintCaseTitle)
                        .a()
                        .c(R.string.help_msg_mask)
                        .b()
                        .a(R.drawable.ic_accept)
                        .d();

        new d(activity.getWindow().getDecorView()).a(hintBlock, new a_2(), new g()).b().a(new EmptyHintEndAction()).c();
    }

}
