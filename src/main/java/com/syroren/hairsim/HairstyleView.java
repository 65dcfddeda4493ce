/*
 * Renders a bitmap through a mesh warp. Each draw builds a 121-point grid over the bitmap, adds
 * the transform's stored mesh and then the overlay mesh scaled by the bitmap width, and passes the
 * result with the placement matrix to ImageHelper.drawMesh. updateMatrix produces that matrix by
 * either fitting the bitmap to the view or applying the transform. Colour adjustments are applied
 * only in PLAIN mode, and MESH mode also marks every grid point. The HairTransformer methods
 * change layerAdjustments or clear the overlay mesh, then invalidate so the next draw picks up the
 * change.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syroren.hairsim.imageloader.FloatArrays;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.imageloader.MatrixUtils;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Transform;

/**
 * Draws the hairstyle (or mask) bitmap over the client's photo: placed by the project's transform,
 * warped by the transform's mesh plus an overlay mesh, coloured by layerAdjustments.
 */
public class HairstyleView extends ImageView implements HairTransformer {
    public Transform transform = new Transform();
    public ColorizationParameters layerAdjustments = new ColorizationParameters();

    private boolean fitToFrame = false;
    private ImageType imageType = ImageType.PLAIN;
    /**
     * A null value means no overlay warp; reset and resetMesh(false) both set it back to null.
     */
    private float[] overlayMesh;
    private String label;
    /**
     * updateMatrix replaces this object rather than mutating it, and leaves it unchanged when it
     * returns early.
     */
    private Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint meshPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HairstyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layerAdjustments.reset();
        meshPaint.setColor(Color.YELLOW);
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
        updateMatrix();
    }

    public void setFitToFrame(boolean fitToFrame) {
        this.fitToFrame = fitToFrame;
        updateMatrix();
    }

    /** Bitmap to view: fitted in FITTED mode or while no transform frame is known, else the transform. */
    public void updateMatrix() {
        Bitmap bitmap = ImageLoader.getBitmap(getDrawable());
        // While there is no drawable, or before layout has given the view a size, the previous
        // matrix is kept.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // A transform with zero width or height has no frame to place the bitmap in, so the fit
        // matrix is used instead.
        if (fitToFrame || transform.getWidth() == 0 || transform.getHeight() == 0)
            matrix = MatrixUtils.createFitMatrix(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight(), true);
        else
            matrix = transform.toMatrix(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());
    }

    public void applyTransform() {
        updateMatrix();
        invalidate();
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    /**
     * The image type only affects drawing, so recomputing the matrix and invalidating is all that
     * is needed.
     */
    public void applyImageType() {
        applyTransform();
    }

    /** The overlay mesh (normalised by the bitmap width) as "x;y;...", or null when there is none. */
    public String exportMesh(boolean overlay) {
        if (overlayMesh == null) return null;
        StringBuilder sb = new StringBuilder();
        // Values are joined with ';' in Float's string form; for example {0.1, -0.2} becomes
        // "0.1;-0.2".
        for (int i = 0; i < overlayMesh.length; i++) {
            if (i > 0) sb.append(';');
            sb.append(overlayMesh[i]);
        }
        return sb.toString();
    }

    public void setOverlayMesh(float[] mesh) {
        overlayMesh = mesh;
        invalidate();
    }

    /** Mesh reset: the project's mask mesh when true, the hairstyle's overlay mesh when false. */
    public void resetMesh(boolean projectMesh) {
        if (projectMesh)
            transform.setMesh(null);
        else
            overlayMesh = null;
        invalidate();
    }

    public void refreshColorization() {
        invalidate();
    }

    public void clearImage() {
        setImageDrawable(null);
        label = null;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void refreshBitmap() {
        // Setting the current bitmap again replaces the drawable before the matrix is recomputed
        // for it.
        setImageBitmap(ImageLoader.getBitmap(getDrawable()));
        applyTransform();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = ImageLoader.getBitmap(getDrawable());
        if (bitmap == null) return;
        // Recomputed on every draw, so any size change since the last layout is taken into
        // account.
        updateMatrix();
        // Holds 121 x/y pairs in the bitmap's own pixel space; the matrix later maps them onto the
        // view.
        float[] mesh = new float[242];
        FloatArrays.fillGrid(mesh, bitmap.getWidth(), bitmap.getHeight());
        // The project mesh is added first and the overlay second, both onto the same grid, so
        // their displacements sum.
        FloatArrays.addScaledParsed(mesh, transform.getMesh(), bitmap.getWidth());
        FloatArrays.addScaled(mesh, overlayMesh, bitmap.getWidth());
        // Passing null in MASK and MESH modes draws the bitmap without colour adjustments.
        ImageHelper.drawMesh(canvas, bitmap, matrix, mesh, paint, imageType == ImageType.PLAIN ? layerAdjustments : null);
        if (imageType == ImageType.MESH) {
            canvas.save();
            canvas.concat(matrix);
            // The dots are drawn in bitmap space under the concatenated matrix, so their radius
            // scales with the image: a 1000 px wide bitmap gets 10 px dots before scaling.
            for (int i = 0; i < mesh.length; i += 2)
                canvas.drawCircle(mesh[i], mesh[i + 1], bitmap.getWidth() / 100f, meshPaint);
            canvas.restore();
        }
    }

    // HairTransformer: colour steps on the hairstyle, each a delta as in CombinationView.

    @Override
    public void reset() {
        layerAdjustments.reset();
        overlayMesh = null;
        invalidate();
    }

    @Override
    public void adjustSaturation(float delta) {
        // Saturation is clamped at 0, so 0.1 with a delta of -0.3 gives 0 rather than -0.2; the
        // other three adjustments are not clamped.
        layerAdjustments.setSaturation(Math.max(0, layerAdjustments.getSaturation() + delta));
        invalidate();
    }

    @Override
    public void adjustBrightness(float delta) {
        layerAdjustments.setBrightness(layerAdjustments.getBrightness() + delta);
        invalidate();
    }

    @Override
    public void adjustContrast(float delta) {
        layerAdjustments.setContrast(layerAdjustments.getContrast() + delta);
        invalidate();
    }

    @Override
    public void adjustTemperature(float delta) {
        layerAdjustments.setTemperature(layerAdjustments.getTemperature() + delta);
        invalidate();
    }
}
