/*
 * Robolectric tests of the screens around the game: the start screen's buttons and ad banner, the
 * level picker and its lock icons, and the level complete screen after the last level. They also
 * cover the help screen's demo and buttons, the settings screen's music toggle and face set, and
 * looped sounds. Each test clears the singletons first so stored settings and sound state start
 * fresh.
 */
package com.obtetor.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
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
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		Play.clearSingletons();
	}

	@Test
	public void mainScreenButtonsOpenTheirScreens() throws Exception {
		MainActivity main = Play.open(MainActivity.class, null);
		// Opening the start screen is expected to initialize the game network, which shows in its
		// log.
		assertTrue(Play.logged("initialize"));
		main.findViewById(R.id.btnNewGame).performClick();
		Play.started(main, GameList.class);
		main.findViewById(R.id.btnHelp).performClick();
		Play.started(main, HelpActivity.class);
		main.findViewById(R.id.btnSettings).performClick();
		Play.started(main, PauseActivity.class);
	}

	@Test
	public void firstFocusPutsABannerOfTheScreenWidthInAdLayout() {
		MainActivity main = Play.open(MainActivity.class, null);
		// Idling after focus lets the banner be added. Its pixel width, divided by density and
		// rounded, must equal the preferred ad width in dp.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout ads = (LinearLayout) main.findViewById(R.id.adLayout);
		assertEquals(1, ads.getChildCount());
		AdView banner = (AdView) ads.getChildAt(0);
		float density = main.getResources().getDisplayMetrics().density;
		assertEquals(Utils.getPreferredAdSize(main).getWidth(), Math.round(banner.getWidth() / density));
	}

	@Test
	public void levelPickerStartsOnlyUnlockedLevels() {
		// With level 2 unlocked, levels 0 to 2 can be started and level 3 cannot.
		SettingsService.getInstance(RuntimeEnvironment.getApplication()).saveUnlockedLevel(2);
		GameList list = Play.open(GameList.class, null);
		GridView grid = (GridView) list.findViewById(R.id.levelGrid);
		assertEquals(99, grid.getAdapter().getCount());

		// Clicking the locked position 3 starts nothing.
		grid.performItemClick(null, 3, 3);
		assertNull(shadowOf(list).getNextStartedActivity());

		grid.performItemClick(null, 2, 2);
		// Clicking level 2 starts the game at that index and closes the picker.
		assertEquals(2, Play.started(list, GameActivity.class).getIntExtra("level", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void levelIconsShowUnlockedLastUnlockedAndLocked() {
		SettingsService.getInstance(RuntimeEnvironment.getApplication()).saveUnlockedLevel(2);
		GameList list = Play.open(GameList.class, null);
		GridView grid = (GridView) list.findViewById(R.id.levelGrid);
		// Levels below the unlocked one show unlocked, the unlocked level itself shows
		// unlocked_last, and later levels show locked.
		String[] expected = { "unlocked", "unlocked", "unlocked_last", "locked" };
		for (int i = 0; i < expected.length; i++) {
			ImageView icon = (ImageView) grid.getAdapter().getView(i, null, grid);
			// The Robolectric bitmap description ends with the drawable resource name, which
			// identifies the icon.
			String drawn = shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription();
			assertTrue(drawn, drawn.endsWith("drawable/" + expected[i]));
		}
	}

	@Test
	public void afterTheLastLevelNextLevelOnlyCloses() {
		LevelCompleteActivity done = Play.open(LevelCompleteActivity.class,
				new Intent().putExtra("next_level", Utils.LEVELS).putExtra("message", "Game over"));
		done.findViewById(R.id.btnNextLevel).performClick();
		assertNull(shadowOf(done).getNextStartedActivity());
		assertTrue(done.isFinishing());
	}

	@Test
	public void helpAnimatesTheDemoBoardAndItsButtonsWork() throws Exception {
		HelpActivity help = Play.open(HelpActivity.class, null);
		TileView board = (TileView) help.findViewById(R.id.board);
		// The demo starts from level 0's layout. The looper advances one second at a time, up to
		// 600 seconds, until the board has changed.
		for (int s = 0; s < 600 && Arrays.deepEquals(Utils.getLevelInitData(0), Play.nums(board)); s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertFalse(Arrays.deepEquals(Utils.getLevelInitData(0), Play.nums(board)));

		help.findViewById(R.id.btnRate).performClick();
		Intent rate = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens the app's store page through a view intent.
		assertEquals(Uri.parse("market://details?id=com.zenmevo.game"), rate.getData());

		help.findViewById(R.id.btnScores).performClick();
		// Scores opens the game network dashboard, which shows in its log.
		assertTrue(Play.logged("Dashboard.open"));

		help.findViewById(R.id.btnHome).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void settingsToggleMusicAndStoreTheFaceSet() throws Exception {
		// Robolectric's media player needs media info for a data source before it can prepare it,
		// so this registers the background sound resource.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zenmevo.game/" + R.raw.bkg_sound),
				new ShadowMediaPlayer.MediaInfo());
		PauseActivity settings = Play.open(PauseActivity.class, null);
		Button music = (Button) settings.findViewById(R.id.btnSoundOnOff);
		// The button label shows the music's current state, which starts as off.
		assertEquals("MUSIC OFF", music.getText().toString());

		music.performClick();
		assertEquals("MUSIC ON", music.getText().toString());
		assertTrue(SettingsService.getInstance(settings).isMusicOn());
		// The private player is read by reflection to check that the background sound actually
		// plays and stops.
		Field player = SoundManager.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		MediaPlayer background = (MediaPlayer) player.get(SoundManager.getInstance(settings));
		assertTrue(background.isPlaying());

		music.performClick();
		assertEquals("MUSIC OFF", music.getText().toString());
		assertFalse(SettingsService.getInstance(settings).isMusicOn());
		assertFalse(background.isPlaying());

		Spinner faces = (Spinner) settings.findViewById(R.id.spinnerFaceType);
		faces.setSelection(SettingsService.FaceSets.CUBE);
		// Idling delivers the spinner selection to its listener, which stores the face set.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingsService.FaceSets.CUBE, SettingsService.getInstance(settings).getFaceSet());

		// A newly opened settings screen must show the stored face set as its selection.
		PauseActivity again = Play.open(PauseActivity.class, null);
		assertEquals(SettingsService.FaceSets.CUBE,
				((Spinner) again.findViewById(R.id.spinnerFaceType)).getSelectedItemPosition());
	}

	@Test
	public void loopedSoundLoopsForever() throws Exception {
		SoundManager sounds = SoundManager.getInstance(RuntimeEnvironment.getApplication());
		sounds.playLoopedSound(SoundManager.START_LEVEL);
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		// In a SoundPool play call, a loop value of -1 means repeat without end.
		assertEquals(-1, shadowOf((SoundPool) pool.get(sounds)).getResourcePlaybacks(R.raw.start_level).get(0).loop);
	}
}
