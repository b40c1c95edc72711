// Stand-in for Google Play Games (not rebuilt here): leaderboards kept on this device.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final Api API = new Api();

	public static final class Leaderboards {
		// the last score submitted to each leaderboard
		public static final Map<String, Long> scores = new HashMap<String, Long>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			// This overwrites even a better score, unlike Play Games.
			scores.put(leaderboardId, score);
			Log.i("Games", "score " + score + " submitted to " + leaderboardId);
		}
	}
}
