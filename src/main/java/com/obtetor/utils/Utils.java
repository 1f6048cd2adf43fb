/*
 * Supplies the puzzle levels as grids of color codes: twenty hand-written 5x5 target/start pairs
 * for indices 0 to 19, and for higher indices a 7x7 grid that spells the one-based level number in
 * two 3x5 digits, whose start grid is the target with random cell swaps. It also holds shared UI
 * helpers: a single reused toast view that cancels the previous toast, a cached typeface, a
 * screen-scale factor, and AdMob banner setup that picks a banner size from the display width. All
 * state is static; the display metrics, toast view and typeface are built on first use and kept
 * for the life of the process.
 */
package com.obtetor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zenmevo.game.R;

import java.util.HashSet;
import java.util.Random;

public class Utils {
	
	/**
	 * Passed as the publisher ID to every AdView that initAdView creates.
	 */
	public static final String PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Number of random swaps generateInitDigitLevel applies; it is public and not final, so a
	 * change affects every start grid generated afterwards.
	 */
	public static int SWAP_COUNT = 20;
	/**
	 * One shared unseeded Random, so generated start grids differ between calls and between runs.
	 */
	public static Random r = new Random();
	/**
	 * Side length of generated grids: 7 columns hold two 3-wide digits plus a separator column at
	 * index 3 (7 / 2), and 7 rows hold the 5 digit rows plus a border row above and below.
	 */
	public static final int DIGIT_LEVEL_SIZE = 7;

	/**
	 * Color codes written into generated grids; the hand-written grids use values in the same 0 to
	 * 3 range.
	 */
	public static final int BLUE = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int YELLOW = 3;
	/**
	 * Generated levels show index + 1 as two digits, so indices 20 to 98 display 21 to 99.
	 */
	public static final int LEVELS = 99;
	
	/**
	 * Each levelTargetN is the goal grid and levelStartN the grid the player begins with; in pair
	 * 0 the start is the target with the bottom 1 moved from column 2 to column 4, and pair 1
	 * holds nine 1s in both grids.
	 */
	private static final int[][] levelTarget0 = 
		{
			{0, 0, 1, 0, 0},
			{0, 0, 1, 0, 0},
			{0, 1, 1, 1, 0},
			{0, 0, 1, 0, 0},
			{0, 0, 1, 0, 0}
		};
	private static final int[][] levelStart0 = 
		{
			{0, 0, 1, 0, 0},
			{0, 0, 1, 0, 0},
			{0, 1, 1, 1, 0},
			{0, 0, 1, 0, 0},
			{0, 0, 0, 0, 1}
		};
	private static final int[][] levelTarget1 = 
		{
			{0, 0, 1, 0, 0},
			{0, 0, 1, 0, 0},
			{1, 1, 1, 1, 1},
			{0, 0, 1, 0, 0},
			{0, 0, 1, 0, 0}
		};
	private static final int[][] levelStart1 = 
		{
			{1, 0, 1, 0, 1},
			{0, 0, 0, 1, 0},
			{0, 1, 0, 0, 0},
			{0, 0, 0, 1, 0},
			{1, 0, 0, 1, 1}
		};
	private static final int[][] levelTarget2 = 
		{
			{0, 0, 0, 0, 0},
			{0, 1, 0, 1, 0},
			{0, 0, 2, 0, 0},
			{0, 1, 0, 1, 0},
			{0, 0, 0, 0, 0}
		};
	private static final int[][] levelStart2 = 
		{
			{0, 1, 0, 0, 1},
			{0, 0, 0, 0, 0},
			{0, 0, 1, 0, 0},
			{2, 0, 0, 0, 0},
			{0, 0, 0, 1, 0}
		};
	
	private static final int[][] levelTarget3 = 
		{
			{0, 0, 0, 0, 0},
			{0, 1, 1, 1, 0},
			{0, 1, 2, 1, 0},
			{0, 1, 1, 1, 0},
			{0, 0, 0, 0, 0}
		};
	private static final int[][] levelStart3 = 
		{
			{1, 1, 0, 0, 0},
			{0, 0, 0, 1, 0},
			{0, 1, 0, 0, 1},
			{2, 0, 0, 0, 0},
			{0, 1, 0, 1, 1}
		};
	
