/*
 * Hosts the cocos2d-x game on Android and connects its native code to Google Play billing,
 * Facebook login and sharing, Google Play Games leaderboards, a banner ad, Heyzap interstitial and
 * rewarded ads, and AppsFlyer event tracking. Native code calls the public static methods, which
 * store the caller's native handle in classState. Later asynchronous results pass that handle back
 * through the native callbacks StoreFinish, FacebookConnection, giveAReward and turnMusicSoundON,
 * most of them queued onto the GL thread with queueEvent. A purchase goes launchPurchaseFlow, then
 * mPurchaseFinishedListener, then consumeItem, an inventory query, consumeAsync, a per-SKU consume
 * listener and finally StoreFinish. Facebook state changes arrive in onSessionStateChange, which
 * fetches the user profile and posts it to the web service through PostJSONFeedTask. All shared
 * state is static, so onCreate must run before any entry point, because it sets appContext,
 * mHelper, uiHelper and adView.
 */
package com.renterel.evolution;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.games.Games;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.vending.mabel.util.IabHelper;
import com.vending.mabel.util.IabResult;
import com.vending.mabel.util.Inventory;
import com.vending.mabel.util.Purchase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.cpp.BaseGameActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static getApiClient and beginUserInitiatedSignIn calls used for leaderboards come from
 * BaseGameActivity, which also calls onSignInSucceeded and onSignInFailed.
 */
public class Evolution extends BaseGameActivity {
	
	  
	/**
	 * Bundle key that onSaveInstanceState uses to store pendingAnnounce.
	 */
	private static final String PENDING_ANNOUNCE_KEY = "pendingAnnounce";
	/**
	 * True while a score share is waiting for publish permission. When the session reports
	 * OPENED_TOKEN_UPDATED, tokenUpdated checks this flag and calls shareFacbook again with the
	 * stored level and score.
	 */
	private static boolean pendingAnnounce = false;
	/**
	 * Request code given to the publish-permission request. mHelper does not claim it in
	 * onActivityResult, so the result goes to uiHelper.
	 */
	private static final int REAUTH_ACTIVITY_CODE =100;
	
	static{
		// The static initializer runs when the class loads, before onCreate. Every native method
		// below needs this library, and a call made without it fails with UnsatisfiedLinkError.
		System.loadLibrary("cocos2dcpp");
	}
	
	private static native void turnMusicSoundON(long tag);
	/**
	 * res is 0 on error, 1 for an existing user and 2 for a new user. source is 3 when the value
	 * comes from the web-service reply and 1 when onClickLogin finds the session already open.
	 */
	public static native void FacebookConnection(int res, long classS, int source);
	public static native void StoreFinish(int nIndex, long classS);
	
	private native void giveAReward(long classState);
	private static native void cacheRewardedVideo(boolean isCached);
	
