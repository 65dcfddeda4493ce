/*
 * A SurfaceView that holds at most one open android.hardware.Camera. setCamera releases any
 * current camera and opens the requested id. It then applies flash, focus, picture-size and
 * preview-size parameters chosen from preferences and the camera's capabilities, and rotates the
 * display 90 degrees. Any failure leaves no camera open. The holder callback starts the preview
 * when the surface changes and releases the camera when the surface is destroyed.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera = null;
    /**
     * Set to -1 by release and after a failed open. setOptimalParameters and isFlashSupported
     * compare it with the back camera id.
     */
    private int cameraId;

    public CameraPreview(final Context context) {
        super(context);
        addHolderCallback();
    }

    public CameraPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        addHolderCallback();
    }

    public CameraPreview(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        addHolderCallback();
    }

    private void addHolderCallback() {
        getHolder().addCallback(this);
    }

    /**
     * Does nothing when no camera is open, so callers may call it repeatedly. The preview is
     * stopped and its callback cleared before the camera is released.
     */
    public final void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            cameraId = -1;
            camera = null;
        }
    }

    public final void setCamera(final int id) {


        try {
            release();
            // Camera.open throws when the camera cannot be opened, for example without the camera
            // permission or while another client holds it.
            camera = Camera.open(id);
            cameraId = id;
            setOptimalParameters();
            // The fragment's portrait layout relies on this rotation: it treats the shorter
            // preview side as the width.
            camera.setDisplayOrientation(90);

        } catch (Exception e) {
            e.printStackTrace();
            // After a failure no camera stays open: camera is null and cameraId is -1.
            release();
            cameraId = -1;
        }

    }

    @SuppressWarnings("deprecation")
    private void setOptimalParameters() {
        if (camera == null) {
            Log.w("CameraPreview", "CameraPreview.setOptimalParameters: camera is null");
            return;
        }
        final Camera.Parameters parameters = camera.getParameters();

        // Flash is turned on only when the preference is set, this is the back camera and
        // FLASH_MODE_ON is listed. Every other case, front cameras included, forces flash off.
        if (HairzappApplication.getInstance().getBoolPref("cameraUseFlash")
            &&
            cameraId == findBackCameraId()
            &&
            parameters.getSupportedFlashModes() != null
            &&
            parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)
                ) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Picks the largest picture size by pixel count. On a tie the first listed size wins.
        Camera.Size pictureMaxSize = null;
        for (final Camera.Size pictureSize : parameters.getSupportedPictureSizes()) {
            if (pictureMaxSize == null
                ||
                pictureSize.width * pictureSize.height > pictureMaxSize.width * pictureMaxSize.height) {
                pictureMaxSize = pictureSize;
            }
        }
        if (pictureMaxSize != null) {
            parameters.setPictureSize(pictureMaxSize.width, pictureMaxSize.height);
        }

        // select the largest preview size with the aspect ratio of the picture size
        final float previewRatio = (float) parameters.getPictureSize().height / (float) parameters.getPictureSize().width;
        Camera.Size previewMaxSize = null;
        int previewMaxSizeValue = 0;
        for (final Camera.Size previewSize :parameters.getSupportedPreviewSizes()) {
            if (Math.abs((float) previewSize.height / (float) previewSize.width - previewRatio ) < 0.01) {
                if (previewSize.width * previewSize.height > previewMaxSizeValue) {
                    previewMaxSizeValue = previewSize.width * previewSize.height;
                    previewMaxSize = previewSize;
                }
            }
        }
        if (previewMaxSize != null) {
            parameters.setPreviewSize(previewMaxSize.width, previewMaxSize.height);
        }

        if (parameters.getMaxNumFocusAreas() > 0
            &&
            HairzappApplication.getInstance().getBoolPref("cameraFocusArea", false)) {
            final List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            // Camera area coordinates span -1000 to 1000, so this box covers the central tenth of
            // the frame in each direction, with weight 1.
            final Camera.Area focusArea = new Camera.Area(new Rect(-100, -100, 100, 100), 1);
            focusAreas.add(focusArea);
            parameters.setFocusAreas(focusAreas);
        }

        try {
            // A rejected parameter set is logged and tracked. The camera is not released, so the
            // preview can still start.
            camera.setParameters(parameters);
        }
        catch (final Exception ex) {
            Log.w("CameraPreview", "Error in setOptimalParameters: " + parameters.toString());
            HairzappApplication.trackEvent("errors", "camera.setParameters", parameters.toString());
        }

    }

    // callbacks from holder
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // The camera is released with its surface. A new preview needs setCamera again.
        release();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Runs only when both a surface and an open camera exist, which is why setCamera has to
        // come before the surface is sized.
        if (holder.getSurface() == null) {
            return;
        }
        if (camera == null) {
            return;
        }

        // stop preview before making changes
        try {
            // Stopping may fail when no preview is running yet. That is ignored so the restart
            // below still happens.
            camera.stopPreview();

        } catch (Exception e) {
            // cannot do much about it
        }

        // start preview with new settings
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns the first back-facing index. If there is none it returns 0, so on a front-only
     * device camera 0 counts as the back camera.
     */
    private static int findBackCameraId() {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        final int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    // +++ getters

    public final Camera getCamera() {
        return camera;
    }

    /**
     * Mirrors the flash checks in setOptimalParameters without the preference, and also requires a
     * current flash mode. Without an open camera the answer is false.
     */
    public final boolean isFlashSupported() {
        if (camera == null) {
            return false;
        }
        final Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return false;
        }
        return
            cameraId == findBackCameraId()
            &&
            parameters.getFlashMode() != null
            &&
            parameters.getSupportedFlashModes() != null
            &&
            parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON);
    }

}
