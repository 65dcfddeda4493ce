// Stand-in for HintCaseAssets' SimpleHintContentHolder (HintCase library shrunk into com.a.*): title, image, text.
package com.a.b.c;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 {
    private final String title;
    private final String text;
    private final int imageId;

    b_2(String title, String text, int imageId) {
        this.title = title;
        this.text = text;
        this.imageId = imageId;
    }

    /**
     * Text colour, sizes and padding are fixed here, whereas the library's holder takes title
     * style, content style and margins from its builder.
     */
    public View view(Context context) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setGravity(Gravity.CENTER_HORIZONTAL);
        block.setPadding(32, 32, 32, 32);
        if (title != null) block.addView(text(context, title, 22, Typeface.DEFAULT_BOLD));
        if (imageId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageId);
            block.addView(image);
        }
        if (text != null) block.addView(text(context, text, 16, Typeface.DEFAULT));
        return block;
    }

    private static TextView text(Context context, String s, int size, Typeface face) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(size);
        tv.setTypeface(face);
        return tv;
    }
}
