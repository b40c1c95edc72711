/*
 * Robolectric tests of the game's ads, driven through Evolution's static calls. The field
 * initializer installs the billing service stub before each test, so every started game can bind
 * it. Banner load counts come from Host.bannerLoads, and the ad callbacks are checked as recorded
 * native calls.
 */
package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.vending.billing.PlayStore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	PlayStore store = Host.installPlayStore();

	@Test
	public void bannerHidesShowsReloadsAndLeaves() throws Exception {
		Host.start();
		// The banner's holder is the frame layout's second child; the game's surface view is the
		// first.
		RelativeLayout holder = (RelativeLayout) Cocos2dxActivity.framelayout.getChildAt(1);
		View banner = holder.getChildAt(0);
		Evolution.hideAdmobJNI();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		Evolution.unHideAdmobJNI();
		assertEquals(View.VISIBLE, banner.getVisibility());
		Evolution.refreshAdmobJNI();
		Evolution.loadAdmobJNI();
		// The start's load plus refresh and load make 3.
		assertEquals(3L, Host.bannerLoads());

		Evolution.removeAdmobJNI();
		assertEquals(0, holder.getChildCount());
		assertNull(banner.getParent());
		Evolution.loadAdmobJNI();
		Evolution.refreshAdmobJNI();
		// Once the banner is removed, load and refresh add nothing, so the count stays at 3.
		assertEquals(3L, Host.bannerLoads());
	}

	@Test
	public void interstitialTurnsMusicOnWhenHidden() throws Exception {
		Host.start();
		Evolution.showInterstitialAd(9);
		// The tag given to showInterstitialAd comes back in the music call.
		Host.expectNativeCalls("turnMusicSoundON(9)");
	}

	@Test
	public void rewardedVideoRewardsOnceCached() throws Exception {
		Evolution activity = Host.start().get();
		assertFalse(activity.isRewardedVideoAdsAvailable());
		Evolution.showRewardedVideoAds(4);
		// Before a video is cached, showing one makes no native call.
		Host.expectNativeCalls();

		Evolution.cacheRewardedVideo();
		assertTrue(activity.isRewardedVideoAdsAvailable());
		Evolution.showRewardedVideoAds(4);
		// Showing a cached video rewards and then turns music on, both with its tag 4, and uses up
		// the cached video.
		Host.expectNativeCalls("giveAReward(4)", "turnMusicSoundON(4)");
		assertFalse(activity.isRewardedVideoAdsAvailable());
	}

	@Test
	public void backButtonDoesNotCloseTheGame() throws Exception {
		Evolution activity = Host.start().get();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}
}
