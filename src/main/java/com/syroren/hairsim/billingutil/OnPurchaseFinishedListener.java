package com.syroren.hairsim.billingutil;

/**
 * Called when a purchase flow ends; purchase is null unless the result is a success.
 */
public interface OnPurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
