// Stand-in for HintCaseAssets' SimpleButtonContentHolder (HintCase library shrunk into com.a.*): a button that closes the hint.
package com.a.b.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

public class b_2 implements View.OnClickListener {
    private final String text;
    private final int[] rules;
    private final e listener;
    private com.a.a.d hint;

    b_2(String text, int[] rules, e listener) {
        this.text = text;
        this.rules = rules;
        this.listener = listener;
    }

    public View view(Context context, com.a.a.d hint) {
        this.hint = hint;
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    public RelativeLayout.LayoutParams layoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rules != null) for (int rule : rules) lp.addRule(rule);
        return lp;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.a();
        // Hides the hint after every click, whatever close-on-click setting the builder got; the
        // library closes it only when that setting asks for it.
        hint.hide();
    }
}
