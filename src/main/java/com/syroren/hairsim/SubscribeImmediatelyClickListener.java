/*
 * Forwards a click to the purchase screen's subscribeImmediately(). The butterknife base class
 * drops repeat clicks that arrive before clicking is enabled again.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs subscribeImmediately() on the purchase screen.
 */
final class SubscribeImmediatelyClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	SubscribeImmediatelyClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.subscribeImmediately();
	}
}
