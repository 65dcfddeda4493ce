/*
 * Runs the camera screen. One CameraPreview is kept as the first child of flCameraMain. Whenever
 * the camera id, the flash preference or the focus-area preference changes, it is thrown away and
 * rebuilt, then reopened with HairzappApplication's current camera id. layoutPreview sizes the
 * preview. It runs on surface changes, app-state changes and zoom menu choices: in portrait it
 * scales the preview to cover the view, otherwise it shows an orientation hint. The options menu
 * mirrors perspective, flash, zoom and focus-area state and sends choices back into these methods.
 * onPause and viewDidDisappear cancel the capture timer and release the camera.
 */
package com.syroren.hairsim;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syroren.hairsim.imageloader.MatrixUtils;
import com.syroren.hairzapp.R;

public class CameraFragment extends AppStateFragment implements SurfaceHolder.Callback {

    @BindView(R.id.sbZoom)
    SeekBar sbZoom;
    @BindView(R.id.tvCountdown)
    TextView tvCountdown;
    @BindView(R.id.bCapture)
    ImageView bCapture;
    @BindView(R.id.tvOnlyInPortraitOrientation)
    TextView tvOnlyInPortraitOrientation;
    @BindView(R.id.tvCameraMode)
    TextView tvCameraMode;
    @BindView(R.id.ivFaceOverlay)
    ImageView ivFaceOverlay;
    @BindView(R.id.flCameraMain)
    FrameLayout flCameraMain;

    /**
     * Null until the first savePreviewRecreation, and null only briefly while one preview is
     * swapped for another. layoutPreview and onPrepareOptionsMenu check for null before using it.
     */
    CameraPreview svPreview = null;

    public static final String TAG = "CameraFragment";

    /**
     * Zoom factor applied on top of the fill scale in layoutPreview. It starts from the cameraZoom
     * preference in onCreateView. The menu then sets it to exactly 1, 1.5 or 2, but only in this
     * field.
     */
    float zoom;
    public static final float MAX_ZOOM = 4.0f;

    private CountDownTimer captureTimer = null;

    public CameraFragment() {
        super();
    }

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    // +++ methods
    public void bCaptureClicked(final View view) {
        // Only the latest timer is kept in captureTimer, and that is the one onPause and
        // viewDidDisappear cancel; a running one is cancelled before it is replaced.
        if (captureTimer != null) captureTimer.cancel();
        captureTimer = new CaptureCountdownTimer(CameraFragment.this);
        captureTimer.start();
    }

    /**
     * Runs the copy transaction on the Realm asynchronously. The second object is passed as the
     * callback Realm runs after the transaction completes.
     */
    public void copyIntoProject(final android.support.v4.app.FragmentActivity activity, final boolean copyAsNew, final int width, final int height) {
        getRealm().executeTransactionAsync(
                new CopyIntoProjectTransaction(this, copyAsNew, width, height),

                new ShowHc3dTeaserThenMask(this)
        );
    }

    public void ibFlashClicked() {
        // togglePref returns the new flash state, which picks the toast text. The preview is
        // rebuilt so that setCamera reapplies parameters with the new flash preference.
        boolean flashActive = HairzappApplication.getInstance().togglePref("cameraUseFlash");

        savePreviewRecreation();
        Toast.makeText(getActivity(), flashActive ? R.string.flashIsOn : R.string.flashIsOff, Toast.LENGTH_SHORT).show();
        svPreview.setCamera(HairzappApplication.getInstance().getCameraId());

        // Forces onPrepareOptionsMenu to run again so the flash icon follows the preference.
        getActivity().invalidateOptionsMenu();
    }

    public void ibSwitchCameraClicked() {
        // Steps through camera ids cyclically. For example, with two cameras, id 1 wraps to 0. The
        // menu item is hidden when fewer than two cameras exist.
        HairzappApplication.getInstance().setCameraId((HairzappApplication.getInstance().getCameraId() + 1) % Camera.getNumberOfCameras());

        savePreviewRecreation();
        svPreview.setCamera(HairzappApplication.getInstance().getCameraId());
    }

    public void focusAreaClicked() {
        // The focus-area preference is read in CameraPreview.setOptimalParameters, so the preview
        // has to be rebuilt and the camera reopened for the change to take effect.
        HairzappApplication.getInstance().togglePref("cameraFocusArea");

        savePreviewRecreation();
        svPreview.setCamera(HairzappApplication.getInstance().getCameraId());

        getActivity().invalidateOptionsMenu();
    }

