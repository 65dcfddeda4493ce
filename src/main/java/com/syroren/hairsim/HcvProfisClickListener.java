/*
 * Debounced click handler attached by PurchaseActivity_ViewBinding. It forwards each accepted
 * click to the purchase screen captured at construction; the binding argument is not stored.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs tvHCVonProfisClick() on the purchase screen.
 */
final class HcvProfisClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	HcvProfisClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.tvHCVonProfisClick();
	}
}
