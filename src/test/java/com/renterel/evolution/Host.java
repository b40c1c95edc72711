package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

//the host's part for the start and the tests: the Play Store's billing service and a started game
public class Host {
	static PlayStore installPlayStore() {
		Application app = RuntimeEnvironment.getApplication();
		PlayStore store = new PlayStore(app);
		// Must match the intent IabHelper binds with, action and package both, or the bind never
		// reaches this store.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PlayStore.BIND).setPackage(PlayStore.PACKAGE),
				new ComponentName(PlayStore.PACKAGE, PlayStore.class.getName()), store);
		return store;
	}

	//starts the game as in a new process and lets its start-up work finish
	static ActivityController<Evolution> start() throws InterruptedException {
		// Clears the static banner, so each start builds its own.
		ReflectionHelpers.setStaticField(Evolution.class, "adView", null);
		// No session carries over from an earlier test.
		Session.setActiveSession(null);
		//Facebook keeps the first application it saw, and its cached token, in statics
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		// Calls from an earlier start do not count against this one.
		ShadowEvolution.nativeCalls.clear();
		//the device's networks carry their type names, as on a device
		for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			// WiFi is named WIFI and every other network MOBILE.
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// setup() takes the activity through create, start, resume and visible.
		ActivityController<Evolution> controller = Robolectric.buildActivity(Evolution.class).setup();
		settle();
		return controller;
	}

	static void settle() throws InterruptedException {
		settle(() -> true);
	}

	//runs the main looper until done holds and nothing more is posted for 100 ms (at most 10 s):
	//the game's background work answers on the main looper
	static void settle(BooleanSupplier done) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Five idle rounds of 20 ms make the 100 ms of quiet. 500 rounds make the 10 s cap, at
		// which it returns without failing.
		for (int quiet = 0, i = 0; (quiet < 5 || !done.getAsBoolean()) && i < 500; i++) {
			Thread.sleep(20);
			quiet = looper.isIdle() ? quiet + 1 : 0;
			// Runs what is queued so far. Background threads may post more during the sleep.
			looper.idle();
		}
	}

	//waits for the game's calls into its C++ side since the last check, then checks them
	static void expectNativeCalls(String... calls) throws InterruptedException {
		// Waits only until enough calls have arrived. Extra or wrong calls fail the assert, and so
		// does a short list after 10 s.
		settle(() -> ShadowEvolution.nativeCalls.size() >= calls.length);
		assertEquals(Arrays.asList(calls), ShadowEvolution.nativeCalls);
		// Cleared so the next check sees only later calls.
		ShadowEvolution.nativeCalls.clear();
	}

	//the banner's ad requests, as the ad stand-in logs them
	static long bannerLoads() {
		return ShadowLog.getLogsForTag("PublisherAdView").stream().filter(log -> log.msg.startsWith("loadAd")).count();
	}
}
