/*
 * Persists game settings and progress in one private SharedPreferences file, with a typed getter
 * and saver per key; each saver commits synchronously. One shared instance comes from getInstance,
 * and the sound, vibration and level-grid code read their switches and progress from it.
 * Separately, static layout sizes are set by initDIPs and replaced with smaller values by reinit,
 * so whichever ran last wins.
 */
package com.obtetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SettingsService {
	
	private static final String MUSIC_URI = "MUSIC_URI";
	public static final String UNLOCKED_LEVEL = "unlocked_level";
	public static final String CURRENT_LEVEL = "current_level";
	public static final String LEVEL = "level";
	public static final String SECONDS = "seconds";
	public static final String MOVES = "moves";
	public static final String GAME_MODE = "game_mode";
	public static final int MODE_NEW_GAME = 0;
	public static final int MODE_RESUME_GAME = 1;
	public static final String GAME_DIFF = "game_diff";
	public static final int GAME_DIFF_EASY = 0;
	public static final int GAME_DIFF_MEDIUM = 1;
	public static final int GAME_DIFF_HARD = 2;
	public static final String RESUME_LEVEL = "resume_level";
	public static final String RESUME_DIFF = "resume_diff";

	private static final String PREFS_NAME = "memory.games";
	private static final String GIVEN_ANSWERS = "given_answers";
	private static final String SUCCESS_COUNT = "success_count";
	private static final String FACE_SET = "FACE_SET";
	private static final String INDEX_MESSAGE = "index_message";
	private static final String SOUND_ON = "SOUND_ON";
	private static final String MUSIC_ON = "MISIC_ON";
	private static final String VIBRATION_ON = "VIBRATION_ON";
	private static final String SHAKE_ON = "SHAKE_ON";
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String THIRD = "third";
	private static final String PONTIFLEX_LAST_TIME = "PONTIFLEX_LAST_TIME";
	private static final String LEVEL_PREFIX = "LEVEL_PREFIX";
	private static final String TRIES = "tries";

	public static int REG_RADIUS;
	public static float REG_TEXT_SIZE;
	public static float BIG_TEXT_SIZE;
	public static float BIG_ELLIPSE_SIZE;
	public static int BIG_ELLIPSE_WIDTH;
	
	public static int E;
	public static int Y_TEXT_OFFSET;
	public static int X_TEXT_OFFSET;
	

	/**
	 * Sets fixed sizes. The offsets are derived only after REG_TEXT_SIZE is set: -35/3 truncates
	 * to -11 and 35/2.7 truncates to 12.
	 */
	public static void initDIPs(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		BIG_ELLIPSE_SIZE = 45F;
		BIG_TEXT_SIZE = 40F;
		REG_TEXT_SIZE = 35F;
		BIG_ELLIPSE_WIDTH = 35;
		REG_RADIUS = 35;
		E = 6;
		X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
	}
	
	
	/**
	 * Same derivation at the smaller size: -21/3 gives -7, and 21/2.7 truncates to 7.
	 */
	public static void reinit() {
		BIG_ELLIPSE_SIZE = 27.000002F;
		BIG_TEXT_SIZE = 24F;
		REG_TEXT_SIZE = 21F;
		BIG_ELLIPSE_WIDTH = 21;
		REG_RADIUS = 21;
		E = 3;
		X_TEXT_OFFSET = (int) (-REG_TEXT_SIZE / 3);
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE / 2.7);
	}

	public static final class FaceSets {
		public static final int GLOW = 0;
		public static final int SQUARE = 1;
		public static final int CIRCLE = 2;
		public static final int CUBE = 3;
	}

	private SharedPreferences mSettings;

	/**
	 * Created lazily by getInstance and never cleared.
	 */
	private static SettingsService sInstance;

	private SettingsService(Context c) {
		mSettings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The preferences file is opened with the context from the first call; later arguments are
	 * ignored.
	 */
	public static SettingsService getInstance(Context c) {
		if (sInstance == null)
			sInstance = new SettingsService(c);
		return sInstance;
	}

	public int getMessageIndex() {
		// Returns 3 until saveMessageIndex stores a value.
		return mSettings.getInt(INDEX_MESSAGE, 3);
	}

	public void saveMessageIndex(int value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(INDEX_MESSAGE, value);
		editor.commit();
	}

	public int getFaceSet() {
		// Defaults to the SQUARE face set, value 1.
		return mSettings.getInt(FACE_SET, FaceSets.SQUARE);
	}

	public void saveFaceSet(int value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(FACE_SET, value);
		editor.commit();
	}

	public void setFavoriteMessage(int msgId, boolean isFavorite) {
		SharedPreferences.Editor editor = mSettings.edit();
		// Each message id becomes its own key, its decimal string, holding 1 or 0 in the same file
		// as the named settings. isMessageFavorite treats a missing key as not favourite.
		editor.putInt("" + msgId, isFavorite ? 1 : 0);
		editor.commit();
	}

	public boolean isMessageFavorite(int msgId) {
		return mSettings.getInt("" + msgId, 0) == 1;
	}

	public void saveAnswers(String answersAsString) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(GIVEN_ANSWERS, answersAsString);
		editor.commit();
	}

	public String loadAnswers() {
		return mSettings.getString(GIVEN_ANSWERS, "");
	}

	public void saveSuccessCount(int firstBalls, int secondBalls, int thirdBalls) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(FIRST, firstBalls);
		editor.putInt(SECOND, secondBalls);
		editor.putInt(THIRD, thirdBalls);
		editor.commit();
	}

	/**
	 * Returns the three counts in the order first, second, third, each 0 when unsaved.
	 */
	public int[] getSuccesses() {
		return new int[] { mSettings.getInt(FIRST, 0),
				mSettings.getInt(SECOND, 0), mSettings.getInt(THIRD, 0) };
	}

	public int loadSuccessCount() {
		return mSettings.getInt(SUCCESS_COUNT, 0);
	}

	public int getCurrentLevel() {
		// Reads the key named by LEVEL, giving 1 when it is absent.
		return mSettings.getInt(LEVEL, 1);
	}

	public void saveTries(int tries) {
		// Does the same write as the other savers, chained into one expression.
		mSettings.edit().putInt(TRIES, tries).commit();
	}

	public void saveSoundOn(boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SOUND_ON, value);
		editor.commit();
	}

	public void saveMusicOn(boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, value);
		editor.commit();
	}

	/**
	 * Flips the stored flag. Music defaults to off, so the first toggle turns it on.
	 */
	public void changeMusicOnOff() {
		boolean musicOn = !isMusicOn();
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, musicOn);
		editor.commit();
	}

	public void saveVibrationOn(boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(VIBRATION_ON, value);
		editor.commit();
	}

	public void saveShakeOn(boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SHAKE_ON, value);
		editor.commit();
	}

	public boolean isSoundOn() {
		// Sound, vibration and shake default to on; music, below, defaults to off.
		return mSettings.getBoolean(SOUND_ON, true);
	}

	public boolean isMusicOn() {
		return mSettings.getBoolean(MUSIC_ON, false);
	}

	public boolean isVibrationOn() {
		return mSettings.getBoolean(VIBRATION_ON, true);
	}

	public boolean isShakeOn() {
		return mSettings.getBoolean(SHAKE_ON, true);
	}

	public String getMusicUri() {
		return mSettings.getString(MUSIC_URI, "");
	}

	public void saveMusicUri(String uri) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(MUSIC_URI, uri);
		editor.commit();
	}

	public int getResumeLevel() {
		// Both resume values read 0 until they are saved.
		return mSettings.getInt(RESUME_LEVEL, 0);
	}

	public int getResumeDiff() {
		return mSettings.getInt(RESUME_DIFF, 0);
	}

	public void saveResumeLevel(int value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(RESUME_LEVEL, value);
		editor.commit();
	}

	public void saveResumeDiff(int value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(RESUME_DIFF, value);
		editor.commit();
	}

	public int getUnlockedLevel() {
		// Highest unlocked level index, 0 when unset. LevelGridAdapter treats every index up to
		// and including it as unlocked.
		return mSettings.getInt(UNLOCKED_LEVEL, 0);
	}

	public void saveUnlockedLevel(int value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(UNLOCKED_LEVEL, value);
		editor.commit();
	}
	
	public void savePontiFlexLastTime(long value){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(PONTIFLEX_LAST_TIME, value);
		editor.commit();
	}
	
	public long getPontiFlexLastTime(){
		// Returns 0 when nothing has been saved.
		return mSettings.getLong(PONTIFLEX_LAST_TIME, 0);
	}
	
	public int getLevelScore(int level) {
		// Scores are stored per level under LEVEL_PREFIX followed by the level number, so level 3
		// uses the key LEVEL_PREFIX3.
		return mSettings.getInt(LEVEL_PREFIX + level, 0);			
	}
			
	public void saveLevelScore(int level, int score) {
		// Keeps only the best score. With 120 stored, saving 90 writes nothing and saving 150
		// replaces it. An unset score reads as 0, so a score of 0 or below is never written.
		if (getLevelScore(level) < score) {
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(LEVEL_PREFIX + level, score);
			editor.commit();
		}
	}
	
	public int getTotalScore() {
		int total = 0;
		int unlockedLevel = getUnlockedLevel();
		// Sums only the levels below the unlocked index. With unlocked level 3 it adds levels 0, 1
		// and 2, and with 0 it returns 0.
		for (int i = 0; i < unlockedLevel; i++) {
			total += getLevelScore(i);
		}
		return total;
	}
}
