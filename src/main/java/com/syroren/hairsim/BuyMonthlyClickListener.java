/*
 * Debounced click handler made by PurchaseActivity_ViewBinding. Rapid repeat taps are filtered by
 * the base class before doClick, so one tap starts one monthly purchase.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs buyMonthly() on the purchase screen.
 */
final class BuyMonthlyClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	BuyMonthlyClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.buyMonthly();
	}
}
