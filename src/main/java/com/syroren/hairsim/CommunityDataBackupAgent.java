/*
 * Backs up and restores the communitydata.shpr preferences file through the platform backup
 * service. onCreate registers one SharedPreferences helper under a fixed key for this.
 */
package com.syroren.hairsim;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class CommunityDataBackupAgent extends BackupAgentHelper {

    static final String COMMUNITY_BKP_KEY = "hairzappcommunitydata";

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferencesBackupHelper shpr = new SharedPreferencesBackupHelper(getApplicationContext(), "communitydata.shpr");
        addHelper(COMMUNITY_BKP_KEY, shpr);
    }

}
