package com.renterel.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.vending.billing.PlayStore;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	PlayStore store = Host.installPlayStore();
	Evolution activity;

	//the test's own sign-in: a session opened from an access token
	void signIn(String... permissions) throws InterruptedException {
		// Null expiry and refresh dates; the permissions passed are the ones the session is
		// granted.
		AccessToken token = AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, Arrays.asList(permissions));
		Session.openActiveSessionWithAccessToken(activity, token, null);
		// Opening the session posts work to the main looper, which settle runs.
		Host.settle();
	}

	//checks the Facebook login last started, which asks for the read permissions, and gives its request code
	int loginAsksReadPermissions() {
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", login.intent.getComponent().getClassName());
		// The login request's permissions are read by reflection.
		List<String> permissions = ReflectionHelpers.callInstanceMethod(login.intent.getSerializableExtra("request"), "getPermissions");
		assertEquals(Arrays.asList("email", "user_friends", "public_profile"), permissions);
		return login.requestCode;
	}

	/**
	 * Tests the game's Facebook login, score sharing and web-service calls, with the Facebook SDK
	 * running under Robolectric and a local HTTP server for the web service. signIn opens a
	 * session from an access token without a login screen, while loginAsksReadPermissions checks
	 * the login activity the game starts and returns its request code. Outcomes reach the game as
	 * FacebookConnection(result, class state, source) native calls. Each test starts the game
	 * through Host.start, which clears the active session and Facebook's cached static context, so
	 * sessions from one test do not carry over.
	 */
	@Test
	public void loginWithoutNetworkToasts() throws Exception {
		activity = Host.start().get();
		// Every network is marked disconnected so the game's connectivity check fails.
		for (NetworkInfo network : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(Evolution.onClickLogin(5, 1));
		assertEquals("No active internet connection ...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOnNewSessionAsksReadPermissions() throws Exception {
		activity = Host.start().get();
		assertTrue(Evolution.onClickLogin(5, 1));
		Host.settle();
		// The request code under which the game started the Facebook login.
		assertEquals(64250, loginAsksReadPermissions());

		//the login's result goes on to Facebook
		activity.onActivityResult(64250, Activity.RESULT_CANCELED, null);
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
	}

	@Test
	public void loginWithOpenSessionTellsTheGame() throws Exception {
		activity = Host.start().get();
		signIn("email");
		// Clears the calls made while the session opened, so only the login's call is checked.
		ShadowEvolution.nativeCalls.clear();
		assertTrue(Evolution.onClickLogin(6, 1));
		// Result 1, with class state 6 and source 1 taken from onClickLogin's arguments.
		Host.expectNativeCalls("FacebookConnection(1,6,1)");
	}

	@Test
	public void webServiceAddsNewUserAndKnowsOldOne() throws Exception {
		activity = Host.start().get();
		String baseURL = activity.getString(R.string.baseURL);
		// The server listens on the port taken from baseURL, so the game's requests reach it
		// in-process.
		HttpServer webService = WebService.start(Uri.parse(baseURL).getPort());
		JSONObject user = new JSONObject().put("objectid", "1001").put("juserdata", "{}");
		// The tasks report with this class state.
		Evolution.classState = 7;
		new Evolution.PostJSONFeedTask().execute(baseURL + "/AddJUser", user.toString());
		new Evolution.PostJSONFeedTask().execute(baseURL + "/AddJUser", user.toString());
		// The first add of user 1001 reports 2 and the repeat reports 1, both with class state 7
		// and source 3.
		Host.expectNativeCalls("FacebookConnection(2,7,3)", "FacebookConnection(1,7,3)");
		webService.stop(0);
	}

	@Test
	public void shareWithPublishPermissionPostsScore() throws Exception {
		activity = Host.start().get();
		signIn("publish_actions");
		Evolution.shareFacbook(8, 3, 120);
		// Waits until a second dialog is shown: the result alert after the progress dialog.
		Host.settle(() -> ShadowDialog.getShownDialogs().size() > 1);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.progress_dialog_text), shadowOf(progress).getMessage());
		// The progress dialog was dismissed once the score was posted.
		assertFalse(progress.isShowing());
		assertEquals("Score posted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void shareWithoutPublishPermissionRequestsIt() throws Exception {
		activity = Host.start().get();
		signIn("email");
		Evolution.shareFacbook(8, 3, 120);
		// Without publish permission, sharing asks for it under request code 100.
		assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void shareWithoutSessionAsksReadPermissionsFirst() throws Exception {
		activity = Host.start().get();
		Evolution.shareFacbook(8, 3, 120);
		Host.settle();
		// With no session, sharing first starts the login that asks for the read permissions.
		loginAsksReadPermissions();
	}
}
