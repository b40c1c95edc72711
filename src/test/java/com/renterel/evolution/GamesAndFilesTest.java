/*
 * Tests Google Play Games sign-in and leaderboard submission through BaseGameActivity's static
 * client, and the game's static file helpers on a temporary folder. Sign-in succeeds only once a
 * Google account exists on the device, which addGoogleAccount arranges through the AccountManager
 * shadow. Submitted scores are read back from Games.Leaderboards.scores, keyed by the leaderboard
 * ids in the app's strings. The billing stub is installed by the field initializer, as in the
 * other tests.
 */
package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.provider.Settings;

import com.android.vending.billing.PlayStore;
import com.google.android.gms.games.Games;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GamesAndFilesTest {
	PlayStore store = Host.installPlayStore();
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	void addGoogleAccount(Activity activity) {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void signInAddsAccountThenShowsLeaderboards() throws Exception {
		Evolution activity = Host.start().get();
		Evolution.connectGooglePlus();
		// With no account, the user-initiated sign-in fails and starts a resolution that asks to
		// add an account.
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		addGoogleAccount(activity);
		// An OK result under the resolution's request code makes the client connect again, now
		// with the account.
		activity.onActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
		assertTrue(Evolution.getApiClient().isConnected());

		Evolution.connectGooglePlus();
		// Once connected, the same call starts an activity under request code 1 instead of signing
		// in.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void scoresAreSubmittedOnlyWhenConnected() throws Exception {
		Evolution activity = Host.start().get();
		Evolution.submitScoreLevel(500, 4);
		// Not connected, so nothing is submitted.
		assertTrue(Games.Leaderboards.scores.isEmpty());

		addGoogleAccount(activity);
		Evolution.connectGooglePlus();
		Evolution.submitScoreLevel(500, 4);
		// The points go to the BestPoints leaderboard and the level to HighestLevel.
		assertEquals(500L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.BestPoints_leaderboard)));
		assertEquals(4L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.HighestLevel_leaderboard)));
	}

	@Test
	public void fileHelpersCopyCreateAndDelete() throws Exception {
		File dir = temp.getRoot();
		File saved = new File(dir, "saved.txt");
		// 200 lines of 20 characters each give 4000 characters to copy.
		String content = "level 12 score 4500\n".repeat(200);
		Files.writeString(saved.toPath(), content);
		File copy = new File(dir, "copy.txt");
		assertTrue(Evolution.copyFile(saved.getPath(), copy.getPath()));
		assertEquals(content, Files.readString(copy.toPath()));

		// Both nested folders are created by one call.
		assertTrue(Evolution.createFolder(new File(dir, "a/b").getPath()));
		assertTrue(new File(dir, "a/b").isDirectory());

		assertTrue(Evolution.deleteFile2(saved.getPath()));
		assertFalse(saved.exists());
		// The File overload returns false when the source is gone.
		assertFalse(Evolution.copyFile(saved, new File(dir, "none.txt")));
	}
}
