/*
 * Debounced click handler made by PurchaseActivity_ViewBinding. It hides the purchase screen's web
 * view layer; quick repeat taps are dropped by the base class.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs closeWebViewLayer() on the purchase screen.
 */
final class CloseWebViewClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	CloseWebViewClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.closeWebViewLayer();
	}
}