	/**
	 * params[0] is the URL and params[1] is the JSON body. doInBackground does the blocking POST
	 * off the UI thread, and onPostExecute runs on the UI thread with the reply's first line.
	 */
	public static class PostJSONFeedTask extends AsyncTask<String, Void, String> {		
	    @Override
	    protected String doInBackground(String... params) {
	        return postJsonFeed(params[0], params[1]);
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	    	// A null reply sends no callback at all. An empty string is different: new
	    	// JSONObject("") throws JSONException, so the catch below reports result 0.
	    	if(result != null){
	    			try {
						JSONObject result_jsonobject = new JSONObject(result);
						String serverResponse = result_jsonobject.getString("status");
						// Declared final so the Runnable below can capture it.
						final int facebookResult;
						if(serverResponse.equals("JExist")){
							//old user
							facebookResult = 1;
							Log.d(TAG, " old user ");
						}
						else if(serverResponse.equals("JAdded")){
							//new user
							facebookResult = 2;
							Log.d(TAG, " new user ");
						}
						else{
							facebookResult = 0;
							Log.d(TAG, "some error");
						}
						// Native code is only called on the GL render thread, so the result is
						// queued rather than passed directly.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	 			            @Override
	 			            public void run() {
	 			            	// classState is read when the runnable runs, not when it is
	 			            	// queued, so the callback gets whatever handle was stored last.
	 			            	FacebookConnection(facebookResult, classState,  3);
	 			            }
	 			        });
						
					} catch (JSONException e) {
						e.printStackTrace();
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	 			            @Override
	 			            public void run() {
	 			            	FacebookConnection(0, classState,  3);
	 			            }
	 			        });
					}
    		}
	    }
	}
	
	//native object passed back to the game callbacks
	static long classState = 0;
	
	//for googlePlay billing 
	static final String Billing = "ingamebilling";

    // The helper object
    static IabHelper mHelper;

    // SKUs for our products
    static final String ITEM_SKU1 = "mbl.evo.swaps3";
    static final String ITEM_SKU2 = "mbl.evo.swaps7";
    static final String ITEM_SKU3 = "mbl.evo.swaps12";
    static final String ITEM_SKU4 = "mbl.evo.disable_ads";
    static final String ITEM_SKU5 = "mbl.evo.restorePurchase";
    //test item 
    static final String ITEM_SKU_TEST = "android.test.purchased";
	
    /**
     * Set to this activity in onCreate. Many methods cast it to Activity, so it must always hold
     * the activity and never the application context.
     */
    static Context appContext;
    /**
     * Created once by loadAdMob and reset to null by removeAdmobJNI. Every JNI ad method checks it
     * for null before use.
     */
    private static PublisherAdView adView;
    static final String TAG = "Evolution";
    /**
     * level and score are stored by shareFacbook, so runThread and a retry through tokenUpdated
     * post the same values.
     */
    static int level;
    static int score;
    
    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass that holds the read
     * permissions requested at login.
     */
    private static final ArrayList<String> PERMISSIONS_READ = new ArrayList<String>() {{
    	add("email");
    	add("user_friends");
    	add("public_profile");
    }};
    /**
     * shareFacbook posts only when the session's permissions contain every entry of this list.
     */
    private static final ArrayList<String> PERMISSIONS_POST = new ArrayList<String>() {{
    	add("publish_actions");
    }};
    private static final Uri M_FACEBOOK_URL = Uri.parse("http://m.facebook.com");
    
 // UiLifecycleHelper instance to mange the Session
	private static UiLifecycleHelper uiHelper;
	protected static boolean flag = false;
	/**
	 * Shown by postResultOnFacebook. dismissProgressDialog sets it back to null, so a second
	 * dismissal skips the dismiss call.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Set when a share was requested before the session was open. onSessionStateChange then asks
	 * for publish permission once the login completes.
	 */
	static boolean bPerformPost = false;
	static boolean bPostSomething = false;
	/**
	 * Flipped on each pass through a publish-permission branch. A request is made only when it was
	 * false, so repeated calls alternate: false requests and becomes true, and the next call makes
	 * no request and sets it back to false.
	 */
	static boolean bFlag = false;
	static int m_sceneTag;
	
	
	/**
	 * Receives the result of every launchPurchaseFlow call. A successful purchase of any of the
	 * four SKUs is sent to consumeItem. For ITEM_SKU4 that method only reports to native code and
	 * does not consume the item.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase){

			// Test for failure before reading purchase. A failure code other than user-cancel or 7
			// shows nothing and sends nothing to native code.
			if(result.isFailure()){ //The user canceled the purchase or error

				if(IabHelper.IABHELPER_USER_CANCELLED == result.getResponse()){
					Toast.makeText(appContext, "You canceled purchase", Toast.LENGTH_LONG).show();

				}else if(7 == result.getResponse()){
					//item already owned: consume it and reward the user
					mHelper.queryInventoryAsync(mGotInventoryOnCreateListener);
				}
			}
			else if(purchase.getSku().equals(ITEM_SKU1)){
				consumeItem(ITEM_SKU1);
			}
			else if(purchase.getSku().equals(ITEM_SKU2)){
				consumeItem(ITEM_SKU2);
			}
			else if(purchase.getSku().equals(ITEM_SKU3)){
				consumeItem(ITEM_SKU3);
			}
			else if(purchase.getSku().equals(ITEM_SKU4)){
				consumeItem(ITEM_SKU4);
			}
		}
	};

	/**
	 * Runs only when the consume succeeded. On failure StoreFinish is never called, so native code
	 * gets no reply. The tracking event and StoreFinish run together on the GL thread.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener1 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) 
			{
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() 
				{
		            @Override
		            public void run() 
		            {
		            	AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU1, "get"+ITEM_SKU1);
		            	StoreFinish( 3, classState);
		            }
		        });
			}
		}
	};
	/**
	 * Same flow as mConsumeFinishedListener1, for ITEM_SKU2.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener2 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) 
			{
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() 
				{
		            @Override
		            public void run() 
		            {
		            	AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU2, "get"+ITEM_SKU2);
		            	 StoreFinish(7, classState);
		            }
		        });
			}
		}
	};
	/**
	 * Same flow as mConsumeFinishedListener1, for ITEM_SKU3.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener3 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess())
			{
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() 
				{
		            @Override
		            public void run() 
		            {
		            	AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU3, "get"+ITEM_SKU3);
		            	 StoreFinish(12, classState);
		            }
		        });
			}
		}
	};
	/**
	 * Only reached if consumeAsync is given an ITEM_SKU4 purchase, which consumeItem never does.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener4 = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		            @Override
		            public void run() {
		            	AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU4, "get"+ITEM_SKU4);
		            	StoreFinish(666, classState);
		            }
		        });
			}
		}
	};


	/**
	 * Runs after billing setup succeeds, and again when a purchase fails with code 7. Each pass
	 * consumes at most one consumable, checked in the order SKU1, SKU2, SKU3.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryOnCreateListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// A failed query does nothing, so this path never loads the banner.
			if (result.isFailure()) {
			}
			else {

				if(inventory.hasPurchase(ITEM_SKU1)){
					consumeItem(ITEM_SKU1);
				}
				else if(inventory.hasPurchase(ITEM_SKU2)){
					consumeItem(ITEM_SKU2);
				}
				else if(inventory.hasPurchase(ITEM_SKU3)){
					consumeItem(ITEM_SKU3);
				}
				else{
					// The banner is loaded only when no consumable was owned and the remove-ads
					// SKU was not owned. If a swap pack is still unconsumed, this pass loads no
					// ad.
					if(!inventory.hasPurchase(ITEM_SKU4)){
						//remove_ads not bought, so show the banner
						PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
						adView.loadAd(adRequest);
					}
				}
			}
		}
	};

	//restores the already purchased items
	static IabHelper.QueryInventoryFinishedListener mGotInventoryRestoreListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
			}
			else {

				if(inventory.hasPurchase(ITEM_SKU1)){
					consumeItem(ITEM_SKU1);
				}
				else if(inventory.hasPurchase(ITEM_SKU2)){
					consumeItem(ITEM_SKU2);
				}
				else if(inventory.hasPurchase(ITEM_SKU3)){
					consumeItem(ITEM_SKU3);
				}
				else{
					if(inventory.hasPurchase(ITEM_SKU4)){
						//remove_ads was bought, restore it
						consumeItem(ITEM_SKU4);
					}
				}
			}
		}
	};


	/**
	 * The handle is stored before the flow starts so the consume listener can reply to this
	 * caller. Request code 5000 keeps this purchase separate from the others (5001 to 5003). The
	 * result only arrives if onActivityResult forwards it to mHelper.
	 */
	public static void buy03swaps(long classState1)
	{
		Log.d(Billing, "buy 3 swaps was pressed");
		classState = classState1;
		AppsFlyerLib.sendTrackingWithEvent(appContext, "purchase03swaps", "buy 3 swaps was pressed");
		mHelper.launchPurchaseFlow((Activity)appContext, ITEM_SKU1, 5000,   
        mPurchaseFinishedListener, "mypurchasetokenbuy03swaps");
	}
	/**
	 * Same flow as buy03swaps for ITEM_SKU2, with request code 5001.
	 */
	public static void buy07swaps(long classState1)
	{
		Log.d(Billing, "buy 7 swaps was pressed");
		classState = classState1;
		AppsFlyerLib.sendTrackingWithEvent(appContext, "purchase07swaps", "buy 7 swaps was pressed");
		mHelper.launchPurchaseFlow((Activity)appContext, ITEM_SKU2, 5001,   
        mPurchaseFinishedListener, "mypurchasetokenbuy07swaps");
	}
	/**
	 * Same flow as buy03swaps for ITEM_SKU3, with request code 5002.
	 */
	public static void buy12swaps(long classState1)
	{
		Log.d(Billing, "buy 12 swaps was pressed");
		classState = classState1;
		AppsFlyerLib.sendTrackingWithEvent(appContext, "purchase12swaps", "buy 12 swaps was pressed");
		mHelper.launchPurchaseFlow((Activity)appContext, ITEM_SKU3, 5002,   
        mPurchaseFinishedListener, "mypurchasetokenbuy12swaps");
	}
	//in game billing methods 

	public static void buyRemoveAds(long classState1)
	{
		Log.d(Billing, "buy remove ads was pressed");
		classState = classState1;
		AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU4, "buy remove ads was pressed");
		mHelper.launchPurchaseFlow((Activity)appContext, ITEM_SKU4,5003,   
				mPurchaseFinishedListener, "mypurchasetokenremoveads");
	}

	/**
	 * Only queries the inventory. mGotInventoryRestoreListener decides what to consume or report.
	 */
	public static void restorePurchase(long classState1)
	{
		Log.d(Billing, "restore Purchase button was pressed");
		classState = classState1;
		mHelper.queryInventoryAsync(mGotInventoryRestoreListener);
	}

	/**
	 * Each branch queries the inventory again to get the Purchase object that consumeAsync needs,
	 * then hands it to the listener for that SKU. An SKU that matches no branch does nothing.
	 */
	public static void consumeItem(String item)
	{
		if(item.equals(ITEM_SKU1)){
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

					if (result.isFailure()) {
						Log.d(Billing, "Consumption item "+ ITEM_SKU1 +" failed , result: "+result);
					}
					else {
						mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU1), mConsumeFinishedListener1);
					}
				}
			});
		}
		else if(item.equals(ITEM_SKU2)){
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

					if (result.isFailure()) {
						Log.d(Billing, "Consumption item "+ ITEM_SKU2 +" failed , result: "+result);
					}
					else {
						mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU2), mConsumeFinishedListener2);
					}
				}
			});
		}
		else if(item.equals(ITEM_SKU3)){
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

					if (result.isFailure()) {
						Log.d(Billing, "Consumption item "+ ITEM_SKU3 +" failed , result: "+result);
					}
					else {
						mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU3), mConsumeFinishedListener3);
					}
				}
			});
		}
		else if(item.equals(ITEM_SKU4)){
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

					if (result.isFailure()) {
						Log.d(Billing, "Consumption item "+ ITEM_SKU4 +" failed , result: "+result);
					}
					else {
						// The remove-ads SKU is never consumed, so ownership stays and later
						// inventory queries keep skipping the banner. Only the native callback
						// runs here.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				            @Override
				            public void run() {
				            	AppsFlyerLib.sendTrackingWithEvent(appContext, ITEM_SKU4, "get"+ITEM_SKU4);
				            	// StoreFinish is skipped when no native handle has been stored
				            	// yet.
				            	if(classState != 0){
				            		  StoreFinish(666, classState);
				            	}

				            }
				        });
					}
				}
			});
		}
	}
	//end of in game billing 
	
	public static boolean copyFile(File fSrc, File fDest) {
		// try-with-resources closes both streams, even when the copy fails. FileOutputStream
		// truncates an existing destination. read returns -1 at end of file, which ends the loop.
		try (FileInputStream in = new FileInputStream(fSrc);
				FileOutputStream out = new FileOutputStream(fDest)) {
		    byte[] buf = new byte[1024];
		    int len;
		    while ((len = in.read(buf)) > 0){
		        out.write(buf, 0, len);
		    }
		    return true;
	    } catch (IOException e) {
			// Any IOException, including a missing source, returns false. The destination may be
			// left partly written.
			Log.v("cocos2d-x", "Could not copy file: "+fSrc+" to "+fDest);
	        
			e.printStackTrace();
	    }
		
		return false;
	}
	
	/**
	 * Wraps the paths as File objects and delegates to the File overload.
	 */
	public static boolean copyFile(String pathSrc, String pathDest) {
		return copyFile(new File(pathSrc), new File(pathDest));
	}

	/**
	 * Returns true when the path is already a directory. If the path names a regular file,
	 * isDirectory is false and mkdirs fails, so the result is false.
	 */
	public static boolean createFolder(String path) {
		boolean ok = true;
		try {
			// Create the directory
			File folder = new File(path);
			if (!folder.isDirectory()) {
				ok = folder.mkdirs();
			}
		} catch (SecurityException e) {
			Log.v("cocos2d-x", "Could not create folder: " + path);
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}
	
	public static boolean deleteFile2(String path)
	{
		boolean ok = true;
		try 
		{
			File f = new File(path);
			// File.delete returns false, without throwing, for a missing file. The log line below
			// is written whatever the outcome.
			ok = f.delete();
			 Log.d("evo", "delete file");
			
		} catch (Exception e) 
		{
			Log.v("cocos2d-x", "Could not delete file (maybe already deleted): "+path);
	        
			e.printStackTrace();
			ok = false;
	    }
		
		return ok;
	}
	
	/**
	 * The billing helper checks the request code first and returns false for codes it did not
	 * start. Only then do Facebook login, permission and dialog results go to uiHelper. Without
	 * this order, purchase results would never reach mPurchaseFinishedListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(!mHelper.handleActivityResult(requestCode, resultCode, data)){
	    	//here we will pass the result to the facebook dialog .. 

	    	uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
	            @Override
	            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	                Log.e("Evolution", String.format("Facebook Error: %s", error.toString()));
	            }

	            @Override
	            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	            	 pendingCall.describeContents();
	                Log.i("Evolution", " Facebook Success!");
	            }
	        });  
	    }

	   
	}
	
    /**
     * Ignores sessions that are not open. A token update, as after a publish grant, resumes a
     * pending share. The first open after a share that was requested before login asks for publish
     * permission. Any other open fetches the user profile and posts it to the server.
     */
    private static void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	if ((session != null && session.isOpened())){
    		//onSessionStateChange
    		if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
    			tokenUpdated();
    		} 
    		else if(session.isOpened() && bPerformPost){
    			if(!bFlag){
    				requestPublishPermissions(session);
    				bFlag = !bFlag;
    				pendingAnnounce = true;
    				bPerformPost = false;
    				fetchUserInfoDetailHandler();
    			}
    			else{
    				bFlag = !bFlag;
    			}
    		}
    		else if(session.isOpened())
    		{
    			fetchUserInfoDetailHandler();
    		}
    	}
	 }

	/**
	 * One callback is shared by uiHelper, openForRead and openActiveSession, so every session
	 * change arrives in onSessionStateChange.
	 */
	private static Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
	        onSessionStateChange(session, state, exception);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// appContext is set first because uiHelper, loadAdMob and the billing listeners all cast
		// or read it.
		appContext = this;
		
		AppsFlyerLib.setAppsFlyerKey(appContext.getResources().getString(R.string.AppsFlyerDev_Key));
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.sendTracking(getApplicationContext());
		AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "registration", "");
		
		// uiHelper gets this activity's lifecycle calls below, which keep the Facebook session in
		// step with the activity.
		uiHelper = new UiLifecycleHelper((Activity)appContext, callback);
		uiHelper.onCreate(savedInstanceState);
		
		String publisherId = "YOUR_HEYZAP_PUBLISHER_ID";
		HeyzapAds.start(publisherId, this);
		setupCallbacks();
		
		// Only creates and places the banner. Loading it waits for the inventory query, so owners
		// of the remove-ads item never see a banner request.
		loadAdMob();
		
		mHelper = new IabHelper(this, getResources().getString(R.string.base64EncodedPublicKey));
		mHelper.enableDebugLogging(false, Billing);
		// Setup is asynchronous, and the first inventory query runs only after it succeeds. If
		// setup fails, neither the consumables check nor the banner load happens.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(Billing, "In-app Billing setup failed: " + result);
				}
				else {
					Log.d(Billing, "In-app Billing is set up OK");
					mHelper.queryInventoryAsync(mGotInventoryOnCreateListener);
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}
	
	/**
	 * onStop, onResume and onPause each call super, then forward to uiHelper.
	 */
	@Override
	public void onStop() {
	    super.onStop();
	    Log.i(TAG, "onStop");
	    uiHelper.onStop();
	}
    
	@Override
	public void onResume() {
	    super.onResume();
	    Log.i(TAG, "onResume");
    	uiHelper.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    Log.i(TAG, "OnPause");
	    uiHelper.onPause();
	}
	
	
	/**
	 * The ad view is destroyed before super.onDestroy, while the activity is still valid.
	 */
	@Override
	public void onDestroy() {
	    if (adView != null) {
	        adView.destroy();
	    }
		
	    uiHelper.onDestroy();
	    super.onDestroy();  
	}
	
	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	 
	    outState.putBoolean(PENDING_ANNOUNCE_KEY, pendingAnnounce);
	  }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
      	// The EGL config chooser asks for 5/6/5 bits of red/green/blue, no alpha, a 16-bit depth
      	// buffer and an 8-bit stencil buffer.
      	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
      	// Evolution should create stencil buffer
      	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
      	
      	return glSurfaceView;
    }
	
	//here is the login part
	@Override
	public void onSignInFailed()
	{
	}
	
	@Override
	public void onSignInSucceeded()
	{
	}
	
	/**
	 * When not connected, the first call starts sign-in. A call made after sign-in opens the
	 * leaderboard list with request code 1.
	 */
	public static void connectGooglePlus() {
		
		if(!getApiClient().isConnected())
		{
			beginUserInitiatedSignIn();
		}
		else
		{
			Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(getApiClient());
			((Activity)appContext).startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Scores are dropped when the games client is not connected. Score and Level each go to their
	 * own leaderboard.
	 */
	public static void submitScoreLevel(int Score, int Level) {
		
		if(getApiClient().isConnected())
		{
			Games.Leaderboards.submitScore(getApiClient(), appContext.getString(R.string.BestPoints_leaderboard), Score);
			Games.Leaderboards.submitScore(getApiClient(), appContext.getString(R.string.HighestLevel_leaderboard), Level);
		}
	}
	//here we will manage the login with Facebook
	public static boolean onClickLogin(long state, int source) {
		classState = state;
		m_sceneTag = source;
		boolean bPostSomething = false;
		if(!checkNetwork()){
			Log.d(TAG, "no internet connection");
			Toast.makeText(appContext, "No active internet connection ...", Toast.LENGTH_SHORT).show();
		}
		else{
			Session session = Session.getActiveSession();
			if (!session.isOpened() && !session.isClosed()) {
				Session.OpenRequest request = new Session.OpenRequest((Activity)appContext);
				request.setPermissions(PERMISSIONS_READ);
				request.setCallback(callback);
				request.setRequestCode(64250);
				session.openForRead(request);
			} else if (session.isClosed()) {
				Session.openActiveSession((Activity)appContext, true, PERMISSIONS_READ, callback);
			}
			else if(session.isOpened()) {
				//session already connected to facebook, notify the game through JNI
				Log.d(TAG, " session already connected to facebook");
				bPostSomething = true;
				FacebookConnection(1, classState,  1);
				return bPostSomething;
			}
			bPostSomething = true;
		}

		return  bPostSomething;
	}
	
	 /**
	  * A null session is ignored. The grant comes back through onActivityResult and uiHelper as
	  * OPENED_TOKEN_UPDATED, which leads to tokenUpdated.
	  */
	 private static void requestPublishPermissions(Session session) {
		 
	    if (session != null) {
	        // Request publish permissions
	        Session.NewPermissionsRequest newPermissionsRequest
	                = new Session.NewPermissionsRequest((Activity)appContext, PERMISSIONS_POST).setRequestCode(REAUTH_ACTIVITY_CODE);
	        session.requestNewPublishPermissions(newPermissionsRequest);
	    }
	}
	 
	 /**
	  * Opens the session for read when it is new or closed. An already open session is left alone.
	  */
	 private static void requestReadPermissions(Session session) {
		 
		 if(!session.isOpened() && !session.isClosed()){
			 session.openForRead(new Session.OpenRequest((Activity)appContext).setPermissions(PERMISSIONS_READ).setCallback(callback));
		 }
		 else if (session.isClosed()) {
			Session.openActiveSession((Activity)appContext, true, PERMISSIONS_READ, callback);
		}
	}
	
	/**
	 * Posts when publish permission is already held. Otherwise it marks the share pending and
	 * requests permission, which is gated by bFlag. With no open session it opens one for read and
	 * sets bPerformPost. Trace: without publish_actions and with bFlag false, a request is made.
	 * After the grant, tokenUpdated calls this method again, and containsAll now passes, so
	 * runThread posts.
	 */
	public static void shareFacbook(long state, int lv, int sc) {
		
		classState = state;
		level = lv;
		score = sc;
		pendingAnnounce = false;
		
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()){
			
			List<String> permissions = session.getPermissions();
			
			if(permissions.containsAll(PERMISSIONS_POST)){
				runThread();
			}
			else
			{
				pendingAnnounce = true;
				if(!bFlag){
					requestPublishPermissions(session);
					bFlag = !bFlag;
				}
				else{
					bFlag = !bFlag;
				}
			}
			
		}
		else
		{
			requestReadPermissions(session);
			bPerformPost = true;
		}
	}

	/**
	 * Token updates that come without a pending share are ignored, so a plain token refresh never
	 * posts again.
	 */
	private static void tokenUpdated() {
		
		if (pendingAnnounce) {
			shareFacbook(classState, level, score);
	    }
	}
	/**
	 * The new thread hands the work straight back to the UI thread, because postResultOnFacebook
	 * creates dialogs, which need the UI thread.
	 */
	private static void runThread(){
		Thread thread = new Thread() {
		    @Override
		    public void run() {
		    	((Activity)appContext).runOnUiThread(new Runnable() {
         			
		            
         			@Override
         			public void run() { 
         				AppsFlyerLib.sendTrackingWithEvent(appContext, "PostOnFacebookLevelResult","PostOnFacebookLevelResult"); 
         				postResultOnFacebook(level, score);
         		    }
         		});
		    }
		};
		thread.start();
	}
	/**
	 * Each call also builds and shows the "Score posted" alert, both from the object error path
	 * and from the action callback.
	 */
	private static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appContext);
        alertDialogBuilder.setTitle("Score posted");
        alertDialogBuilder
   		.setMessage("Check your Facebook profile or activity log to see the story.")
			.setCancelable(false)
			.setNegativeButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
			});
        
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
	/**
	 * Sends two requests in one batch. The first creates the level object, and the second creates
	 * the action that refers to it. For level 4 and score 1200, the object gets the title "Level
	 * 4" and the description "with score 1200". Its URL is baseURL + "/RedirectToApp/" + the
	 * Facebook app id. The indeterminate progress dialog stays up until a callback dismisses it.
	 */
	static void postResultOnFacebook(int level, int score) {
		
		progressDialog = ProgressDialog.show(appContext, "" ,appContext.getResources().getString(R.string.progress_dialog_text), true); 
		
		RequestBatch requestBatch = new RequestBatch();

		// We first need to create the level object
		OpenGraphObject objLevelPass = OpenGraphObject.Factory.createForPost("mblevolution:level");

    	JSONObject iPath = new JSONObject();
    	try { 
    		 iPath.put("user_generated", "false");
    		 iPath.put("url", "fbstaging://graph.facebook.com/staging_resources/MDExNDM5MjcxMzQ5NjYyODgzOjE3Mzg0NDU4ODQ=");
    		 
    		} catch (JSONException e) {
    		 e.printStackTrace();
    		}
    	objLevelPass.setProperty("image", iPath);
    		
    	String lv = String.format("Level %d", level);
    	objLevelPass.setTitle(lv);
    	StringBuilder wsurl = new StringBuilder(appContext.getResources().getString(R.string.baseURL));
    	wsurl.append("/RedirectToApp/");
    	wsurl.append(appContext.getResources().getString(R.string.facebook_app_id));
    	objLevelPass.setUrl(wsurl.toString());
    	
    	String description = String.format("with score %d", score);
		objLevelPass.setDescription(description); 
		
		// We need a callback for the object, it only reports errors
		Request.Callback objLevelCallback = new Request.Callback() {
		    public void onCompleted(Response response) {
		    	FacebookRequestError error = response.getError();
		    	
		    	if(error != null){
		    		dismissProgressDialog();
		    		Log.i(TAG, error.getErrorMessage());
		    	}
		    }
		};
		Request objLevelPassRequest = Request.newPostOpenGraphObjectRequest(
		Session.getActiveSession(), objLevelPass, objLevelCallback);
		
		// Next, we populated the entry in the batch with a key of 'objectCreate'
		objLevelPassRequest.setBatchEntryName("objectCreate");
		requestBatch.add(objLevelPassRequest);
		
		// Now, comes the final part: the action that completes the level.
		OpenGraphAction levelAction = OpenGraphAction.Factory.createForPost("mblevolution:complete");
	
		// We now take the object we got back, and insert
		// it into the action when it is ready.
		// All you need to know, is that the id of the batch entry needs
		// to match the $. in the next line
		levelAction.setProperty("level", "{result=objectCreate:$.id}");
		// Marks the action as explicitly shared by the user.
		levelAction.setProperty("fb:explicitly_shared", "true");
		// Lastly, we need a callback
		Request.Callback actionCallback = new Request.Callback() {
		// Dismisses the dialog whether or not the action request failed.
		public void onCompleted(Response response) {
		   //graph story created 
			dismissProgressDialog();
			}
		};
		// Now we add it to the batch
		Request actionRequest = Request.newPostOpenGraphActionRequest(
		Session.getActiveSession(), levelAction, actionCallback);
		requestBatch.add(actionRequest);
		
		// Finally , then we execute the request
		requestBatch.executeAsync();
	}
	
	
	 /**
	  * Only WIFI and MOBILE network types count, compared without case. A device connected only
	  * through another type, such as ethernet, returns false.
	  */
	 private static boolean checkNetwork() {
		    boolean WIFIAvailable=false;
		    boolean MOBILEAvailable=false;
		    ConnectivityManager conManager1 = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo[] networkInfo = conManager1.getAllNetworkInfo();
		    for (NetworkInfo netInfo : networkInfo) {
		        if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
		            if (netInfo.isConnected())
		                WIFIAvailable=true;
		        if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
		            if (netInfo.isConnected())
		                MOBILEAvailable = true;   
		       }     
		    return (WIFIAvailable || MOBILEAvailable);
	}
	 
	/**
	 * The package lookup throws NameNotFoundException when the Facebook app is not installed,
	 * which gives false.
	 */
	public Boolean checkFbInstalled() {
	    PackageManager pm = getPackageManager();
	    boolean flag = false;
	    try {
	        pm.getPackageInfo("com.facebook.katana",PackageManager.GET_ACTIVITIES);
	        flag = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        flag = false;
	    }
	    return flag;
	}
	 
	 /**
	  * Runs the /me request asynchronously. A null user, as on a request error, stops the chain
	  * without posting anything.
	  */
	 private static void fetchUserInfoDetailHandler() {
			Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
	
		    	@Override
		    	public void onCompleted(GraphUser user, Response response) {
		    		if (user != null) {
		    			fetchUserInfoDetail(user);
		    		}
		    	}
	    	});
	
		    request.executeAsync();
	    } 
		
		//sends the user's graph data to the web service and returns the posted JSON
	    private static String fetchUserInfoDetail(GraphUser user) {
			
	        JSONObject result = null;
	    if (user != null) {
			
	        	JSONObject jsonObject = user.getInnerJSONObject();
	         	try {
	    			result = new JSONObject();
	    			result.put("objectid", user.getId());
	    			result.put("juserdata", jsonObject.toString());
		    		
	    			StringBuilder wsurl = new StringBuilder(appContext.getResources().getString(R.string.baseURL));
	    			wsurl.append("/AddJUser");
	    			PostJSONFeedTask postJSON = new PostJSONFeedTask();
	    			postJSON.execute(wsurl.toString(), result.toString());
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	        }
	     return result.toString();
	    }

	    /**
	     * FQL query through /fql for at most 25 friends, with their uid, name and picture.
	     */
	    private void fetchUserFriendListHandler() {
	        String fqlQuery = "SELECT uid, name, pic_square FROM user WHERE uid IN " +
	                "(SELECT uid2 FROM friend WHERE uid1 = me() LIMIT 25)";
	        Bundle params = new Bundle();
	        params.putString("q", fqlQuery);
	        Session session = Session.getActiveSession();
	        Request request = new Request(session,
	                "/fql",
	                params,
	                HttpMethod.GET,
	                new Request.Callback() {
	                    public void onCompleted(Response response) {
	                        fetchUserFriendList(response);
	                    }
	                });

	        Request.executeBatchAsync(request);
	    }

	    /**
	     * Builds one line per friend, as "facebook id: X friend name: Y". It returns an empty
	     * string when the response has no graph object, and the lines built so far if a
	     * JSONException occurs.
	     */
	    private String fetchUserFriendList(Response response) {
	        StringBuilder userFriendlist = new StringBuilder("");
	       
	            GraphObject go  = response.getGraphObject();
	            if(go != null){
	                JSONObject jso = go.getInnerJSONObject();
	                try {
	                	
	                    JSONArray arr = jso.getJSONArray("data");
	                    for (int i = 0; i < (arr.length()); i++) {
	                        JSONObject friend_info = (JSONObject) arr.get(i);
	                        userFriendlist.append(String.format("facebook id: %s",
	                                friend_info.get("uid")));
	                        userFriendlist.append(String.format(" friend name: %s\n",
	                                friend_info.get("name")));
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	            }
	        return userFriendlist.toString();
	    }
	    
	    /**
	     * Blocks the calling thread, so it is only called from doInBackground. It returns only the
	     * first line of the response body. Any exception gives "", and an empty body gives null
	     * because readLine returns null.
	     */
	    public static String postJsonFeed(String URL, String Json){
	        String resultString="";
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        try{ 

	             
	             HttpPost request = new HttpPost(URL);
	            
	              request.setHeader("Accept", "application/json");  
	              request.setHeader("Content-type", "application/json");  
	              
	              StringEntity entity = new StringEntity(Json);  
	              request.setEntity(entity);  

	              HttpResponse response = httpClient.execute(request); 

	              
	              BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));  
	        

	              resultString = rd.readLine();
	              if(resultString != null){
	            	  Log.d("****Status Line***","Webservice: "+ resultString);
	              }
	             
	        }
	        catch(Exception e){
	             e.printStackTrace();
	        }
	        finally{
	             // Runs on both success and failure. Each call shuts down its own client's
	             // connections.
	             httpClient.getConnectionManager().shutdown();
	        }
	        return resultString;
	    }

	    /**
	     * Creates the banner once, at bottom centre of a RelativeLayout added over the cocos2d-x
	     * frame layout. It makes no ad request, so loading is left to the inventory listener or
	     * loadAdmobJNI. It touches views, so it must run on the UI thread, as it does from
	     * onCreate.
	     */
	    public static void loadAdMob() {
	    	Log.i(TAG, "Load ads is loaded");
	        if (adView == null) {
	        	adView = new PublisherAdView((Activity)appContext);
	        	
	        	adView.setAdUnitId(appContext.getString(R.string.AD_UNIT_ID));
	        	adView.setAdSizes(AdSize.BANNER);
				
				// Place the banner at the bottom center of the screen
	        	RelativeLayout relativeLayout = new RelativeLayout(appContext);
	        	Cocos2dxActivity.framelayout.addView(relativeLayout);
	        	RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
        			      RelativeLayout.LayoutParams.WRAP_CONTENT,
        			      RelativeLayout.LayoutParams.WRAP_CONTENT
        			);
	        	adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        	
        	
	        	adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	
	        	relativeLayout.addView(adView,adViewParams);
        	
	        }
	    }
	    
	    /**
	     * Called from native code off the UI thread, so the view work is posted with
	     * runOnUiThread. After removeAdmobJNI this only logs.
	     */
	    public static void loadAdmobJNI()
	    {
	    	((Activity)appContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() 
	            {
	            	if(adView != null)
	            	{
	            		Log.i(TAG, "static public void loadAdmobJNI() is called");
	            		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	            		adView.loadAd(adRequest);
	            	}
	            	else
	            	{
	            		Log.i(TAG, "adView == null");
	            	}
	            }
	        });
	    }
	    
	    /**
	     * Destroys the banner, detaches it from its RelativeLayout and resets the field. Later JNI
	     * ad calls then only log, until loadAdMob creates a new banner.
	     */
	    public static void removeAdmobJNI()
	    {
	    	((Activity)appContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() 
	            {
	            	if(adView != null)
	            	{
	            		Log.i(TAG, "static public void removeAdmobJNI is called");
	            		adView.destroy();
	            		((RelativeLayout) adView.getParent()).removeView(adView);
	            		adView = null;
	                }
	            	else
	            	{
	            		Log.i(TAG, "adView == null");
	            	}
	            }
	        });
	    }
	    
	    /**
	     * Only changes INVISIBLE to VISIBLE. Any other state, such as GONE, is left as it is.
	     */
	    public static void unHideAdmobJNI()
	    {
	    	((Activity)appContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() 
	            {
	            	if(adView != null)
	            	{
	            		Log.i(TAG, "static public void unHideAdmobJNI() is called");
	            		if(adView.getVisibility() == View.INVISIBLE)
	            		{
	            			adView.setVisibility(View.VISIBLE);
	            		}
	            	}
	            	else
	            	{
	            		Log.i(TAG, "adView == null");
	            	}
	            }
	        });
	    }
	    
	    /**
	     * Only changes VISIBLE to INVISIBLE. The banner keeps its layout space while hidden.
	     */
	    public static void hideAdmobJNI()
	    {
	    	((Activity)appContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() 
	            {
	            	if(adView != null)
	            	{
	            		Log.i(TAG, "static public void hideAdmobJNI() is called");
	            		if(adView.getVisibility() == View.VISIBLE)
	            		{
	            			adView.setVisibility(View.INVISIBLE);
	            		}
	            	}
	            	else
	            	{
	            		Log.i(TAG, "adView == null");
	            	}
	            }
	        });
	    }
	    
	    /**
	     * Sends a new ad request to the existing banner, the same request loadAdmobJNI sends.
	     */
	    public static void refreshAdmobJNI()
	    {
	    	((Activity)appContext).runOnUiThread(new Runnable() 
	    	{
	            public void run() 
	            {
	            	if(adView != null)
	            	{
	            		Log.i(TAG, "static public void refreshAdmobJNI() is called");
	            		adView.loadAd(new PublisherAdRequest.Builder().build());
	            	}
	            	else
	            	{
	            		Log.i(TAG, "static public void refreshAdmobJNI() is called , adView == null");
	            	}
	            }
	        });
	    }
	    
	    public static void finishGame()
	    {
	    	((Activity)appContext).finish();
	    	// System.exit(0) ends the process right away, so lifecycle callbacks scheduled by
	    	// finish() may never run.
	    	System.exit(0);
	    }
	    
	
