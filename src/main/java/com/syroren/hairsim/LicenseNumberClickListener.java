/*
 * Debounced click handler created by PurchaseActivity_ViewBinding that passes each accepted click
 * on to the purchase screen given at construction. The binding parameter is received but not kept.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs ichHabeEineLizenznummer() on the purchase screen.
 */
final class LicenseNumberClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	LicenseNumberClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.ichHabeEineLizenznummer();
	}
}
