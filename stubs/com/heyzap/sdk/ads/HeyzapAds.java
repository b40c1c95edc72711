// Stand-in for the Heyzap ads SDK (an ad service, not rebuilt here): no network, its ads show and hide at once.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	static final String DEFAULT_TAG = "default";

	public interface OnStatusListener {
		void onShow(String tag);
		void onClick(String tag);
		void onHide(String tag);
		void onFailedToShow(String tag);
		void onAvailable(String tag);
		void onFailedToFetch(String tag);
		void onAudioStarted();
		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);
		void onIncomplete(String tag);
	}

	public static void start(String publisherId, Activity activity) {
		Log.i("HeyzapAds", "start " + publisherId);
	}

	// an ad here hides as soon as it shows, so none is on screen to take the back button
	public static boolean onBackPressed() {
		return false;
	}
}
