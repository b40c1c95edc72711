// Stand-in for Heyzap's rewarded video (an ad service, not rebuilt here): a fetched video plays to the end once.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
	private static HeyzapAds.OnStatusListener statusListener;
	private static HeyzapAds.OnIncentiveResultListener incentiveResultListener;
	private static boolean available = false;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		statusListener = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		incentiveResultListener = listener;
	}

	public static void fetch() {
		available = true;
		statusListener.onAvailable(HeyzapAds.DEFAULT_TAG);
	}

	public static boolean isAvailable() {
		return available;
	}

	/**
	 * All three callbacks run before display returns, while the Heyzap SDK calls them later, as
	 * its video plays.
	 */
	public static void display(Activity activity) {
		if (!available) {
			statusListener.onFailedToShow(HeyzapAds.DEFAULT_TAG);
			return;
		}
		available = false;
		statusListener.onShow(HeyzapAds.DEFAULT_TAG);
		incentiveResultListener.onComplete(HeyzapAds.DEFAULT_TAG);
		statusListener.onHide(HeyzapAds.DEFAULT_TAG);
	}
}
