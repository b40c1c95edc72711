/*
 * Wraps the store's in-app billing service for one app. startSetup binds to the service and asks
 * whether in-app items are supported, and every later call checks the resulting mSetupDone flag
 * first. A purchase starts in launchPurchaseFlow, which gets a buy intent and starts it for result
 * while keeping the request code and listener, so that handleActivityResult can match the returned
 * result and answer that listener once. Inventory queries and consumption make blocking service
 * calls on a new thread through AsyncCall and deliver their IabResult on the main looper.
 */
package com.vending.mabel.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

//in-app billing on the Play Store's billing service, API version 3.
//Async calls work off the main thread and answer on it. Purchase signatures are not verified here.
public class IabHelper {
	/**
	 * Codes 0 and 3 come from the billing service; the negative codes are produced only by this
	 * helper.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_NOT_SET_UP = -1011;

	/**
	 * Passed as the first argument of every service call.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String BUY_INTENT = "BUY_INTENT";
	static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	//a call whose work is done off the main thread and whose answer is given on it
	abstract class AsyncCall implements Runnable {
		/**
		 * Runs on the background thread, so it may block on the service but must not touch views.
		 */
		abstract IabResult work();

		abstract void answer(IabResult result);

		/**
		 * The result is captured in a final local so the posted Runnable can hand it to answer on
		 * the main thread.
		 */
		public void run() {
			final IabResult result = work();
			mHandler.post(new Runnable() {
				public void run() {
					answer(result);
				}
			});
		}

		/**
		 * Each call starts a fresh thread, so two async calls can run at the same time against the
		 * same service.
		 */
		void start() {
			new Thread(this).start();
		}
	}

	Context mContext;
	boolean mDebugLog = false;
	String mDebugTag = "IabHelper";
	boolean mSetupDone = false;
	IInAppBillingService mService;
	/**
	 * Bound to the main looper whatever thread builds the helper, so every answer and listener
	 * runs on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	//the purchase flow waiting for its activity result
	int mRequestCode;
	/**
	 * Non-null only while a purchase flow waits for its result; handleActivityResult clears it.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept for binding and for the package name, so no activity is
		// held.
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebugLog = enable;
		mDebugTag = tag;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(mDebugTag, msg);
		}
	}

	/**
	 * The listener is called once: at once when binding fails, or later from onServiceConnected.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Only a response of 0 marks setup done; a RemoteException gives -1001 and is
				// reported as "Billing v3 not supported."
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later calls then return -1011 until a new connection succeeds.
				mSetupDone = false;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package makes the bind go only to the store's service.
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false the failure is reported synchronously with code 3, on the
		// caller's thread.
		if (!mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	IabResult notSetUp() {
		return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Launching purchase flow for " + sku);
		// Answers synchronously with -1011 and no purchase, without contacting the service.
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(notSetUp(), null);
			return;
		}
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
			// Stored before the screen starts, because its result arrives later through
			// handleActivityResult.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// An empty fill-in intent and zero flags start the store's intent unchanged.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so a later result under the same request code is not delivered to this
			// failed flow.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the purchase intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase flow."), null);
		}
	}

	//hands the purchase screen's result to the waiting purchase flow; false when the result is not for it
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes or when no flow waits, so the caller can pass the
		// result on.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a listener that starts a new flow keeps that flow's
		// listener.
		mPurchaseListener = null;
		logDebug("Purchase flow result: " + resultCode);
		// Any result code other than RESULT_OK, or missing data, is reported as a user cancel
		// (-1005).
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		// A result without a RESPONSE_CODE extra defaults to 0 and is treated as success.
		int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return true;
		}
		try {
			Purchase purchase = new Purchase(data.getStringExtra(INAPP_PURCHASE_DATA));
			listener.onIabPurchaseFinished(new IabResult(response, "Success"), purchase);
		} catch (JSONException e) {
			// Unparseable purchase JSON is reported as -1002.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Created before the thread starts; answer receives this same object even when the query
		// failed.
		final Inventory inventory = new Inventory();
		new AsyncCall() {
			IabResult work() {
				return queryPurchases(inventory);
			}

			void answer(IabResult result) {
				listener.onQueryInventoryFinished(result, inventory);
			}
		}.start();
	}

	/**
	 * Runs on the background thread; the null continuation token asks for the first batch of owned
	 * items.
	 */
	IabResult queryPurchases(Inventory inventory) {
		if (!mSetupDone) {
			return notSetUp();
		}
		try {
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory.");
			}
			// Each owned item is parsed and added by SKU; a parse failure stops the loop with
			// -1002, leaving the items already added in the inventory.
			for (String purchaseData : owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST)) {
				inventory.addPurchase(new Purchase(purchaseData));
			}
			return new IabResult(response, "Inventory refresh successful.");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse the owned items.");
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new AsyncCall() {
			IabResult work() {
				// The purchase's token identifies what to consume, and the same purchase is handed
				// back to the listener with the result.
				return consume(purchase);
			}

			void answer(IabResult result) {
				listener.onConsumeFinished(purchase, result);
			}
		}.start();
	}

	IabResult consume(Purchase purchase) {
		if (!mSetupDone) {
			return notSetUp();
		}
		try {
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			// The service's response is returned unchanged, e.g. a code of 0 gives "Consumed "
			// plus the SKU.
			return new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
		}
	}
}