	private static final int[][] levelTarget4 = 
		{
			{1, 0, 0, 0, 1},
			{0, 0, 0, 0, 0},
			{0, 0, 2, 0, 0},
			{0, 0, 0, 0, 0},
			{1, 0, 0, 0, 1}
		};
	private static final int[][] levelStart4 = 
		{
			{0, 0, 0, 0, 0},
			{2, 0, 1, 0, 0},
			{0, 0, 0, 0, 0},
			{0, 0, 1, 0, 1},
			{0, 0, 0, 1, 0}
		};
	
	private static final int[][] levelTarget5 = 
		{
			{2, 0, 0, 0, 2},
			{0, 0, 1, 0, 0},
			{0, 1, 2, 1, 0},
			{0, 0, 1, 0, 0},
			{2, 0, 0, 0, 2}
		};
	private static final int[][] levelStart5 = 
		{
			{0, 0, 1, 2, 1},
			{2, 0, 2, 0, 0},
			{0, 1, 0, 0, 0},
			{0, 2, 0, 1, 0},
			{0, 0, 2, 0, 0}
		};
	
	private static final int[][] levelTarget6 = 
		{
			{1, 0, 0, 0, 1},
			{0, 2, 0, 2, 0},
			{0, 0, 1, 0, 0},
			{0, 2, 0, 2, 0},
			{1, 0, 0, 0, 1}
		};
	private static final int[][] levelStart6 = 
		{
			{0, 0, 0, 2, 1},
			{0, 2, 1, 0, 1},
			{0, 0, 2, 0, 0},
			{0, 1, 0, 0, 0},
			{0, 0, 0, 1, 2}
		};
	
	private static final int[][] levelTarget7 = 
		{
			{0, 0, 0, 0, 0},
			{2, 2, 0, 1, 1},
			{0, 2, 3, 1, 0},
			{2, 2, 0, 1, 1},
			{0, 0, 0, 0, 0}
		};
	private static final int[][] levelStart7 = 
		{
			{0, 0, 0, 1, 0},
			{0, 2, 2, 0, 2},
			{3, 0, 0, 0, 0},
			{2, 1, 0, 0, 1},
			{0, 2, 1, 1, 0}
		};
	
	private static final int[][] levelTarget8 = 
		{
			{0, 0, 0, 0, 0},
			{2, 2, 0, 3, 3},
			{3, 3, 0, 1, 1},
			{1, 1, 0, 2, 2},
			{0, 0, 0, 0, 0}
		};
	private static final int[][] levelStart8 = 
		{
			{0, 0, 1, 0, 0},
			{0, 0, 3, 0, 0},
			{1, 1, 2, 2, 2},
			{3, 1, 0, 3, 0},
			{0, 0, 2, 3, 0}
		};
	
	private static final int[][] levelTarget9 = 
		{
			{0, 0, 2, 0, 0},
			{0, 2, 1, 2, 0},
			{2, 1, 3, 1, 2},
			{0, 2, 1, 2, 0},
			{0, 0, 2, 0, 0}
		};
	private static final int[][] levelStart9 = 
		{
			{0, 0, 3, 0, 2},
			{1, 0, 2, 0, 2},
			{0, 2, 2, 1, 2},
			{0, 1, 2, 0, 2},
			{1, 0, 0, 0, 0}
		};
	
	private static final int[][] levelTarget10 = 
		{
			{0, 0, 0, 1, 3},
			{0, 1, 1, 1, 1},
			{0, 2, 3, 1, 0},
			{2, 2, 2, 2, 0},
			{3, 2, 0, 0, 0}
		};
	private static final int[][] levelStart10 = 
		{
			{0, 2, 1, 0, 3},
			{3, 3, 1, 2, 1},
			{0, 0, 1, 0, 0},
			{0, 0, 2, 2, 1},
			{2, 2, 0, 1, 0}
		};
	
	private static final int[][] levelTarget11 = 
		{
			{1, 0, 3, 0, 1},
			{0, 2, 0, 2, 0},
			{3, 0, 3, 0, 3},
			{0, 2, 0, 2, 0},
			{1, 0, 3, 0, 1}
		};
	private static final int[][] levelStart11 = 
		{
			{3, 0, 1, 0, 3},
			{2, 0, 0, 0, 0},
			{2, 3, 0, 0, 2},
			{1, 1, 0, 1, 3},
			{2, 0, 3, 0, 0}
		};
	
