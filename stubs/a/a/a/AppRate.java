// Stand-in for Android-Rate's AppRate (hotchemi.android.rate shrunk into a.a.a): asks for a store rating after 10 launches and 10 days.
package a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {
    private static AppRate singleton;
    private final SharedPreferences prefs;
    private g listener;
    private Activity shownIn;

    private AppRate(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("android_rate_pref_file", 0);
    }

    public static AppRate with(Context context) {
        if (singleton == null) singleton = new AppRate(context);
        return singleton;
    }

    public AppRate setOnClickButtonListener(g listener) {
        this.listener = listener;
        return this;
    }

    /** Counts this launch; the first one also stores the install date. */
    public void monitor() {
        if (prefs.getLong("android_rate_install_date", 0) == 0) {
            prefs.edit().putLong("android_rate_install_date", System.currentTimeMillis()).apply();
        }
        prefs.edit().putInt("android_rate_launch_times", prefs.getInt("android_rate_launch_times", 0) + 1).apply();
    }

    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        AppRate rate = singleton;
        long days10 = 10L * 24 * 3600 * 1000;
        boolean meets = rate != null && !rate.prefs.getBoolean("android_rate_opt_out", false)
                && rate.prefs.getInt("android_rate_launch_times", 0) >= 10
                && System.currentTimeMillis() - rate.prefs.getLong("android_rate_install_date", 0) >= days10;
        if (meets && !activity.isFinishing()) {
            rate.shownIn = activity;
            new AlertDialog.Builder(activity).setTitle("Rate this app")
                    .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
                    .setPositiveButton("Rate It Now", rate).setNeutralButton("Remind Me Later", rate)
                    .setNegativeButton("No, Thanks", rate).show();
        }
        return meets;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            shownIn.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + shownIn.getPackageName())));
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // later: the ten days start again, launches are counted anew
            prefs.edit().putLong("android_rate_install_date", System.currentTimeMillis())
                    .putInt("android_rate_launch_times", 0).apply();
        } else {
            prefs.edit().putBoolean("android_rate_opt_out", true).apply();
        }
        if (listener != null) listener.a(which);
    }
}
