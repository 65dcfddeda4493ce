/*
 * Debounced click handler made by PurchaseActivity_ViewBinding. ButterKnife's debouncing base
 * ignores a tap that follows right after another, so one tap starts one annual purchase.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs buyAnnual() on the purchase screen.
 */
final class BuyAnnualClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	BuyAnnualClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.buyAnnual();
	}
}
