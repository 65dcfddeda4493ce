/*
 * Forwards a click to the purchase screen's redeemReductionCode(). The butterknife base class
 * filters repeat clicks that arrive before clicking is enabled again.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs redeemReductionCode() on the purchase screen.
 */
final class RedeemReductionCodeClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	RedeemReductionCodeClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.redeemReductionCode();
	}
}
