// Stand-in for the game network's Dashboard (not the real library): open only logs; no screen,
// sign-in or network.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	public static void open() {
		Log.i(OpenFeint.TAG, "Dashboard.open");
	}
}
