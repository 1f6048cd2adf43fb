// Stand-in for the ad service's AdView (not the real library): an empty banner of its AdSize in
// dp. It fetches and shows no ads; loadAd and destroy only log.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd " + adSize.width + "x" + adSize.height + " keywords " + request.keywords);
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}
}
