package com.syroren.hairsim;

import android.content.Intent;
import android.view.View;

import com.syroren.hairzapp.R;

/**
 * Accepts the licence agreement (the box must be ticked) and returns to the register screen, or
 * only closes the page when it was opened for reading.
 */
final class LicenseClickListener implements View.OnClickListener {
	final LicenseActivity activity;
	LicenseClickListener(LicenseActivity licenseActivity) {
		activity = licenseActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mustConfirm) {
			if (!activity.agbCheckBox.isChecked()) {
				UniversalDialogFragment.showMessage(activity, activity.getString(R.string.dialogNoAGB));
				return;
			}
			activity.hairzappApplication.setLicense(true);
			activity.startActivity(new Intent(activity, RegisterActivity.class));
		}
		activity.finish();
	}
}
