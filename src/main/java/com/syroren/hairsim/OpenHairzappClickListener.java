/*
 * Forwards a click to the purchase screen's openHairzapp(). The butterknife base class drops
 * repeat clicks that come before clicking is enabled again.
 */
package com.syroren.hairsim;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Bound click: runs openHairzapp() on the purchase screen.
 */
final class OpenHairzappClickListener extends DebouncingOnClickListener {
	final PurchaseActivity target;
	OpenHairzappClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity target) {
		this.target = target;
	}

	@Override
	public void doClick(View p0) {
		target.openHairzapp();
	}
}