    /**
     * The old child is removed and released only if it is the preview this fragment holds. The new
     * preview goes in at index 0 so the overlay and controls stay drawn above it. The fragment
     * registers as a holder callback, alongside the preview's own registration, so surfaceChanged
     * also triggers layoutPreview.
     */
    private void savePreviewRecreation() {
        final View replacee = flCameraMain.getChildAt(0);
        if (replacee instanceof CameraPreview) {
            if (replacee == svPreview) {
                svPreview.release();
                flCameraMain.removeView(svPreview);
                svPreview = null;
            }
        }
        svPreview = new CameraPreview(getActivity().getBaseContext());
        svPreview.getHolder().addCallback(this);
        flCameraMain.addView(svPreview, 0);
    }

    final void layoutPreview() {
        // Preview size is only known once a camera is open. Until then the layout is left
        // unchanged.
        if (svPreview == null || svPreview.getCamera() == null) return;

        if (getView().getWidth() < getView().getHeight()) {
            tvOnlyInPortraitOrientation.setVisibility(View.GONE);
            ivFaceOverlay.setVisibility(View.VISIBLE);
            bCapture.setVisibility(View.VISIBLE);
            // scale the preview so that it fills the view, then apply the zoom
            final Camera.Size previewSize = svPreview.getCamera().getParameters().getPreviewSize();
            // The shorter preview side becomes the width because CameraPreview rotates the display
            // 90 degrees for portrait.
            float minPreviewDim = Math.min(previewSize.width, previewSize.height);
            float maxPreviewDim = Math.max(previewSize.width, previewSize.height);
            float minCameraDim = Math.min(getView().getWidth(), getView().getHeight());
            float maxCameraDim = Math.max(getView().getWidth(), getView().getHeight());

            // The larger of the two scale factors makes the preview cover the whole view, with the
            // overflow cropped. For example, a 1080x2340 view and a 1920x1080 preview give
            // max(1080/1080, 2340/1920) = 1.21875, so the preview is 1316x2340 at zoom 1.
            float ratio = Math.max(minCameraDim / minPreviewDim, maxCameraDim / maxPreviewDim);

            int previewWidth = (int) (minPreviewDim * ratio * zoom);
            int previewHeight = (int) (maxPreviewDim * ratio * zoom);

            FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            // Negative margins centre an oversized preview. For example, at zoom 1.5 in a
            // 1080x1920 view with ratio 1 the width is 1620, so each side margin is (1080-1620)/2
            // = -270.
            pp.leftMargin = pp.rightMargin = ((int) minCameraDim - previewWidth) / 2;
            pp.topMargin = pp.bottomMargin = ((int) maxCameraDim - previewHeight) / 2;
            svPreview.setLayoutParams(pp);

            ivFaceOverlay.setImageMatrix(MatrixUtils.createFitMatrix(768, 1131, minCameraDim, maxCameraDim, true));
        } else {
            tvOnlyInPortraitOrientation.setVisibility(View.VISIBLE);
            ivFaceOverlay.setVisibility(View.GONE);
            bCapture.setVisibility(View.GONE);

            FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                               FrameLayout.LayoutParams.MATCH_PARENT);
            svPreview.setLayoutParams(pp);
        }
        getActivity().invalidateOptionsMenu();
    }

    // +++ overridden methods + callbacks
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The zoom seek bar and the menu start from this stored value.
        zoom = HairzappApplication.getInstance().getFloatPref("cameraZoom");
        final View view = inflater.inflate(R.layout.camera2, container, false);
        ButterKnife.bind(this, view);

        // The mode label is hidden, but updateTvCameraMode still keeps its text current.
        tvCameraMode.setVisibility(View.GONE);

        bCapture.setOnClickListener(new CaptureClickListener(this));
        sbZoom.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

        // Sets the overlay for the perspective stored when the view is created. appStateChanged
        // refreshes it later.
        loadOverlay();

        return view;
    }

    @Override
    public void appStateChanged() {
        super.appStateChanged();
        loadOverlay();
        // A perspective change can come with new state, so the preview is laid out again and the
        // menu refreshed.
        layoutPreview();
    }

    private void loadOverlay() {
        // Only perspectives 1, 2 and 3 have overlays. Any other value leaves the current image in
        // place.
        switch (getCurrentPerspective()) {
            case 1:
                ivFaceOverlay.setImageResource(R.drawable.camera_overlay_a);
                break;
            case 2:
                ivFaceOverlay.setImageResource(R.drawable.camera_overlay_b);
                break;
            case 3:
                ivFaceOverlay.setImageResource(R.drawable.camera_overlay_d);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_camera, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Switching needs at least two cameras, matching the modulo step in ibSwitchCameraClicked.
        if (Camera.getNumberOfCameras() < 2) {
            menu.findItem(R.id.menu_item_camera_switch).setVisible(false);
        }

        // Before the first preview exists, the menu keeps the defaults from the inflated menu
        // resource.
        if (svPreview == null) {
            return;
        }

        menu.findItem(R.id.perspectiveA).setVisible(false);
        menu.findItem(R.id.perspectiveB).setVisible(false);
        menu.findItem(R.id.perspectiveD).setVisible(false);

        menu.findItem(R.id.perspectiveA).setIcon(
                getCurrentPerspective() == 1 ? R.drawable.ic_perspective_a_on : R.drawable.ic_perspective_a_off);
        menu.findItem(R.id.perspectiveB).setIcon(
                getCurrentPerspective() == 2 ? R.drawable.ic_perspective_b_on : R.drawable.ic_perspective_b_off);
        menu.findItem(R.id.perspectiveD).setIcon(
                getCurrentPerspective() == 3 ? R.drawable.ic_perspective_d_on : R.drawable.ic_perspective_d_off);

        final MenuItem itemFlash = menu.findItem(R.id.menu_item_camera_flash);
        // Flash is offered only when the open camera is the back camera and supports
        // FLASH_MODE_ON.
        itemFlash.setVisible(svPreview.isFlashSupported());
        itemFlash.setIcon(HairzappApplication.getInstance().getBoolPref("cameraUseFlash") ? R.drawable.ic_flash_on : R.drawable.ic_flash);

        int[] zoomItemIds = {R.id.menu_item_camera_zoom10, R.id.menu_item_camera_zoom15, R.id.menu_item_camera_zoom20};
        for (int zoomItemId : zoomItemIds) {
            menu.findItem(zoomItemId).setVisible(false);
        }

        // Exact float comparisons work here because the menu only ever sets 1, 1.5f or 2, and all
        // three are exact floats. A zoom from the preference that matches none of them leaves
        // every zoom item unchecked.
        if (zoom == 1) {
            menu.findItem(R.id.menu_item_camera_zoom10).setChecked(true);
        }
        if (zoom == 1.5f) {
            menu.findItem(R.id.menu_item_camera_zoom15).setChecked(true);
        }
        if (zoom == 2) {
            menu.findItem(R.id.menu_item_camera_zoom20).setChecked(true);
        }

        menu.findItem(R.id.menu_item_camera_focus_area).setChecked(
                HairzappApplication.getInstance().getBoolPref("cameraFocusArea", false)
        );
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.perspectiveA:
                setCurrentPerspective(1);
                return true;
            case R.id.perspectiveB:
                setCurrentPerspective(2);
                return true;
            case R.id.perspectiveD:
                setCurrentPerspective(3);
                return true;
            case R.id.menu_item_camera_zoom10:
                zoom = 1;
                layoutPreview();
                return true;
            case R.id.menu_item_camera_zoom15:
                zoom = 1.5f;
                layoutPreview();
                return true;
            case R.id.menu_item_camera_zoom20:
                zoom = 2;
                layoutPreview();
                return true;
            case R.id.menu_item_camera_switch:
                ibSwitchCameraClicked();
                return true;
            case R.id.menu_item_camera_flash:
                ibFlashClicked();
                return true;
            case R.id.menu_item_camera_focus_area:
                focusAreaClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        // The surface gets its final size here, so the preview is laid out once the camera's
        // preview size can be read.
        layoutPreview();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        // The permission request runs asynchronously. The preview is still created below, and
        // without permission Camera.open fails inside setCamera, which leaves no camera.
        // onRequestPermissionsResult then rebuilds the preview once access is granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                                              Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
                ) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 466);
        }

        savePreviewRecreation();
        updateTvCameraMode();
        svPreview.setCamera(HairzappApplication.getInstance().getCameraId());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result for the request code passed in viewDidAppear is handled here.
        if (requestCode != 466) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePreviewRecreation();
            svPreview.setCamera(HairzappApplication.getInstance().getCameraId());
        }
    }

    @Override
    public void viewDidDisappear() {
        // Cancelling the timer stops it from acting after the screen has gone.
        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer = null;
        }

        super.viewDidDisappear();
        if (svPreview != null) {
            svPreview.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer = null;
        }

        // important: must release camera, otherwise other apps cannot access camera
        if (svPreview != null) {
            // Releasing here as well as in viewDidDisappear is harmless because release does
            // nothing once the camera is null.
            svPreview.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTvCameraMode();
    }

    private void updateTvCameraMode() {
        // Any mode other than NORMAL or ABD_SEQUENCE falls through to the before-mode text.
        if (getCameraMode() == CameraMode.NORMAL) {
            tvCameraMode.setText(R.string.cfCameraModeNoral);
        } else {
            if (getCameraMode() == CameraMode.ABD_SEQUENCE) {
                tvCameraMode.setText(R.string.cfCameraModeSequence);
            } else {
                tvCameraMode.setText(R.string.cfCameraModeBefore);
            }
        }
    }

    public static int getIconId() {
        return R.drawable.tab_icon_camera;
    }

    /**
     * The title is read from the application's resources, so it works without this fragment being
     * attached.
     */
    public static String getTabTitle() {
        return HairzappApplication.getInstance().getResources().getString(R.string.cfTabTitle);
    }

}
