package com.vending.mabel.util;

import org.json.JSONException;
import org.json.JSONObject;

//an item bought through in-app billing, read from the purchase JSON
public class Purchase {
	String mSku;
	String mToken;

	/**
	 * Both fields are required. A missing productId or purchaseToken throws JSONException.
	 */
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
