/*
 * Parses one product listing from Play's JSON; the product id is required, so a listing without it
 * makes the constructor throw JSONException.
 */
package com.syroren.hairsim.billingutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing: its formatted price, the price in micros and the currency.
 */
public class SkuDetails {
	String sku;
	String price;
	long priceAmountMicros;
	String priceCurrencyCode;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		sku = o.getString("productId");
		// The opt calls never throw: a missing price or currency becomes an empty string, and
		// missing micros become 0.
		price = o.optString("price");
		priceAmountMicros = o.optLong("price_amount_micros");
		priceCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
}