//for Heyzap Ads
	 @Override
	 public void onBackPressed() {
	     // Heyzap handles the back key when one of its ads needs it. super is not called, so the
	     // back key does nothing else here.
	     if (HeyzapAds.onBackPressed()) {
	     }
	 }

	public boolean isRewardedVideoAdsAvailable() {
		boolean result = false;
		
		if(IncentivizedAd.isAvailable())
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * The tag is stored so onHide can pass it to turnMusicSoundON when the ad closes.
	 */
	public static void showInterstitialAd(long tag) {
		classState = tag;
		Log.i("advertisers", "show interLevel Ads");
		InterstitialAd.display((Activity)appContext);
	}
	
	/**
	 * Starts fetching a rewarded video. Its status comes back through the listeners set in
	 * setupCallbacks.
	 */
	public static void cacheRewardedVideo() {
		IncentivizedAd.fetch();
	}
	
	/**
	 * When no video is available, nothing is shown and native code gets no callback.
	 */
	public static void showRewardedVideoAds(long tag) {
		Log.i("advertisers","show rewarded Video");
		classState = tag;
		
		if(IncentivizedAd.isAvailable()) {
			AppsFlyerLib.sendTrackingWithEvent(appContext, "RewardVideoWatchePressed", "RewardVideoWatchePressed");	
			IncentivizedAd.display((Activity)appContext);
		}
	}

	/**
	 * One status listener serves both ad types. onHide calls turnMusicSoundON directly on the
	 * listener's thread instead of queueing it. Only a completed rewarded view queues giveAReward;
	 * an incomplete view is only tracked.
	 */
	protected void setupCallbacks() {
		 HeyzapAds.OnStatusListener statusListener = new HeyzapAds.OnStatusListener() {
	            @Override
	            public void onShow(String tag) {
	           		}

	            @Override
	            public void onClick(String tag) {
	                // user clicked on an ad
	            }

	            @Override
	            public void onHide(String tag) {
	            	Log.i("advertisers", "ads is closed");
	            	turnMusicSoundON(classState);
	               }

	            @Override
	            public void onFailedToShow(String tag) {
	            	Log.i("advertisers", "ad is failed to show");
	             	 }

	            @Override
	            public void onAvailable(String tag) {
	            	Log.i("advertisers", "ad is available now");
	             }

	            @Override
	            public void onFailedToFetch(String tag) {
	            	Log.i("advertisers", "ad is failed to fetch from server");
	               }

	            @Override
	            public void onAudioStarted() {
	                // The ad wants to play audio. Use this to mute/pause any background audio you're playing.
	            }

	            @Override
	            public void onAudioFinished() {
	                // The ad is done playing audio. Resume background audio here.
	            }

	        };

	        // set both the interstitial and incentivized ad listeners to use our statusListener.
	        InterstitialAd.setOnStatusListener(statusListener);
	        IncentivizedAd.setOnStatusListener(statusListener);

	        HeyzapAds.OnIncentiveResultListener incentiveResultListener = new HeyzapAds.OnIncentiveResultListener() {
	            @Override
	            public void onComplete(String tag) {
	                // this will get called if the user views an IncentivizedAd until completion
	            	Log.i("advertisers", "onCompleteCalled");
	            	AppsFlyerLib.sendTrackingWithEvent(appContext, "RewardVideoWatched", "RewardVideoWatched");	
		            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		            	@Override
		            	public void run() {
				            giveAReward(classState);
		            	}
		            });
	            }

	            @Override
	            public void onIncomplete(String tag) {
	                // this will get called if the user views an IncentivizedAd but does not finish
	            	Log.i("advertisers", "onIncomplete");
	            	AppsFlyerLib.sendTrackingWithEvent(appContext, "RewardVideoWatcheIncomplete", "RewardVideoWatcheIncomplete");	
	            }
	        };
	        IncentivizedAd.setOnIncentiveResultListener(incentiveResultListener);
	}
}
