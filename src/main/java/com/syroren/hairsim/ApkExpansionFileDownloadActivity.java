/*
 * Downloads the app's expansion file and shows its progress, then moves on to RegisterActivity
 * once the file exists or the download finishes. onCreate builds the UI and a client stub and, on
 * API 23 and up, checks the storage and Wi-Fi-state permissions. It then either skips ahead
 * because the file is already present or asks the downloader service to start. onStart and onStop
 * connect and disconnect the stub; while connected, the service pushes state changes and progress
 * through the IDownloaderClient callbacks, which switch the dashboard, the cellular prompt and the
 * pause button. When permissions are missing, onRequestPermissionsResult picks the flow up again
 * by calling startDownload.
 */
package com.syroren.hairsim;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairzapp.R;

import java.io.File;

public class ApkExpansionFileDownloadActivity extends Activity implements IDownloaderClient {
    /**
     * Passed to requestPermissions; onRequestPermissionsResult starts the download only for a
     * result carrying this code.
     */
    private static final int APK_EXPANSION_FILE_REQUEST_CODE = 1368;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView progressFraction;
    private TextView progressPercentage;
    private TextView averageSpeed;
    private TextView timeRemaining;
    private View downloaderDashboard;
    private Button pauseButton;
    private Button wifiSettingsButton;
    View cellularApprovalView;

    /**
     * Proxy to the downloader service; stays null until onServiceConnected runs.
     */
    IDownloaderService downloaderService;
    /**
     * Created in initViews; onStart and onStop connect and disconnect it, and onServiceConnected
     * hands its messenger to the service.
     */
    private IStub downloaderStub;

    /**
     * Last state written to statusText; it starts at 0, so the first reported state other than 0
     * always updates the text.
     */
    private int currentState;

    /**
     * Written only through setPaused, so it always matches the pause button's label.
     */
    boolean paused;

    /**
     * true shows the resume label and false the pause label, keeping the field and the button in
     * step.
     */
    void setPaused(boolean isPaused) {
        paused = isPaused;
        int stringResourceId = isPaused ? R.string.text_button_resume : R.string.text_button_pause;
        pauseButton.setText(stringResourceId);
    }

