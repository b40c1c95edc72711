// Stand-in for Google Mobile Ads' banner (an ad service, not rebuilt here): a plain box of the banner's size that logs its requests.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
	static final String TAG = "PublisherAdView";
	private String adUnitId;

	public PublisherAdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only the first size shapes the box; the others are ignored.
	 */
	public void setAdSizes(AdSize... adSizes) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSizes[0].getWidth() * density));
		setMinimumHeight((int) (adSizes[0].getHeight() * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void loadAd(PublisherAdRequest request) {
		Log.i(TAG, "loadAd " + adUnitId);
	}

	public void destroy() {
		Log.i(TAG, "destroy " + adUnitId);
	}
}
