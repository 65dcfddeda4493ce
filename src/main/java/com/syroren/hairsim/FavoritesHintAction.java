/*
 * Builds a b_2 from the ffHintTitle2 and help_msg_favorits strings and the ic_send_community
 * drawable and hands it to a d on the activity's decor view.
 */
package com.syroren.hairsim;

import android.app.Activity;

import com.a.a.d;
import com.a.b.a.g;
import com.a.b.c.b_2;
import com.a.b.c.c;
import com.syroren.hairzapp.R;

final class FavoritesHintAction implements com.a.a.e {

    final Activity activity;

    FavoritesHintAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2 hintBlock =
                new c(activity).b(R.string.ffHintTitle2)
                        .a()
                        .c(R.string.help_msg_favorits)
                        .b()
                        .a(R.drawable.ic_send_community)
                        .d();

        // Uses com.a.b.a.e where the other hint actions use a_2, and makes no a(...) call, so no
        // further e is passed.
        new d(activity.getWindow().getDecorView()).a(hintBlock, new com.a.b.a.e(), new g()).b().c();
    }

}
