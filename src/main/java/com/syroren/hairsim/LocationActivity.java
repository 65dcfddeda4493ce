package com.syroren.hairsim;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.syroren.hairzapp.R;

/**
 * Base of the screens with location based pages (network search, community posts near by). Keeps
 * the device's last known location from the framework LocationManager; onConnected tells that one
 * is known.
 */
public class LocationActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    private Location location;

    /** Query appended to the page URLs: "?lat=..&lng=..", or "" while no location is known. */
    public String getLocationParams() {
        if (location == null) return "";
        return "?lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
    }

    /** Uses the location when a provider is on; otherwise, if askUser, offers the location settings. */
    public void checkGpsEnabled(boolean askUser) {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            enableLocation(false);
        } else if (askUser) {
            new AlertDialog.Builder(this).setMessage(R.string.locationOffMsg)
                    .setPositiveButton(R.string.locationSettings, this)
                    .setNegativeButton(R.string.bCancel, null).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Reads the last known location and reports it through onConnected; without the permission it
     * asks for it (request 466) if askPermission. May be called from any thread (JavaScript).
     */
    public void enableLocation(final boolean askPermission) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (askPermission) ActivityCompat.requestPermissions(LocationActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 466);
                    return;
                }
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (last != null) {
                    location = last;
                    onConnected(null);
                }
            }
        });
    }

    /** A location is known. */
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 466 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableLocation(false);
        }
    }

    /** The network's search page for salons near the known location. */
    public void loadSearchPage(WebView webView) {
        webView.loadUrl("https://www.salonnet.example/network/search" + getLocationParams());
    }
}
