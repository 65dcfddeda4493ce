/*
 * Does the same for the feature overview button: the base class drops quick repeat taps and calls
 * doClick, which passes the tap to the purchase screen.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs featureOverview() on the purchase screen.
 */
final class FeatureOverviewClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	FeatureOverviewClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.featureOverview();
	}
}
