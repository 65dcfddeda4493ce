/*
 * Fills CameraFragment's @BindView fields from the inflated view and clears them again. The
 * constructor looks up each id as a required view of the declared type. unbind sets every field to
 * null and drops the target. A second unbind call therefore throws instead of repeating the work.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Null means the bindings are already gone.
     */
    protected T target;

    public CameraFragment_ViewBinding(final T target, final View source) {
        this.target = target;

        // The quoted field name is only used to describe the field in the library's error if the
        // view is missing or has the wrong type.
        target.sbZoom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sbZoom, "field 'sbZoom'", SeekBar.class);
        target.tvCountdown = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCountdown, "field 'tvCountdown'", TextView.class);
        target.bCapture = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bCapture, "field 'bCapture'", ImageView.class);
        target.tvOnlyInPortraitOrientation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvOnlyInPortraitOrientation, "field 'tvOnlyInPortraitOrientation'", TextView.class);
        target.tvCameraMode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCameraMode, "field 'tvCameraMode'", TextView.class);
        target.ivFaceOverlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivFaceOverlay, "field 'ivFaceOverlay'", ImageView.class);
        target.flCameraMain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flCameraMain, "field 'flCameraMain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        final T target = this.target;
        // Guards against a second unbind after the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sbZoom = null;
        target.tvCountdown = null;
        target.bCapture = null;
        target.tvOnlyInPortraitOrientation = null;
        target.tvCameraMode = null;
        target.ivFaceOverlay = null;
        target.flCameraMain = null;

        this.target = null;
    }
}
