package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syroren.hairsim.imageloader.FloatArrays;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.model.Transform;

/**
 * The Mask tab's editor: the client's photo under the face mask. PAN_MOVE shows the size buttons and
 * moves the mask with a finger, DRAG pulls the mask's mesh point nearest to the finger, CHANGE_COLORS
 * shows the photo's colour buttons.
 */
public class MaskAdaption3DView extends CombinationView {

    enum Mode { PAN_MOVE, DRAG, CHANGE_COLORS }

    Mode mode = Mode.PAN_MOVE;
    private float lastX, lastY;
    private int meshPoint = -1;

    public MaskAdaption3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        setMode(mode == Mode.PAN_MOVE ? CombinationMode.MASK_EDIT
                : mode == Mode.DRAG ? CombinationMode.MASK_PAINT : CombinationMode.COLOR_PREVIEW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Transform t = wivHairstyle.transform;
        final Bitmap mask = ImageLoader.getBitmap(wivHairstyle.getDrawable());
        if (mode == Mode.CHANGE_COLORS || mask == null || t.getWidth() == 0) return false;
        // mask bitmap to view, as HairstyleView draws it
        final Matrix m = t.toMatrix(mask.getWidth(), mask.getHeight(), wivHairstyle.getWidth(), wivHairstyle.getHeight());
        final float[] mesh = new float[242];
        float[] offsets = FloatArrays.parseFloats(t.getMesh());
        if (offsets == null) offsets = new float[242];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mode == Mode.DRAG) {
            FloatArrays.fillGrid(mesh, mask.getWidth(), mask.getHeight());
            FloatArrays.addScaled(mesh, offsets, mask.getWidth());
            m.mapPoints(mesh);
            meshPoint = 0;
            for (int i = 0; i < mesh.length; i += 2) {
                if (Math.hypot(mesh[i] - event.getX(), mesh[i + 1] - event.getY())
                        < Math.hypot(mesh[meshPoint] - event.getX(), mesh[meshPoint + 1] - event.getY())) meshPoint = i;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mode == Mode.PAN_MOVE) {
                t.setTranslateX(t.getTranslateX() + (event.getX() - lastX) / getWidth());
                t.setTranslateY(t.getTranslateY() + (event.getY() - lastY) / getHeight());
            } else if (meshPoint >= 0) {
                // the finger's move in view pixels, as a move of the mask point in mask widths
                final Matrix inverse = new Matrix();
                m.invert(inverse);
                final float[] d = {event.getX() - lastX, event.getY() - lastY};
                inverse.mapVectors(d);
                offsets[meshPoint] += d[0] / mask.getWidth();
                offsets[meshPoint + 1] += d[1] / mask.getWidth();
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < offsets.length; i++) sb.append(i > 0 ? ";" : "").append(offsets[i]);
                t.setMesh(sb.toString());
            }
            wivHairstyle.applyTransform();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