	private static final int[][] levelTarget12 = 
		{
			{1, 0, 2, 0, 3},
			{1, 0, 2, 0, 3},
			{1, 0, 2, 0, 3},
			{1, 0, 2, 0, 3},
			{1, 0, 2, 0, 3}
		};
	private static final int[][] levelStart12 = 
		{
			{0, 0, 3, 0, 1},
			{0, 0, 3, 1, 2},
			{1, 1, 2, 1, 2},
			{0, 0, 3, 0, 3},
			{2, 2, 3, 0, 0}
		};
	
	private static final int[][] levelTarget13 = 
		{
			{1, 1, 2, 1, 1},
			{1, 0, 2, 0, 1},
			{2, 2, 3, 2, 2},
			{1, 0, 2, 0, 1},
			{1, 1, 2, 1, 1}
		};
	private static final int[][] levelStart13 = 
		{
			{1, 0, 1, 2, 1},
			{1, 1, 3, 0, 2},
			{1, 1, 2, 1, 2},
			{2, 1, 1, 2, 1},
			{0, 2, 2, 1, 0}
		};
	
	private static final int[][] levelTarget14 = 
		{
			{3, 2, 2, 2, 3},
			{0, 1, 1, 2, 0},
			{0, 1, 3, 2, 0},
			{0, 1, 2, 2, 0},
			{3, 1, 1, 1, 3}
		};
	private static final int[][] levelStart14 = 
		{
			{0, 2, 2, 3, 0},
			{1, 0, 1, 1, 2},
			{0, 3, 1, 2, 3},
			{1, 2, 3, 0, 2},
			{3, 1, 1, 2, 0}
		};
	
	private static final int[][] levelTarget15 = 
		{
			{1, 1, 0, 2, 1},
			{2, 2, 0, 2, 1},
			{0, 0, 1, 0, 0},
			{1, 2, 0, 2, 2},
			{1, 2, 0, 1, 1}
		};
	private static final int[][] levelStart15 = 
		{
			{1, 0, 2, 1, 2},
			{1, 1, 1, 0, 0},
			{0, 1, 0, 2, 2},
			{2, 1, 2, 2, 2},
			{0, 0, 1, 1, 0}
		};
	
	private static final int[][] levelTarget16 = 
		{
			{3, 3, 3, 3, 3},
			{0, 0, 0, 0, 3},
			{2, 2, 2, 0, 3},
			{0, 0, 2, 0, 3},
			{1, 0, 2, 0, 3}
		};
	private static final int[][] levelStart16 = 
		{
			{3, 3, 3, 0, 0},
			{1, 2, 0, 3, 2},
			{0, 0, 2, 3, 0},
			{0, 0, 3, 3, 3},
			{3, 2, 0, 2, 0}
		};
	
	private static final int[][] levelTarget17 = 
		{
			{0, 0, 3, 2, 1},
			{0, 3, 2, 1, 2},
			{3, 2, 1, 2, 3},
			{2, 1, 2, 3, 0},
			{1, 2, 3, 0, 0}
		};
	private static final int[][] levelStart17 = 
		{
			{2, 0, 2, 0, 1},
			{3, 0, 3, 2, 3},
			{1, 1, 1, 0, 2},
			{2, 3, 2, 3, 2},
			{0, 3, 2, 1, 0}
		};
	
	private static final int[][] levelTarget18 = 
		{
			{1, 2, 2, 2, 2},
			{1, 3, 0, 3, 2},
			{1, 0, 3, 0, 2},
			{1, 3, 0, 3, 2},
			{1, 1, 1, 1, 2}
		};
	private static final int[][] levelStart18 = 
		{
			{3, 1, 2, 2, 1},
			{3, 3, 1, 3, 0},
			{0, 1, 1, 2, 0},
			{1, 2, 1, 2, 2},
			{2, 3, 2, 1, 0}
		};
	
	private static final int[][] levelTarget19 = 
		{
			{0, 0, 0, 0, 2},
			{3, 3, 3, 0, 2},
			{3, 1, 0, 0, 2},
			{3, 1, 2, 2, 2},
			{3, 1, 1, 1, 1}
		};
	private static final int[][] levelStart19 = 
		{
			{2, 3, 2, 0, 2},
			{3, 2, 1, 0, 3},
			{1, 1, 0, 1, 3},
			{0, 3, 1, 2, 2},
			{1, 0, 0, 3, 0}
		};
	
