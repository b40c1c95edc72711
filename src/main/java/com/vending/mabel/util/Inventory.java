/*
 * Maps each owned SKU to its Purchase; adding the same SKU again replaces it, and unknown SKUs
 * give false or null.
 */
package com.vending.mabel.util;

import java.util.HashMap;
import java.util.Map;

//the items that the user owns
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
