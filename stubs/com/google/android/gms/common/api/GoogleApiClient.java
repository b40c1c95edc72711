// Stand-in for Google Play services' API client (not rebuilt here): signs in with the device's Google account,
// or fails with a resolution that asks to add one.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		// every API is served by this stand-in
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private boolean connected = false;

	GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/**
	 * connect calls onConnected or onConnectionFailed before it returns, while the Google Play
	 * services client connects asynchronously and reports through these callbacks later.
	 */
	public void connect() {
		if (AccountManager.get(builder.context).getAccountsByType(ACCOUNT_TYPE).length > 0) {
			connected = true;
			builder.callbacks.onConnected(null);
		}
		else {
			Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT);
			addAccount.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE });
			builder.failedListener.onConnectionFailed(new ConnectionResult(addAccount));
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