    /**
     * Calls setContentView, so a second call replaces the whole view tree and the stub; every view
     * field is looked up again here for that reason.
     */
    private void initViews() {
        downloaderStub = DownloaderClientMarshaller.CreateStub(this, ApkExpansionFileDownloadService.class);
        setContentView(R.layout.apk_expansion_dl_layout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.statusText);
        progressFraction = (TextView) findViewById(R.id.progressAsFraction);
        progressPercentage = (TextView) findViewById(R.id.progressAsPercentage);
        averageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
        timeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
        downloaderDashboard = findViewById(R.id.downloaderDashboard);
        cellularApprovalView = findViewById(R.id.approveCellular);
        pauseButton = (Button) findViewById(R.id.pauseButton);
        wifiSettingsButton = (Button) findViewById(R.id.wifiSettingsButton);

        pauseButton.setOnClickListener(new ExpansionToggleListener(this));
        wifiSettingsButton.setOnClickListener(new WifiSettingsClickListener(this));

        final Button resumeOnCell = ((Button) findViewById(R.id.resumeOverCellular));
        resumeOnCell.setOnClickListener(new CellularApprovalClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the permission check, so the layout and the stub exist even when onCreate
        // returns early to wait for permissions.
        initViews();

        // Check if permissions are restricted
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean readPermissionGranted = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED;
            final boolean writePermissionGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED;
            final boolean wifiAccessGranted = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE ) == PackageManager.PERMISSION_GRANTED;
            // If any one of the three is missing, all three are requested; the method then returns
            // and the flow resumes in onRequestPermissionsResult.
            if (readPermissionGranted == false ||
                    writePermissionGranted == false ||
                    wifiAccessGranted == false) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_WIFI_STATE},
                        APK_EXPANSION_FILE_REQUEST_CODE);
                HairzappApplication.trackSimpleEvent("expansion_file", "permission_missing");
                return;
            }
        }

        // An existing file skips the download entirely, and finish keeps this screen off the back
        // stack.
        final File obbFile = new File(AppUtils.getObbFile(this));
        if (obbFile.exists()) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            return;
        }

        startDownload();
    }

    /**
     * Makes sure the save directory exists, then asks the library to start the service, giving it
     * a PendingIntent that reopens this activity.
     */
    private void startDownload() {
        final File saveDir = new File(Helpers.getSaveFilePath(this));
        if (!saveDir.isDirectory()) {
            saveDir.mkdirs();
        }

        try {
            final Intent launchIntent = getIntent();
            // Copies the action and categories of the launching intent; NEW_TASK with CLEAR_TOP
            // brings an existing instance forward instead of stacking a new one.
            final Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
            intentToLaunchThisActivityFromNotification.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            // getCategories returns null when the intent has no categories, hence the guard.
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }

            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
            // extras.
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            final int startResult = DownloaderService.startDownloadServiceIfRequired(this, pendingIntent, ApkExpansionFileDownloadService.class);
            // Views and the stub are rebuilt only when a download is actually needed; with
            // NO_DOWNLOAD_REQUIRED the screen is left as it is.
            if (startResult != DownloaderService.NO_DOWNLOAD_REQUIRED) {
                initViews();
                HairzappApplication.trackSimpleEvent("expansion_file", "download");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure no download starts and the activity stays open.
            Log.e("ApkExpFileDLActivity", "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Pairs with disconnect in onStop, so service callbacks arrive only while the activity is
        // started.
        if (null != downloaderStub) {
            downloaderStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != downloaderStub) {
            downloaderStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public final void onServiceConnected(Messenger messenger) {
        // Sends the stub's messenger back so the service knows where to deliver state and progress
        // updates.
        downloaderService = DownloaderServiceMarshaller.CreateProxy(messenger);
        downloaderService.onClientUpdated(downloaderStub.getMessenger());
    }

    @Override
    public final void onDownloadStateChanged(final int newState) {
        if (currentState != newState) {
            currentState = newState;
            statusText.setText(Helpers.getDownloaderStringResourceIDFromState(currentState));
        }
        boolean showDashboard = true;
        boolean showCellularPrompt = false;
        boolean paused;
        boolean indeterminate;
        // Maps each state number to dashboard visibility, cellular prompt, pause label and bar
        // mode. For example, 8 hides the dashboard, shows the approval view and marks the download
        // paused. Numbers not listed, such as 0, 6, 10, 11, 13 and 17, fall to default: paused,
        // indeterminate, dashboard shown.
        switch (newState) {
            case 1:
            case 2:
            case 3:
                paused = false;
                indeterminate = true;
                break;
            case 4:
                paused = false;
                indeterminate = false;
                break;
            // Leaves for RegisterActivity and returns before any view is touched.
            case 5:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                return;
            case 7:
            case 12:
            case 14:
                paused = true;
                indeterminate = false;
                break;
            case 8:
            case 9:
                showDashboard = false;
                showCellularPrompt = true;
                paused = true;
                indeterminate = false;
                break;
            case 15:
            case 16:
            case 18:
            case 19:
                showDashboard = false;
                paused = true;
                indeterminate = false;
                break;
            default:
                indeterminate = true;
                paused = true;
                break;
        }
        // Visibility is set only when it changes.
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        if (downloaderDashboard.getVisibility() != newDashboardVisibility) {
            downloaderDashboard.setVisibility(newDashboardVisibility);
        }
        int cellVisibility = showCellularPrompt ? View.VISIBLE : View.GONE;
        if (cellularApprovalView.getVisibility() != cellVisibility) {
            cellularApprovalView.setVisibility(cellVisibility);
        }
        progressBar.setIndeterminate(indeterminate);
        // The local paused shadows the field; setPaused copies it over and updates the label.
        setPaused(paused);
    }

    @Override
    public final void onDownloadProgress(DownloadProgressInfo downloadProgressInfo) {
        averageSpeed.setText(getString(R.string.kilobytes_per_second,
                Helpers.getSpeedString(downloadProgressInfo.mCurrentSpeed)));

        timeRemaining.setText(getString(R.string.time_remaining,
                Helpers.getTimeRemaining(downloadProgressInfo.mTimeRemaining)));
        // Shifting by 8 divides both byte counts by 256 so they fit in an int; a
        // 3,000,000,000-byte total gives a max of 11,718,750, and shifting progress the same way
        // keeps the ratio.
        progressBar.setMax((int) (downloadProgressInfo.mOverallTotal >> 8));
        progressBar.setProgress((int) (downloadProgressInfo.mOverallProgress >> 8));
        // Multiplying before dividing keeps integer precision: 750 of 3000 gives 75000 / 3000 =
        // 25, shown as "25%".
        progressPercentage.setText(Long.toString(downloadProgressInfo.mOverallProgress * 100 / downloadProgressInfo.mOverallTotal) + "%");
        progressFraction.setText(Helpers.getDownloadProgressString(downloadProgressInfo.mOverallProgress, downloadProgressInfo.mOverallTotal));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry, read storage in the requested order, is checked; an empty array
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            HairzappApplication.trackSimpleEvent("expansion_file", "permission_granted");
            // User granted permission
            if(requestCode == APK_EXPANSION_FILE_REQUEST_CODE) {
                startDownload();
            }
        } else {
            HairzappApplication.trackSimpleEvent("expansion_file", "permission_denied");
            // The positive button is handled by OpenSettingsDialogListener and the negative one by
            // RegisterRedirectListener; the dialog appears whatever the request code.
            new AlertDialog.Builder(this)
                    .setTitle("Berechtigungen fehlen")
                    .setMessage("Für diese Funktion muss diese App Dateien lesen und schreiben können. Sie können diese Berechtigungen in den Android-Einstellungen erteilen.")
                    .setPositiveButton(R.string.registerOpenSettings, new OpenSettingsDialogListener(this))
                    .setNegativeButton("Verstanden", new RegisterRedirectListener(this))
                    .show();
        }
    }
}
