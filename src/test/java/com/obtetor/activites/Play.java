package com.obtetor.activites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvarex.tileview.Cell;
import com.calvarex.tileview.TileView;
import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;
import com.obtetor.utils.VibratorManager;
import com.openfeint.api.OpenFeint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: fresh singletons, screens opened as a device opens them, and finger drags. */
final class Play {

	/** The singletons outlive one test's application; each test starts them anew. */
	static void clearSingletons() throws Exception {
		for (Object[] f : new Object[][] { { SettingsService.class, "sInstance" },
				{ SoundManager.class, "_instance" }, { VibratorManager.class, "instance" } }) {
			java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the screen to resumed, lays it out and gives it window focus. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	static GameActivity level(int level) {
		return open(GameActivity.class, new Intent().putExtra("level", level));
	}

	/** The intent of the screen that {@code from} started next, which must be {@code screen}. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Drags from the centre of a cell by whole tiles, in steps of a little more than a tile. */
	static void drag(TileView board, int row, int col, int tilesRight, int tilesDown) {
		float tile = board.getTileWidth();
		Cell start = board.getCells()[row][col];
		float x = start.x, y = start.y;
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		int steps = Math.max(Math.abs(tilesRight), Math.abs(tilesDown));
		for (int i = 0; i < steps; i++) {
			x += Math.signum(tilesRight) * tile * 1.1f;
			y += Math.signum(tilesDown) * tile * 1.1f;
			board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Whether the game network stand-in logged the text, waiting up to 2 s for a background thread. */
	static boolean logged(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (ShadowLog.getLogsForTag(OpenFeint.TAG).stream().anyMatch(l -> l.msg.contains(text)))
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	static int[][] nums(TileView board) {
		Cell[][] cells = board.getCells();
		int[][] nums = new int[cells.length][cells[0].length];
		for (int i = 0; i < cells.length; i++)
			for (int j = 0; j < cells[i].length; j++)
				nums[i][j] = cells[i][j].num;
		return nums;
	}
}
