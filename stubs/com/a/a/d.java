// Stand-in for HintCase's HintCase (HintCase library shrunk into com.a.*): shows a hint block with buttons over a view.
package com.a.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class d implements View.OnClickListener {
    private final ViewGroup parent;
    private com.a.b.c.b_2 hintBlock;
    private final List<com.a.b.b.b_2> buttons = new ArrayList<>();
    private e closedListener;
    private View overlay;

    public d(View parent) {
        this.parent = (ViewGroup) parent;
    }

    /** setHintBlock; the animators only name how the block comes and goes. */
    public d a(com.a.b.c.b_2 block, Object showAnimator, Object hideAnimator) {
        hintBlock = block;
        return this;
    }

    /** A setter whose constant argument (the background) was folded away. */
    public d b() {
        return this;
    }

    /** setExtraBlock: a button at the edge of the screen. */
    public d a(com.a.b.b.b_2 button) {
        buttons.add(button);
        return this;
    }

    /** setOnClosedListener */
    public d a(e listener) {
        closedListener = listener;
        return this;
    }

    /** show: a dimmed full-screen layer with the block in the middle; a tap anywhere closes it. */
    public void c() {
        RelativeLayout layer = new RelativeLayout(parent.getContext());
        layer.setBackgroundColor(0xCC000000);
        layer.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layer.addView(hintBlock.view(parent.getContext()), lp);
        for (com.a.b.b.b_2 button : buttons) {
            layer.addView(button.view(parent.getContext(), this), button.layoutParams());
        }
        overlay = layer;
        parent.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    /** Removes the layer, then tells the closed-listener. */
    public void hide() {
        if (overlay == null) return;
        parent.removeView(overlay);
        overlay = null;
        if (closedListener != null) closedListener.a();
    }
}
