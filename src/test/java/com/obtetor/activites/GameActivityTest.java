/*
 * Robolectric tests that open a level of the game screen as a device would, then drive its tile
 * board with finger drags, its buttons and the main looper clock. They check board contents, the
 * move counter, the timer, the reset dialog, scores and the move to the level complete screen.
 * Each test starts from fresh singletons and level 0.
 */
package com.obtetor.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import com.calvarex.tileview.TileView;
import com.obtetor.utils.SettingsService;
import com.obtetor.utils.Utils;
import com.zenmevo.game.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity game;
	private TileView board;

	@Before
	public void setUp() throws Exception {
		// Singletons are cleared before the level opens, so settings and sound state from an
		// earlier test cannot carry over.
		Play.clearSingletons();
		game = Play.level(0);
		board = (TileView) game.findViewById(R.id.tileBoard);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void levelOpensWithItsStartAndTarget() {
		TileView target = (TileView) game.findViewById(R.id.targetBoard);
		assertTrue(board.getTileWidth() > 0);
		assertArrayEquals(Utils.getLevelInitData(0), Play.nums(board));
		assertArrayEquals(Utils.getLevelTargetData(0), Play.nums(target));
	}

	@Test
	public void dragsRotateRowsAndColumnsWhileTheTimerRuns() {
		// Dragging the tile at row 2, column 0 one tile right rotates the whole row, so its last
		// value wraps to the front, and the move counter reads 1.
		Play.drag(board, 2, 0, 1, 0);
		assertArrayEquals(new int[] { 0, 0, 1, 1, 1 }, Play.nums(board)[2]);
		assertEquals("1", text(R.id.moves));

		// Dragging from row 4, column 4 one tile up rotates column 4 instead, read here from top
		// to bottom.
		Play.drag(board, 4, 4, 0, -1);
		int[][] nums = Play.nums(board);
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0 },
				new int[] { nums[0][4], nums[1][4], nums[2][4], nums[3][4], nums[4][4] });
		assertEquals("2", text(R.id.moves));

		// Three seconds of looper time advance the timer, which shows minutes and seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:03", text(R.id.time));
	}

	@Test
	public void undoTakesBackEachSlide() {
		// Each undo takes back one slide's board change and move count, ending at the level start.
		Play.drag(board, 0, 0, 1, 0);
		game.findViewById(R.id.btnUndo).performClick();
		Play.drag(board, 1, 0, 1, 0);
		game.findViewById(R.id.btnUndo).performClick();
		assertArrayEquals(Utils.getLevelInitData(0), Play.nums(board));
		assertEquals("0", text(R.id.moves));
	}

	/**
	 * Presses Reset, checks the confirmation text, answers with the given dialog button, and idles
	 * the looper so the answer's work has run before the caller checks.
	 */
	private void answerReset(int button) {
		game.findViewById(R.id.btnReset).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Reset level?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resetAsksAndOnlyYesRestoresTheStart() {
		Play.drag(board, 0, 0, 1, 0);
		// Two seconds pass first so the timer is nonzero, and the later "00:00" shows the reset
		// cleared it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int[][] slid = Play.nums(board);

		answerReset(AlertDialog.BUTTON_NEGATIVE);
		assertArrayEquals(slid, Play.nums(board));
		assertEquals("1", text(R.id.moves));

		answerReset(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(Utils.getLevelInitData(0), Play.nums(board));
		assertEquals("0", text(R.id.moves));
		assertEquals("00:00", text(R.id.time));
	}

	@Test
	public void solvingTheLevelLeadsToTheNextLevel() throws Exception {
		// A two-tile left drag from the bottom-right corner solves level 0 in one move.
		Play.drag(board, 4, 4, -2, 0);

		Intent next = Play.started(game, LevelCompleteActivity.class);
		assertEquals(1, next.getIntExtra("next_level", 0));
		assertTrue(next.getStringExtra("message").contains("Level 1 Complete"));
		assertTrue(game.isFinishing());
		SettingsService settings = SettingsService.getInstance(game);
		assertEquals(1, settings.getUnlockedLevel());
		// One move on level 0 scores 23. The score is stored for the level and also sent to the
		// leaderboard, which logs from a background thread, so logged waits for it.
		assertEquals(23, settings.getLevelScore(0));
		assertTrue(Play.logged("Score 23 submitted to leaderboard 1008947"));

		LevelCompleteActivity done = Play.open(LevelCompleteActivity.class, next);
		assertEquals(next.getStringExtra("message"),
				((TextView) done.findViewById(R.id.txtMessage)).getText().toString());
		// Next Level on the complete screen finishes that screen and opens the game at the next
		// level index.
		done.findViewById(R.id.btnNextLevel).performClick();
		assertEquals(1, Play.started(done, GameActivity.class).getIntExtra("level", -1));
		assertTrue(done.isFinishing());
	}

	/** The face sets other than glow (gradients) draw their own tile art, sized to the tiles. */
	@Test
	@SuppressWarnings("unchecked")
	public void boardDrawsTheStoredFaceSet() throws Exception {
		// Index 0 is empty because the glow set draws no named tile art. Each other entry names
		// the blue tile expected in that face set's drawing.
		String[] blueTile = { "", "bluesquare", "blue_circle", "cube_blue" };
		for (int face = 0; face < 4; face++) {
			SettingsService.getInstance(game).saveFaceSet(face);
			Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
			board.draw(new Canvas(bitmap));
			assertEquals(face != 0, shadowOf(bitmap).getDescription().contains("drawable/" + blueTile[face] + " at"));
		}

		// Doubling the board's size lays it out again, and the blue tile of each face set must
		// then match the new tile width, so tile art is resized on layout.
		board.layout(0, 0, board.getWidth() * 2, board.getHeight() * 2);
		for (String faces : new String[] { "squareToDrawable", "circleToDrawable", "cubeToDrawable" }) {
			Field field = TileView.class.getDeclaredField(faces);
			field.setAccessible(true);
			Drawable blue = ((Map<Integer, Drawable>) field.get(board)).get(0);
			assertEquals(board.getTileWidth(), blue.getBounds().width());
		}
	}

	@Test
	public void triesAreStoredApartFromTheCurrentLevel() {
		SettingsService settings = SettingsService.getInstance(game);
		settings.saveTries(5);
		// Saving tries must leave the current level at 1 and put the value 5 into the
		// "memory.games" preferences.
		assertEquals(1, settings.getCurrentLevel());
		assertTrue(game.getSharedPreferences("memory.games", 0).getAll().containsValue(5));
	}

	@Test
	public void normalizeTimePadsMinutesAndSeconds() {
		assertEquals("00:05", game.normalizeTime(5));
		assertEquals("01:15", game.normalizeTime(75));
		// 6005 seconds are 100 minutes and 5 seconds, and the minutes are not cut to two digits.
		assertEquals("100:05", game.normalizeTime(6005));
	}

	@Test
	public void levelScoreIsTheCapLessMovesWithAFloorOfOne() {
		// Level 3 with 40 moves scores 60, so its cap is 100. With 120 moves the result would be
		// -20, which the floor raises to 1.
		game.currentLevel = 3;
		game.moves = 40;
		assertTrue(game.getLevelCompleteMessage().contains("Level Score: 60"));
		game.moves = 120;
		assertTrue(game.getLevelCompleteMessage().contains("Level Score: 1"));
		SettingsService settings = SettingsService.getInstance(game);
		// The stored score stays 60 after the later score of 1, so a lower score does not replace
		// a higher one.
		assertEquals(60, settings.getLevelScore(3));

		// The total counts only levels below the unlocked one. With level 3 unlocked, only level
		// 0's 10 counts. With level 4 unlocked, level 3's 60 joins it for 70.
		settings.saveLevelScore(0, 10);
		settings.saveUnlockedLevel(3);
		assertEquals(10, settings.getTotalScore());
		settings.saveUnlockedLevel(4);
		assertEquals(70, settings.getTotalScore());
	}

	@Test
	public void levelsFromTwentyOnShowTheirNumberOnSevenBySeven() {
		GameActivity level21 = Play.level(20);
		int[][] target = Play.nums((TileView) level21.findViewById(R.id.targetBoard));
		int[][] start = Play.nums((TileView) level21.findViewById(R.id.tileBoard));
		assertArrayEquals(new int[][] {
				{ 3, 3, 3, 3, 3, 3, 3 },
				{ 1, 1, 1, 0, 2, 1, 2 },
				{ 2, 2, 1, 0, 2, 1, 2 },
				{ 1, 1, 1, 0, 2, 1, 2 },
				{ 1, 2, 2, 0, 2, 1, 2 },
				{ 1, 1, 1, 0, 2, 1, 2 },
				{ 3, 3, 3, 3, 3, 3, 3 } }, target);
		// Each value is counted up for the target and down for the start. All zeros remain only if
		// the start holds the same tiles as the target, rearranged.
		int[] counts = new int[4];
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++) {
				counts[target[i][j]]++;
				counts[start[i][j]]--;
			}
		assertArrayEquals(new int[4], counts);
	}
}