	/**
	 * Indices 0 to 19 return the shared static array itself, not a copy, so a caller that writes
	 * into it changes that level for the rest of the process; every other index gets a freshly
	 * built grid on each call.
	 */
	public static int[][] getLevelTargetData(int level) {
		
		int[][] targetData;
		
		switch(level) {
		case 0: 
			targetData = levelTarget0;
			break;
		case 1: 
			targetData = levelTarget1;
			break;
		case 2: 
			targetData = levelTarget2;
			break;
		case 3: 
			targetData = levelTarget3;
			break;
		case 4: 
			targetData = levelTarget4;
			break;
		case 5: 
			targetData = levelTarget5;
			break;
		case 6: 
			targetData = levelTarget6;
			break;
		case 7: 
			targetData = levelTarget7;
			break;
		case 8: 
			targetData = levelTarget8;
			break;
		case 9: 
			targetData = levelTarget9;
			break;
		case 10: 
			targetData = levelTarget10;
			break;
		case 11: 
			targetData = levelTarget11;
			break;
		case 12: 
			targetData = levelTarget12;
			break;
		case 13: 
			targetData = levelTarget13;
			break;
		case 14: 
			targetData = levelTarget14;
			break;
		case 15: 
			targetData = levelTarget15;
			break;
		case 16: 
			targetData = levelTarget16;
			break;
		case 17: 
			targetData = levelTarget17;
			break;
		case 18: 
			targetData = levelTarget18;
			break;
		case 19: 
			targetData = levelTarget19;
			break;
			default:
				// Adds one so the digits shown are one-based: index 20 builds a grid reading 21
				// (tens 2, ones 1).
				targetData = generateTargetDigitLevel(level + 1);
				break;
		}
		
		return targetData;
	}
	
	/**
	 * For indices 20 and up the result is a new random shuffle on every call, so it is never the
	 * same array as the one getLevelTargetData returns; both getters must be called with the same
	 * index to form a matching pair.
	 */
	public static int[][] getLevelInitData(int level) {
		
		int[][] startData;
		
		switch(level) {
		case 0: 
			startData = levelStart0;
			break;
		case 1: 
			startData = levelStart1;
			break;
		case 2: 
			startData = levelStart2;
			break;
		case 3: 
			startData = levelStart3;
			break;
		case 4: 
			startData = levelStart4;
			break;
		case 5: 
			startData = levelStart5;
			break;
		case 6: 
			startData = levelStart6;
			break;
		case 7: 
			startData = levelStart7;
			break;
		case 8: 
			startData = levelStart8;
			break;
		case 9: 
			startData = levelStart9;
			break;
		case 10: 
			startData = levelStart10;
			break;
		case 11: 
			startData = levelStart11;
			break;
		case 12: 
			startData = levelStart12;
			break;
		case 13: 
			startData = levelStart13;
			break;
		case 14: 
			startData = levelStart14;
			break;
		case 15: 
			startData = levelStart15;
			break;
		case 16: 
			startData = levelStart16;
			break;
		case 17: 
			startData = levelStart17;
			break;
		case 18: 
			startData = levelStart18;
			break;
		case 19: 
			startData = levelStart19;
			break;
			default:
				// Generates its own target for level + 1 and shuffles it, e.g. index 30 yields a
				// scrambled grid reading 31.
				startData = generateInitDigitLevel(level + 1);
				break;
		}
		
		return startData;
	}
	
	/**
	 * The most recent toast, kept so the next showToast or closeToast can cancel it.
	 */
	private static Toast lastToast;
	/**
	 * One TextView built on the first call and reused for every later toast, so its styling and
	 * Context come from the first activity passed in.
	 */
	private static TextView toastTextView;
	/**
	 * Replaces any visible toast with a centered one showing message in the shared styled view;
	 * duration is passed straight to Toast.setDuration.
	 */
	public static void showToast(Activity parent, final String message, int bkgResourceId, int duration) {
		
		if (toastTextView == null)
		{
			toastTextView = new TextView(parent);
			toastTextView.setBackgroundColor(parent.getResources().getColor(R.color.facebook));
			toastTextView.setTextColor(Color.WHITE);
			toastTextView.setPadding(10, 10, 10, 10);
			toastTextView.setGravity(Gravity.CENTER);
			toastTextView.setTextSize(40);
			toastTextView.setTypeface(Typeface.createFromAsset(parent.getAssets(),"fonts/marker.ttf"));
		}
		toastTextView.setText(message);
		
		if (lastToast != null)
		{
			// Cancelling first makes rapid calls replace the current message instead of queuing
			// behind it.
			lastToast.cancel();
		}
		
		Toast toastView = new Toast(parent);
		toastView.setView(toastTextView);
		toastView.setDuration(duration);
		toastView.setGravity(Gravity.CENTER, 0, 0);
		toastView.show();
		lastToast = toastView;
	}
	
