// Stand-in for Heyzap's interstitial ad (an ad service, not rebuilt here): shown and hidden at once.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
	private static HeyzapAds.OnStatusListener statusListener;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		statusListener = listener;
	}

	public static void display(Activity activity) {
		statusListener.onShow(HeyzapAds.DEFAULT_TAG);
		statusListener.onHide(HeyzapAds.DEFAULT_TAG);
	}
}
