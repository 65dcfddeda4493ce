// Stand-in for HintCaseAssets' SimpleHintContentHolder.Builder (HintCase library shrunk into com.a.*).
package com.a.b.c;

import android.content.Context;

public class c {
    private final Context context;
    private String title;
    private String text;
    private int imageId;

    public c(Context context) {
        this.context = context;
    }

    /** setContentTitle */
    public c b(int titleId) {
        title = context.getString(titleId);
        return this;
    }

    /** setContentText */
    public c c(int textId) {
        text = context.getString(textId);
        return this;
    }

    /** setImageDrawableId */
    public c a(int drawableId) {
        imageId = drawableId;
        return this;
    }

    /** Style setters whose constant arguments were folded away. */
    public c a() {
        return this;
    }

    public c b() {
        return this;
    }

    public c c() {
        return this;
    }

    /** build */
    public b_2 d() {
        return new b_2(title, text, imageId);
    }
}
