/*
 * Click handler that opens LicenseActivity from the register screen it was built with.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.view.View;

/**
 * Shows the licence agreement for reading.
 */
final class AgbClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	AgbClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LicenseActivity.class);
		// With the mustconfirm extra set to false, LicenseActivity is not asked for a
		// confirmation.
		intent.putExtra("mustconfirm", false);
		activity.startActivity(intent);
	}
}