	/**
	 * Cancels the toast last shown by showToast; does nothing if showToast has never run.
	 */
	public static void closeToast()
	{
		if (lastToast != null)
		{
			lastToast.cancel();
		}
	}
	
	/**
	 * Filled from the first activity passed to getPreferredAdSize and never refreshed, so later
	 * rotation or other windows do not update it.
	 */
	private static final DisplayMetrics metrics = new DisplayMetrics();
	private static boolean metricInit = false;
	
	/**
	 * Below Honeycomb this always returns BANNER; otherwise it picks the widest of leaderboard,
	 * IAB banner and banner whose getWidth() fits within the cached widthPixels.
	 */
	public static AdSize getPreferredAdSize(Activity activity) {
		AdSize adSize;
		
		if (!metricInit)
		{
			activity.getWindowManager()
			.getDefaultDisplay().getMetrics(metrics);
			metricInit = true;
		}
		
		// Build.VERSION.SDK is the API level as a string, so it is parsed before comparing with
		// the HONEYCOMB code.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
			adSize = AdSize.BANNER;

		} else {
			int width = metrics.widthPixels;

			// Checked from widest to narrowest, so the first match is the largest size that fits;
			// the width compared is in physical pixels.
			if (width >= AdSize.IAB_LEADERBOARD.getWidth()) {
				adSize = AdSize.IAB_LEADERBOARD;

			} else if (width >= AdSize.IAB_BANNER.getWidth()) {
				adSize = AdSize.IAB_BANNER;

			} else {
				adSize = AdSize.BANNER;
			}
		}
		return adSize;
	}
	
	/**
	 * Creates a banner sized by getPreferredAdSize, appends it to the activity's adLayout, starts
	 * loading an ad with the shared keywords, and returns the view for the caller to manage.
	 */
	public static AdView initAdView(Activity activity)
	{
		// The activity's layout must contain a LinearLayout with id adLayout; otherwise adLayout is
		// null and addView throws.
		LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adLayout);
		AdSize adSize = getPreferredAdSize(activity);
		AdView adView = new AdView(activity, adSize, PUB_ID);
		adLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		request.setKeywords(keywords);
		adView.loadAd(request);
		
		return adView;
	}
	
	/**
	 * Filled once by the static block below during class initialization, before any method here
	 * can run.
	 */
	private static final HashSet<String> keywords;
	
	static {
		keywords = new HashSet<String>();
		keywords.add("game");
		keywords.add("fun");
		keywords.add("logic");
		keywords.add("workout");
		keywords.add("social");
		keywords.add("puzzle");
	}
	
	/**
	 * Cached by getTypeface on first call; showToast loads its own copy of the same font file
	 * separately.
	 */
	private static Typeface typeFace;
	
	/**
	 * Digit glyphs of 5 rows by 3 columns, where 1 marks a cell drawn in the digit's color and 0 a
	 * background cell.
	 */
	private static int[][] one = 
		{
			{0, 1, 0},
			{0, 1, 0},
			{0, 1, 0},
			{0, 1, 0},
			{0, 1, 0}
		};
	private static int[][] two = 
		{
			{1, 1, 1},
			{0, 0, 1},
			{1, 1, 1},
			{1, 0, 0},
			{1, 1, 1}
		};
	private static int[][] three = 
		{
			{1, 1, 1},
			{0, 0, 1},
			{1, 1, 1},
			{0, 0, 1},
			{1, 1, 1}
		};
	private static int[][] four = 
		{
			{1, 0, 1},
			{1, 0, 1},
			{1, 1, 1},
			{0, 0, 1},
			{0, 0, 1}
		};
	private static int[][] five = 
		{
			{1, 1, 1},
			{1, 0, 0},
			{1, 1, 1},
			{0, 0, 1},
			{1, 1, 1}
		};
	private static int[][] six = 
		{
			{1, 1, 1},
			{1, 0, 0},
			{1, 1, 1},
			{1, 0, 1},
			{1, 1, 1}
		};
	private static int[][] seven = 
		{
			{1, 1, 1},
			{0, 0, 1},
			{0, 0, 1},
			{0, 0, 1},
			{0, 0, 1}
		};
	private static int[][] eight = 
	{
		{1, 1, 1},
		{1, 0, 1},
		{1, 1, 1},
		{1, 0, 1},
		{1, 1, 1}
	};
	private static int[][] nine = 
		{
			{1, 1, 1},
			{1, 0, 1},
			{1, 1, 1},
			{0, 0, 1},
			{0, 0, 1}
		};
	private static int[][] zero = 
		{
			{1, 1, 1},
			{1, 0, 1},
			{1, 0, 1},
			{1, 0, 1},
			{1, 1, 1}
		};	
	
	/**
	 * Ordered so that digitsData[d] is the glyph for digit d, with zero first.
	 */
	private static int[][][] digitsData = { zero, one, two, three, four, five, six, seven, eight, nine };
	
	/**
	 * Overwrites all 15 cells of the 5x3 block at (offI, offJ), mapping glyph 1 to sortedColor and
	 * 0 to spaceColor; digit must be 0 to 9 and data must have at least offI + 5 rows and offJ + 3
	 * columns.
	 */
	private static void writeDigit(int digit, int[][] data, int sortedColor, int spaceColor, int offI, int offJ)
	{
		int[][] digitData = digitsData[digit];
		for (int i = 0; i < 5; ++i)
		{
			for (int j = 0; j < 3; ++j)
			{
				int val = digitData[i][j];
				data[offI + i][offJ + j] = val == 1 ? sortedColor : spaceColor;
			}
		}
	}
	
	/**
	 * Example for level 21: tens is 2 and ones is 1; rows 0 and 6 become YELLOW, column 3 of rows
	 * 1 to 5 stays BLUE, and writeDigit fills columns 0 to 2 and 4 to 6 of rows 1 to 5 with RED
	 * digits on GREEN, so every cell gets a defined color.
	 */
	private static int[][] generateTargetDigitLevel(int level)
	{
		int tens = level / 10;
		int ones = level % 10;
		
		int[][] levelData = new int[DIGIT_LEVEL_SIZE][DIGIT_LEVEL_SIZE];
		
		for (int i = 0; i < DIGIT_LEVEL_SIZE; ++i)
		{
			for (int j = 0; j < DIGIT_LEVEL_SIZE; ++j)
			{
				// Top and bottom border rows, which lie outside both digit blocks.
				if (i == 0 || i == DIGIT_LEVEL_SIZE - 1)
				{
					levelData[i][j] = YELLOW;
				}
				else if (j == DIGIT_LEVEL_SIZE / 2)
				{
					// New int arrays start at 0, which already equals BLUE, so this assignment
					// only makes the separator column explicit.
					levelData[i][j] = BLUE;
				}
			}
		}
		
		// Row offset 1 keeps the yellow border rows intact; column offsets 0 and 4 place the
		// digits on either side of the separator column.
		writeDigit(tens, levelData, RED, GREEN, 1, 0);
		writeDigit(ones, levelData, RED, GREEN, 1, 4);
		
		return levelData;
	}
	
	/**
	 * Builds a fresh target grid, then swaps SWAP_COUNT random cell pairs; swaps keep the count of
	 * each color equal to the target's. A pair may be the same cell, or a later swap may undo an
	 * earlier one, so fewer cells than expected may move.
	 */
	private static int[][] generateInitDigitLevel(int level)
	{
		int[][] levelData = generateTargetDigitLevel(level);
		
		for (int i = 0; i < SWAP_COUNT; ++i)
		{
			int i1 = r.nextInt(DIGIT_LEVEL_SIZE);
			int j1 = r.nextInt(DIGIT_LEVEL_SIZE);
			int i2 = r.nextInt(DIGIT_LEVEL_SIZE);
			int j2 = r.nextInt(DIGIT_LEVEL_SIZE);
			
			int tmp = levelData[i1][j1];
			levelData[i1][j1] = levelData[i2][j2];
			levelData[i2][j2] = tmp;
		}
		return levelData;
	}

	/**
	 * Loads the marker font from assets on the first call and returns that same instance on every
	 * later call; the string argument does not affect the result.
	 */
	public static Typeface getTypeface(Context context, String string) {
		if (typeFace == null)
		{
			typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/marker.ttf");
		}
		
		return typeFace;
	}
	
	/**
	 * Scales against an 800-pixel-high display: a 1200-pixel-high screen gives 1.5 and a 480-pixel
	 * one gives 0.6.
	 */
	public static float getScreenMultFactor(Activity activity)
	{
		float h = activity.getWindowManager().getDefaultDisplay().getHeight();
		return h / 800.0f;
	}

}
