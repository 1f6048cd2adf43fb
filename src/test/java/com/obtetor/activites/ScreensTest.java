package com.obtetor.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calvarex.tileview.TileView;
import com.google.ads.AdView;
import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;
import com.obtetor.utils.Utils;
import com.zenmevo.game.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		Play.clearSingletons();
	}

	private static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void mainScreenButtonsOpenTheirScreens() {
		MainActivity main = Play.open(MainActivity.class, null);
		main.findViewById(R.id.btnNewGame).performClick();
		assertEquals(GameList.class.getName(), started(main));
		main.findViewById(R.id.btnHelp).performClick();
		assertEquals(HelpActivity.class.getName(), started(main));
		main.findViewById(R.id.btnSettings).performClick();
		assertEquals(PauseActivity.class.getName(), started(main));
	}

	@Test
	public void firstFocusPutsABannerOfTheScreenWidthInAdLayout() {
		MainActivity main = Play.open(MainActivity.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout ads = (LinearLayout) main.findViewById(R.id.adLayout);
		assertEquals(1, ads.getChildCount());
		AdView banner = (AdView) ads.getChildAt(0);
		float density = main.getResources().getDisplayMetrics().density;
		assertEquals(Utils.getPrefferedAdSize(main).getWidth(), Math.round(banner.getWidth() / density));
	}

	@Test
	public void levelPickerStartsOnlyUnlockedLevels() {
		SettingsService.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveUnlockedLevel(2);
		GameList list = Play.open(GameList.class, null);
		GridView grid = (GridView) list.findViewById(R.id.levelGrid);
		assertEquals(99, grid.getAdapter().getCount());

		grid.performItemClick(null, 3, 3);
		assertNull(shadowOf(list).getNextStartedActivity());

		grid.performItemClick(null, 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("level", -1));
		assertTrue(list.isFinishing());
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void levelIconsShowUnlockedLastAndLocked() {
		SettingsService.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveUnlockedLevel(2);
		GameList list = Play.open(GameList.class, null);
		GridView grid = (GridView) list.findViewById(R.id.levelGrid);
		int[] colours = new int[4];
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) grid.getAdapter().getView(i, null, grid);
			colours[i] = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5);
		}
		assertEquals(colours[0], colours[1]);
		assertNotEquals(colours[1], colours[2]);
		assertNotEquals(colours[2], colours[3]);
		assertNotEquals(colours[1], colours[3]);
	}

	private static LevelCompleteActivity completed(int nextLevel) {
		return Play.open(LevelCompleteActivity.class,
				new Intent().putExtra("next_level", nextLevel).putExtra("message", "Level 1 Complete"));
	}

	@Test
	public void nextLevelOpensTheFollowingLevel() {
		LevelCompleteActivity done = completed(1);
		assertEquals("Level 1 Complete",
				((android.widget.TextView) done.findViewById(R.id.txtMessage)).getText().toString());
		done.findViewById(R.id.btnNextLevel).performClick();
		Intent next = shadowOf(done).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("level", -1));
		assertTrue(done.isFinishing());
	}

	@Test
	public void afterTheLastLevelNextLevelOnlyCloses() {
		LevelCompleteActivity done = completed(Utils.LEVELS);
		done.findViewById(R.id.btnNextLevel).performClick();
		assertNull(shadowOf(done).getNextStartedActivity());
		assertTrue(done.isFinishing());
	}

	@Test
	public void helpAnimatesTheDemoBoardAndItsButtonsWork() {
		HelpActivity help = Play.open(HelpActivity.class, null);
		TileView board = (TileView) help.findViewById(R.id.board);
		for (int s = 0; s < 600 && java.util.Arrays.deepEquals(Utils.getLevelInitData(0), Play.nums(board)); s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertFalse(java.util.Arrays.deepEquals(Utils.getLevelInitData(0), Play.nums(board)));

		help.findViewById(R.id.btnRate).performClick();
		Intent rate = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=com.zenmevo.game"), rate.getData());

		help.findViewById(R.id.btnScores).performClick();
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").stream().anyMatch(l -> l.msg.contains("Dashboard.open")));

		help.findViewById(R.id.btnHome).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsToggleMusicAndStoreTheFaceSet() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zenmevo.game/" + R.raw.bkg_sound),
				new ShadowMediaPlayer.MediaInfo());
		PauseActivity settings = Play.open(PauseActivity.class, null);
		Button music = (Button) settings.findViewById(R.id.btnSoundOnOff);
		assertEquals("MUSIC OFF", music.getText().toString());

		music.performClick();
		assertEquals("MUSIC ON", music.getText().toString());
		assertTrue(SettingsService.getInstance(settings).isMusicOn());
		Field player = SoundManager.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(SoundManager.getInstance(settings))).isPlaying());

		music.performClick();
		assertEquals("MUSIC OFF", music.getText().toString());
		assertFalse(SettingsService.getInstance(settings).isMusicOn());

		Spinner faces = (Spinner) settings.findViewById(R.id.spinnerFaceType);
		faces.setSelection(SettingsService.FaceSets.CUBE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingsService.FaceSets.CUBE, SettingsService.getInstance(settings).getFaceSet());

		PauseActivity again = Play.open(PauseActivity.class, null);
		assertEquals(SettingsService.FaceSets.CUBE,
				((Spinner) again.findViewById(R.id.spinnerFaceType)).getSelectedItemPosition());
	}
}
