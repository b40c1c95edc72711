// Stand-in for the AppsFlyer tracking SDK (a tracking service, not rebuilt here): logs what it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	static final String TAG = "AppsFlyerLib";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "key " + key);
	}

	public static void setCurrencyCode(String currencyCode) {
		Log.i(TAG, "currency " + currencyCode);
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "tracking " + context.getPackageName());
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "event " + eventName + ": " + eventValue);
	}
}
