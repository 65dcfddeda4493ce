/*
 * Forwards a click to the purchase screen's moreSubscriptionOptions(). The butterknife
 * DebouncingOnClickListener base drops any repeat click that arrives before clicking is enabled
 * again, then calls doClick.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs moreSubscriptionOptions() on the purchase screen.
 */
final class MoreSubscriptionOptionsClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	MoreSubscriptionOptionsClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.moreSubscriptionOptions();
	}
}
