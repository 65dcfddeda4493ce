package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Cancel of the sales agent dialog: no name is stored.
 */
final class PurchaseCancelListener implements DialogInterface.OnClickListener {
	final PurchaseActivity activity;
	PurchaseCancelListener(PurchaseActivity purchaseActivity) {
		activity = purchaseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
