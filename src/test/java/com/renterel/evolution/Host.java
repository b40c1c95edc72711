package com.renterel.evolution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

//the host's part for the start and the tests: the Play Store's billing service and a started game
public class Host {
	static PlayStore installPlayStore() {
		Application app = RuntimeEnvironment.getApplication();
		PlayStore store = new PlayStore(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PlayStore.BIND).setPackage(PlayStore.PACKAGE),
				new ComponentName(PlayStore.PACKAGE, PlayStore.class.getName()), store);
		return store;
	}

	//starts the game as in a new process and lets its start-up work finish
	static Evolution start() throws InterruptedException {
		ReflectionHelpers.setStaticField(Evolution.class, "adView", null);
		Session.setActiveSession(null);
		ShadowEvolution.nativeCalls.clear();
		Evolution activity = Robolectric.buildActivity(Evolution.class).setup().get();
		settle();
		return activity;
	}

	//runs the main looper until the game's background work has answered and nothing more is posted for 100 ms
	static void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int quiet = 0; quiet < 5; ) {
			Thread.sleep(20);
			quiet = looper.isIdle() ? quiet + 1 : 0;
			looper.idle();
		}
	}
}
