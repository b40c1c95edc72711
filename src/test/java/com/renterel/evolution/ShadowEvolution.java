/*
 * Replaces Evolution's native methods so tests run without the C++ side. Each replacement appends
 * its name and arguments as one string to the static nativeCalls list, which
 * Host.expectNativeCalls compares and clears. Because the list is static it outlives each
 * activity, so Host.start clears it before every start.
 */
package com.renterel.evolution;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

//test-only shadow of Evolution: records the calls into the game's C++ side, which is not part of this code
@Implements(Evolution.class)
public class ShadowEvolution extends ShadowActivity {
	/**
	 * Entries look like "StoreFinish(3,31)", with the arguments in declared order.
	 */
	public static final List<String> nativeCalls = new ArrayList<String>();

	@Implementation
	protected static void turnMusicSoundON(long tag) {
		nativeCalls.add("turnMusicSoundON(" + tag + ")");
	}

	@Implementation
	protected static void FacebookConnection(int res, long classS, int source) {
		nativeCalls.add("FacebookConnection(" + res + "," + classS + "," + source + ")");
	}

	@Implementation
	protected static void StoreFinish(int nIndex, long classS) {
		nativeCalls.add("StoreFinish(" + nIndex + "," + classS + ")");
	}

	@Implementation
	protected void giveAReward(long classState) {
		nativeCalls.add("giveAReward(" + classState + ")");
	}

	@Implementation
	protected static void cacheRewardedVideo(boolean isCached) {
		nativeCalls.add("cacheRewardedVideo(" + isCached + ")");
	}
}
