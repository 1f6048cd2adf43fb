/*
 * Provides one shared Vibrator wrapper that vibrates only while the vibration setting, on by
 * default, is enabled.
 */
package com.obtetor.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {
	
	private static VibratorManager instance;
	protected Vibrator vibrator;
	protected SettingsService settingsService;

	/**
	 * Durations in milliseconds for vibrate: 300 for long and 25 for short.
	 */
	public static final long LONG = 300L;
	public static final long SHORT = 25L;

	public static VibratorManager getInstance(Context c) {
		if (instance == null) {
			instance = new VibratorManager(c);
		}
		return instance;
	}

	private VibratorManager(Context c) {
		vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		settingsService = SettingsService.getInstance(c);
	}

	public void vibrate(long interval) {
		if (settingsService.isVibrationOn()) {
			vibrator.vibrate(interval);
		}
	}
}
