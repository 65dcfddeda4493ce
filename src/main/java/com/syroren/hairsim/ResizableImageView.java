package com.syroren.hairsim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syroren.hairzapp.R;

/**
 * Image button whose width follows the drawable's aspect ratio at the height it is given. Padding,
 * scale type and background are fixed here.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding values are in pixels.
        setPadding(10, 10, 10, 10);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setBackgroundResource(R.drawable.colorization_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // Keep the given height and derive the width from the drawable's aspect ratio
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float)d.getIntrinsicHeight());
            // For example, a height of 100 with a 200x100 drawable measures 200 wide by 100 high.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
