/*
 * Dialog listener that opens the system Wi-Fi settings screen while RegisterActivity stays
 * underneath, unfinished.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Tell androids OS to open its wifi settings
 */
final class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	WifiSettingsDialogListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
