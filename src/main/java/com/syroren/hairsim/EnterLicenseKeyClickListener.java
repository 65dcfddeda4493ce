/*
 * Carries a tap from the purchase screen's view binding on to that screen, once the debouncing
 * base class has filtered out quick repeat taps.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs enterLicenseKey() on the purchase screen.
 */
final class EnterLicenseKeyClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	EnterLicenseKeyClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.enterLicenseKey();
	}
}
