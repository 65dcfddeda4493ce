package com.syroren.hairsim.billingutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Play reports it: the original JSON and its signature (both are sent to our server).
 */
public class Purchase {
	String sku;
	String originalJson;
	String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
