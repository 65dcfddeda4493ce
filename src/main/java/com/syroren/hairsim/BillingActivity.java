package com.syroren.hairsim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syroren.hairsim.billingutil.IabHelper;
import com.syroren.hairsim.billingutil.IabResult;
import com.syroren.hairsim.billingutil.Inventory;
import com.syroren.hairsim.billingutil.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the launcher screens: sets up Play billing, queries the subscriptions and records an owned
 * one (its proof goes to the server with the next join) before handing the inventory to the screen.
 */
public class BillingActivity extends AppCompatActivity
		implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener {

	IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new IabHelper(this);
		billingHelper.startSetup(this);
	}

	@Override
	protected void onDestroy() {
		billingHelper.dispose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The monthly subscription, or its reduced variant for a reduction code. */
	String getMonthlySku(String reductionCode) {
		return reductionCode == null || reductionCode.length() == 0 ? "subscription_monthly" : "subscription_monthly_" + reductionCode;
	}

	String getAnnualSku(String reductionCode) {
		return reductionCode == null || reductionCode.length() == 0 ? "subscription_annual" : "subscription_annual_" + reductionCode;
	}

	/** Asks Play for the owned subscriptions and the prices with and without the stored reduction code. */
	void queryInventory() {
		String reductionCode = HairzappApplication.getInstance().getStringPref("reductionCode");
		List<String> skus = new ArrayList<>();
		skus.add(getMonthlySku(null));
		skus.add(getAnnualSku(null));
		if (reductionCode.length() > 0) {
			skus.add(getMonthlySku(reductionCode));
			skus.add(getAnnualSku(reductionCode));
		}
		try {
			billingHelper.queryInventoryAsync(skus, this);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			queryInventory();
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		if (result.isFailure()) {
			return;
		}
		// An owned subscription registers the app for now; its proof is sent with the next join
		boolean subscribed = false;
		for (Purchase purchase : inv.getAllPurchases()) {
			subscribed = true;
			if (!purchase.getOriginalJson().equals(HairzappApplication.getInstance().getStringPref("purchaseJson"))) {
				HairzappApplication.getInstance().setStringPref("purchaseJson", purchase.getOriginalJson());
				HairzappApplication.getInstance().setStringPref("purchaseSignature", purchase.getSignature());
				HairzappApplication.getInstance().setBoolPref("forceRejoin", true);
			}
		}
		RegistrationStore.getInstance().setTempRegistered(subscribed);
		onInventoryReady(inv);
	}

	/** Called once the inventory is known. */
	protected void onInventoryReady(Inventory inv) {
	}
}
