/*
 * Signs in to Google Play Games for the game's activity. onCreate builds a GoogleApiClient for the
 * Games API in a static field; onStart connects it and onStop disconnects it. A successful
 * connection calls onSignInSucceeded. A failure starts the resolution screen only when the user
 * asked to sign in and a resolution exists, and calls onSignInFailed otherwise. The resolution's
 * result returns under RC_RESOLVE: OK connects again, anything else calls onSignInFailed.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

//the game's base activity: signs in to Google Play Games
public abstract class BaseGameActivity extends Cocos2dxActivity {

	static final String TAG = "BaseGameActivity";
	static final int RC_RESOLVE = 9001;

	/**
	 * Static so the static methods below can reach it; each onCreate replaces it, and it is null
	 * before the first onCreate.
	 */
	private static GoogleApiClient mApiClient;
	//a failed sign-in shows its resolution only when the user asked to sign in
	private static boolean mUserInitiatedSignIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApiClient = new GoogleApiClient.Builder(this, new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				Log.d(TAG, "sign-in succeeded");
				// Cleared so a later automatic connection failure does not open a resolution
				// screen.
				mUserInitiatedSignIn = false;
				onSignInSucceeded();
			}

			@Override
			public void onConnectionSuspended(int cause) {
				// Connects again after a suspension, with no limit on retries.
				mApiClient.connect();
			}
		}, new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				Log.d(TAG, "sign-in failed");
				if (mUserInitiatedSignIn && result.hasResolution()) {
					// Cleared first, so one user request opens at most one resolution screen.
					mUserInitiatedSignIn = false;
					try {
						result.startResolutionForResult(BaseGameActivity.this, RC_RESOLVE);
					} catch (IntentSender.SendIntentException e) {
						// The flag is already cleared, so if this retry fails too, the failure
						// goes to onSignInFailed.
						mApiClient.connect();
					}
				}
				else {
					onSignInFailed();
				}
			}
		}).addApi(Games.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApiClient.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are left to the base activity.
		if (requestCode == RC_RESOLVE) {
			if (resultCode == RESULT_OK) {
				mApiClient.connect();
			}
			else {
				onSignInFailed();
			}
		}
	}

	public static GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public static void beginUserInitiatedSignIn() {
		mUserInitiatedSignIn = true;
		// Setting the flag before connecting lets a failure of this attempt show its resolution.
		mApiClient.connect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
