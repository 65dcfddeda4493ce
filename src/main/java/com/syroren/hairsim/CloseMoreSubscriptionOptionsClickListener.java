/*
 * Debounced click handler made by PurchaseActivity_ViewBinding. It keeps only the purchase screen,
 * whose closeMoreSubscriptionOptions it calls once per accepted tap.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs closeMoreSubscriptionOptions() on the purchase screen.
 */
final class CloseMoreSubscriptionOptionsClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	CloseMoreSubscriptionOptionsClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.closeMoreSubscriptionOptions();
	}
}
