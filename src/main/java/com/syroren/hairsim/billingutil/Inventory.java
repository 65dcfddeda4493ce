package com.syroren.hairsim.billingutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the listings of the products asked for and the owned purchases.
 */
public class Inventory {
	Map<String, SkuDetails> skuMap = new HashMap<>();
	Map<String, Purchase> purchaseMap = new HashMap<>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<>(purchaseMap.values());
	}

	void addSkuDetails(SkuDetails d) {
		skuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		purchaseMap.put(p.getSku(), p);
	}
}
