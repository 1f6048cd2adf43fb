/*
 * Base activity that creates an ad view the first time the window gains focus, destroys it when
 * the activity is destroyed, and calls the drawAnimation hook on every resume.
 */
package com.obtetor.activites;

import android.app.Activity;

import com.google.ads.AdView;
import com.obtetor.utils.Utils;

public class DefaultActivity extends Activity {

	private AdView adView;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && adView == null) {
			adView = Utils.initAdView(this);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		drawAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void drawAnimation() {

	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
