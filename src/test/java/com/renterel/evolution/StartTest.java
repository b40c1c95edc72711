/*
 * Starts the game and checks its layout and life cycle. The frame layout must hold the game's GL
 * surface first and a RelativeLayout second, whose banner ad view is aligned to the bottom and
 * centred horizontally and has logged one load. Taking the activity through pause, stop, state
 * saving and destroy must save pendingAnnounce and destroy the ad view.
 */
package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.vending.billing.PlayStore;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	PlayStore store = Host.installPlayStore();

	@Test
	public void startShowsGameAndBannerAtBottomCentre() throws Exception {
		ActivityController<Evolution> controller = Host.start();

		assertTrue(Cocos2dxActivity.framelayout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		View adView = ((RelativeLayout) Cocos2dxActivity.framelayout.getChildAt(1)).getChildAt(0);
		assertTrue(adView instanceof PublisherAdView);
		int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The ad view's first logged action is its load.
		assertEquals("loadAd YOUR_AD_UNIT_ID", ShadowLog.getLogsForTag("PublisherAdView").get(0).msg);

		Bundle state = new Bundle();
		// Runs the life cycle in order, with the state saved before destroy.
		controller.pause().stop().saveInstanceState(state).destroy();
		assertTrue(state.containsKey("pendingAnnounce"));
		// Destroying the activity logs the ad view's destroy as its second action.
		assertEquals("destroy YOUR_AD_UNIT_ID", ShadowLog.getLogsForTag("PublisherAdView").get(1).msg);
	}
}
