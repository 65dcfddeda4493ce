/*
 * Builds a b_2 from the hintCaseTitle and mfHintSwitchGender strings and the ic_male drawable and
 * hands it to a d on the activity's decor view. MaskHintAction passes this action, and this action
 * passes AcceptHintAction in turn.
 */
package com.syroren.hairsim;

import android.app.Activity;

import com.a.a.d;
import com.a.a.e;
import com.a.b.a.a_2;
import com.a.b.c.b_2;
import com.a.b.c.c;
import com.syroren.hairzapp.R;

final class GenderHintAction implements e {

    final Activity activity;

    GenderHintAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2 hintBlock =
                new c(activity).b(R.string.hintCaseTitle)
                        .a()
                        .c(R.string.mfHintSwitchGender)
                        .b()
                        .a(R.drawable.ic_male)
                        .d();

        new d(activity.getWindow().getDecorView()).a(hintBlock, new a_2(), new com.a.b.a.c()).b().a(new AcceptHintAction(activity)).c();
    }

}
