// Stand-in for the game network's OpenFeint (not the real library): initialize keeps the settings
// and logs; there is no sign-in and no network.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	public static final String TAG = "OpenFeint";
	private static OpenFeintSettings settings;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.settings = settings;
		Log.i(TAG, "initialize " + settings.name + " " + settings.options);
	}
}
