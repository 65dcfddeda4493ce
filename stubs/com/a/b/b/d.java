// Stand-in for HintCaseAssets' SimpleButtonContentHolder.Builder (HintCase library shrunk into com.a.*).
package com.a.b.b;

import android.content.Context;

public class d {
    private final Context context;
    private String text;
    private int[] rules;
    private e listener;

    public d(Context context) {
        this.context = context;
    }

    /** setRules: RelativeLayout verbs placing the button. */
    public d a(int verb1, int verb2) {
        rules = new int[]{verb1, verb2};
        return this;
    }

    /** setButtonText */
    public d a(int textId) {
        text = context.getString(textId);
        return this;
    }

    /** setOnClick */
    public d a(e listener) {
        this.listener = listener;
        return this;
    }

    /** Style and close-on-click setters whose constant arguments were folded away. */
    public d a() {
        return this;
    }

    public d b() {
        return this;
    }

    public d c() {
        return this;
    }

    /** build */
    public b_2 d() {
        return new b_2(text, rules, listener);
    }
}
