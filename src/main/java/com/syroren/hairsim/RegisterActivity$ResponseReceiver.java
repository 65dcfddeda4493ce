package com.syroren.hairsim;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.syroren.hairzapp.BuildConfig;
import com.syroren.hairzapp.R;

import com.syroren.hairsim.imageloader.AppUtils;

import java.io.File;

public class RegisterActivity$ResponseReceiver extends BroadcastReceiver {

    final RegisterActivity activity;

    public RegisterActivity$ResponseReceiver(RegisterActivity registerActivity)
    {
        activity = registerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        int response = intent.getIntExtra("response", -1);
        int hairstyleId = intent.getIntExtra("hairid", -1);
        if (BuildConfig.DEBUG) Log.w("RegisterActivity", "onReceive  " + type + " " + response + " " + hairstyleId);

        if (type==0) {
            switch (response) {
                case 2:
                    activity.checkWebViewVersion();
                    break;

                case 3: {
                    // Get step and substep
                    int step = intent.getIntExtra("step", 0);
                    int numSteps = intent.getIntExtra("numSteps", 0);
                    int substep = intent.getIntExtra("subStep", 0);
                    int numSubsteps = intent.getIntExtra("numSubSteps", 0);

                    String statusText = activity.getString(R.string.tvFirstInstallation6, step, numSteps);
                    if (numSubsteps>0) {
                        statusText = statusText + activity.getString(R.string.tvFirstInstallation7, (int) (100.0F * substep / numSubsteps));
                    }
                    // Indicate progress of download
                    activity.setStatusText(statusText);
                    break;
                }

                case 4:
                    activity.checkWebViewVersion();
                    break;
            }
        } else if (type==1) {
            switch (response) {
                case 2:
                case 4:
                    // Done or error -> update the download progress
                    activity.finishedCount++;
                    activity.lastSpeedKbPerSec = intent.getLongExtra("kbPerSec", 0);
                    RegisterActivity.updateHairstyleProgress(activity);
                    break;
            }
        } else if (type==2) {
            // This is step 1: verification

            switch (response) {
                case 4:
                    // Service is finished with an error, show it and go on with the check
                    RegisterActivity.handleFailure(activity, intent.getIntExtra("statusCode", -1), null,
                            intent.getByteArrayExtra("responseBody"), null, 500,
                            activity.getString(R.string.serverError), true);
                    // fall through
                case 2:
                    RegisterActivity.checkHairstyleProperties(activity);
                    break;
            }
        } else if (type==3) {
            switch (response) {
                case 2:
                    //get the published missing hairstyles from the intent
                    RegisterActivity.handleMissingHairstyles(activity, intent.getIntArrayExtra("missingHairstyles"));
                    break;


                case 4:
                    // Service is finished with an error
                    // Open the next screen as there is no way to proceed here
                    RegisterActivity.handleFailure(activity, intent.getIntExtra("statusCode", -1), null,
                            intent.getByteArrayExtra("responseBody"), null, 500,
                            activity.getString(R.string.serverError), true);
                    activity.openNextScreen();
                    break;
            }
        } else if (type==4) {
            // Check if the files exists
            File checkFile = new File(AppUtils.getObbFile(activity));
            if (BuildConfig.DEBUG) Log.w("au", "Expansionfile " + checkFile.getAbsolutePath() + " exists: " + checkFile.exists());
            if (!checkFile.exists()) {
                // File not there, prompt user if he wants to download
                if (BuildConfig.DEBUG) Log.w("au", "expansion file not there " + checkFile.getAbsolutePath());
                HairzappApplication.trackSimpleEvent("expansion_file", "must_be_downloaded");

                activity.alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.regWannaDlExpansion)
                        .setPositiveButton(R.string.bOk,
                                new DownloadExpansionClickListener(this))
                        .setNegativeButton(R.string.noThanks,
                                new WannaDownloadNoListener(this))
                        .create();
                activity.alertDialog.show();
                return;
            }
            // File there, exit now
            if (!checkFile.canRead()) {
                // check if we need to ask for permission to read
                HairzappApplication.trackSimpleEvent("expansion_file", "need_read_perm");
                // Need for >= 6.0 to ask for permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Make sure we have the assets
                    int permissionCheck2 = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                        // And just ask permission
                        ActivityCompat.requestPermissions(activity,
                                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                36836);
                    }
                }
            }
        }
    }

}
