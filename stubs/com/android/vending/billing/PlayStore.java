// Stand-in for the Play Store's billing service (not rebuilt here): keeps purchases in memory and answers unpaid.
// Nothing is owned until paid for, and a purchase screen gives back a cancelled result unless its caller pays.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStore extends IInAppBillingService.Stub {
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	private final Context context;
	// purchase JSON by item, and item by purchase token
	private final Map<String, String> owned = new HashMap<String, String>();
	private final Map<String, String> itemByToken = new HashMap<String, String>();
	private String pendingSku;
	private String pendingPayload;

	public PlayStore(Context context) {
		this.context = context;
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (owned.containsKey(sku)) {
			answer.putInt("RESPONSE_CODE", 7);
			return answer;
		}
		pendingSku = sku;
		pendingPayload = developerPayload;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE).putExtra("sku", sku);
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	// what the purchase screen gives back when the user pays for the pending item, which is owned from then on
	public synchronized Intent pay() {
		String token = UUID.randomUUID().toString();
		Map<String, String> purchase = new HashMap<String, String>();
		purchase.put("productId", pendingSku);
		purchase.put("purchaseToken", token);
		purchase.put("developerPayload", pendingPayload);
		String json = new JSONObject(purchase).toString();
		owned.put(pendingSku, json);
		itemByToken.put(token, pendingSku);
		// No INAPP_DATA_SIGNATURE comes back here, unlike Play.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json);
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		// Unlike Play, no item list, signatures or continuation token are returned, and every
		// owned item comes in one page.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		String sku = itemByToken.remove(purchaseToken);
		if (sku == null) {
			return 8;
		}
		owned.remove(sku);
		return 0;
	}
}
