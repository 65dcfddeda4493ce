package com.syroren.hairsim;

import com.syroren.hairsim.billingutil.IabResult;
import com.syroren.hairsim.billingutil.OnPurchaseFinishedListener;
import com.syroren.hairsim.billingutil.Purchase;

/**
 * End of a subscription purchase flow. Unpaid, the purchase screen stays; paid, the inventory is
 * queried again, which records the subscription and leaves the screen.
 */
final class PurchaseFinishedListener implements OnPurchaseFinishedListener {
	final PurchaseActivity activity;
	PurchaseFinishedListener(PurchaseActivity purchaseActivity) {
		activity = purchaseActivity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			HairzappApplication.trackLabeledEvent("iap", "flow_failed", result.getMessage());
			return;
		}
		HairzappApplication.trackLabeledEvent("iap", "purchased", purchase.getSku());
		activity.queryInventory();
	}
}
