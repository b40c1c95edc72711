/*
 * Tests the game's purchases against the in-process PlayStore stub. Each buy call starts a
 * purchase flow; answer plays the purchase screen's result back to the game, and the game reports
 * to its C++ side as StoreFinish(item value, class state). The swap packs must end up consumed,
 * remove-ads must stay owned and stop the banner on later starts, items paid for outside a flow
 * must be finished at start or on restore, and without a billing service nothing may be reported
 * or toasted.
 */
package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	PlayStore store = Host.installPlayStore();
	Evolution activity;

	//the purchase screen's answer to the last purchase flow
	void answer(int resultCode, Intent data) {
		// Uses the request code of the last started IntentSender, so the result matches whatever
		// code the game chose.
		activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, data);
	}

	//an item paid for earlier whose purchase never reached the game
	void own(String sku) {
		// Pays without passing the result to the game, which leaves the item owned but unfinished.
		store.getBuyIntent(3, "com.renterel.evolution", sku, "inapp", "");
		store.pay();
	}

	List<String> owned() {
		return store.getPurchases(3, "com.renterel.evolution", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	}

	@Test
	public void paidSwapsAreConsumedAndFinished() throws Exception {
		activity = Host.start().get();
		Evolution.buy03swaps(31);
		// pay returns the purchase screen's result Intent for the flow just started.
		answer(Activity.RESULT_OK, store.pay());
		// The 3-swap pack reports 3, with the 31 passed to buy03swaps as the class state.
		Host.expectNativeCalls("StoreFinish(3,31)");
		Evolution.buy07swaps(32);
		answer(Activity.RESULT_OK, store.pay());
		Host.expectNativeCalls("StoreFinish(7,32)");
		Evolution.buy12swaps(33);
		answer(Activity.RESULT_OK, store.pay());
		Host.expectNativeCalls("StoreFinish(12,33)");
		// All three swap packs were consumed, so the store lists nothing owned.
		assertTrue(owned().isEmpty());
	}

	@Test
	public void removeAdsStaysOwnedAndNextStartLoadsNoBanner() throws Exception {
		activity = Host.start().get();
		assertEquals(1L, Host.bannerLoads());
		Evolution.buyRemoveAds(66);
		answer(Activity.RESULT_OK, store.pay());
		// Remove-ads reports 666 and is not consumed, so one item stays owned.
		Host.expectNativeCalls("StoreFinish(666,66)");
		assertEquals(1, owned().size());

		Host.start();
		// The second start finds remove-ads owned and loads no banner, so the count stays at 1.
		assertEquals(1L, Host.bannerLoads());
	}

	@Test
	public void cancelledFlowToastsAndOwnedItemIsConsumed() throws Exception {
		activity = Host.start().get();
		Evolution.buy03swaps(1);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("You canceled purchase", ShadowToast.getTextOfLatestToast());
		//a purchase screen that answers with an error
		Evolution.buy12swaps(1);
		// An OK result carrying response code 6 makes no native call and no new toast, so the
		// count stays at 1.
		answer(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
		Host.expectNativeCalls();
		assertEquals(1, ShadowToast.shownToastCount());

		own(Evolution.ITEM_SKU2);
		Evolution.buy07swaps(2);
		// With the 7-swap item already owned, buying it finishes at once without a purchase screen
		// and consumes it.
		Host.expectNativeCalls("StoreFinish(7,2)");
		assertTrue(owned().isEmpty());
	}

	@Test
	public void leftoversAreConsumedAtStartAndRestored() throws Exception {
		own(Evolution.ITEM_SKU1);
		// Set before start so the leftover found during start-up is reported with it:
		// StoreFinish(3,9).
		Evolution.classState = 9;
		activity = Host.start().get();
		Host.expectNativeCalls("StoreFinish(3,9)");

		own(Evolution.ITEM_SKU3);
		Evolution.restorePurchase(5);
		Host.expectNativeCalls("StoreFinish(12,5)");
		own(Evolution.ITEM_SKU4);
		Evolution.restorePurchase(6);
		Host.expectNativeCalls("StoreFinish(666,6)");
	}

	@Test
	public void withoutBillingServiceSetupFailsAndBuyingFailsQuietly() throws Exception {
		// Makes the billing bind fail, so setup fails synchronously during start.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(PlayStore.BIND);
		activity = Host.start().get();
		assertTrue(ShadowLog.getLogsForTag("ingamebilling").get(0).msg.startsWith("In-app Billing setup failed"));
		Evolution.buy03swaps(1);
		Evolution.restorePurchase(1);
		Host.expectNativeCalls();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
