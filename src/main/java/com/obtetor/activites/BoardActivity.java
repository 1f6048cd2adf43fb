/*
 * Provides the shared screen logic for a tile-sliding puzzle: a subclass supplies the board size,
 * the start and target layouts, the reset and the touch handling through the abstract hooks, and
 * this class wires the layout, counters and dialogs around them. onCreate restores the level,
 * moves and seconds from the saved bundle or the launching intent. The first window focus then
 * builds both boards, fills them through setLevel and setTargetLevel, and seeds the undo history
 * with one snapshot. A self-repeating timer adds one second per tick until onPause removes it, and
 * the undo button and reset dialog both rely on resetLevel restoring the start layout.
 */
package com.obtetor.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevo.game.R;
import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;
import com.obtetor.utils.Utils;
import com.obtetor.utils.VibratorManager;
import com.calvarex.tileview.Cell;
import com.calvarex.tileview.TileView;

public abstract class BoardActivity extends DefaultActivity implements
		View.OnTouchListener, View.OnClickListener {

	/**
	 * Values for gameState; this class sets READY on create, IN_PROGRESS in postLevelStart, FAILED
	 * in onLevelFail and DONE in onLevelCompleted.
	 */
	public static final int STATE_GAME_IN_PROGRESS = 1;
	public static final int STATE_GAME_READY = 0;
	public static final int STATE_LEVEL_FAILED = 2;
	public static final int STATE_LEVEL_DONE = 3;
	public static final int STATE_GAME_PAUSE = 4;
	public static final int STATE_LEVEL_INIT = 5;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the reset confirmation.
	 */
	private static final int RESET_LEVEL_DIALOG = 205;

	protected int gameState;
	protected Animation anim = null;
	protected int moves = 0;
	protected int seconds = 0;
	protected int levelTries;
	protected TextView movesText;
	protected TextView timeText;
	protected boolean timerStarted = false;
	/**
	 * Passes every message to the default handling; here it is used to post and remove the timer
	 * runnable.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Guards onWindowFocusChanged so the boards are built and filled only on the first focus gain,
	 * not each time focus returns.
	 */
	protected boolean isInitialized = false;
	protected VibratorManager vibManager;
	protected SoundManager soundMgr;
	protected int currentLevel;
	protected TileView board;
	protected TileView boardTarget;
	/**
	 * -1 means no drag is in progress; subclasses switch between it and the two move states below.
	 */
	protected int moveState = -1;
	protected int MOVE_STATE_START = 0;
	protected int MOVE_STATE_MOVING = 1;
	protected float startX;
	protected float startY;
	protected long lastTouchEvent = 0;
	private int currentScore;
	/**
	 * Per-level scale for the score: level index n allows (n + 1) * 25 moves before the score
	 * floors at 1.
	 */
	private float FACTOR = 25.0f;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final View btnUndo = findViewById(R.id.btnUndo);
		btnUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The board keeps one snapshot per move plus the start snapshot, so more than one
				// step means there is a move to undo, and the counter is decremented to match.
				if (board.getStepsCount() > 1) {
					board.restoreStep();
					moves--;
					movesText.setText(moves + "");
					board.invalidate();
				} else {
					// With only the start snapshot left, the level is restored and the history is
					// rebuilt with that single snapshot, so later undos keep the same rule.
					resetLevel();

					board.clearAllSteps();
					board.saveStep();
					board.invalidate();
				}
			}
		});

		final View btnReset = findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				showDialog(RESET_LEVEL_DIALOG);
			}
		});

		final Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/marker.ttf");

		timeText = (TextView) findViewById(R.id.time);
		movesText = (TextView) findViewById(R.id.moves);
		movesText.setTypeface(face);
		timeText.setTypeface(face);
		vibManager = VibratorManager.getInstance(getApplicationContext());
		soundMgr = SoundManager.getInstance(getApplicationContext());
		anim = AnimationUtils.loadAnimation(this,
				R.anim.magnify);

		board = (TileView) findViewById(R.id.tileBoard);
		boardTarget = (TileView) findViewById(R.id.targetBoard);

		board.setOnTouchListener(this);

		// A recreated activity keeps its level, moves and seconds from onSaveInstanceState; a
		// fresh start reads the level from the intent extra, defaulting to 0, and begins its
		// counters at zero.
		if (savedInstanceState != null) {
			currentLevel = savedInstanceState.getInt("level");
			moves = savedInstanceState.getInt("moves");
			seconds = savedInstanceState.getInt("seconds");
		} else {
			currentLevel = getIntent().getIntExtra("level", 0);
			moves = 0;
			seconds = 0;
		}
		gameState = STATE_GAME_READY;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("level", currentLevel);
		outState.putInt("moves", moves);
		outState.putInt("seconds", seconds);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent e) {
		return processTouch(e);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticking timer and clears the flag, so the next touch on the board starts it
		// again.
		handler.removeCallbacks(timer);
		timerStarted = false;
		SoundManager.getInstance(getApplicationContext()).pauseBG();

		overridePendingTransition(R.anim.fadein,
				R.anim.fadeout);
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The board dimensions come from initBoard, and both grids use the same size so their
		// cells can be compared index by index with the target.
		if (hasFocus && !isInitialized) {
			final int[] boardSize = initBoard();

			board.buildView(boardSize[0], boardSize[1]);

			boardTarget.buildView(boardSize[0], boardSize[1]);

			initGameTiles();
			initTargetTiles();

			isInitialized = true;

			// The step history is reset to exactly one snapshot of the start layout, which the
			// undo button treats as the floor.
			board.clearAllSteps();
			board.saveStep();
			board.invalidate();
			boardTarget.invalidate();
		}
	}

	protected void initGameTiles() {
		final int rows = board.getRowsCount();
		final int cols = board.getColumnsCount();
		setLevel(board.getCells(), rows, cols);
	}

	protected void initTargetTiles() {
		final Cell cells[][] = boardTarget.getCells();
		final int rows = boardTarget.getRowsCount();
		final int cols = boardTarget.getColumnsCount();

		setTargetLevel(cells, rows, cols);
	}

	protected abstract void startLevel();

	protected abstract void setLevel(Cell[][] cells, int rows, int cols);

	protected abstract void resetLevel();

	protected abstract void setTargetLevel(Cell[][] cells, int rows, int cols);

	protected abstract int[] initBoard();

	protected abstract boolean processTouch(MotionEvent e);

	protected void postLevelStart() {
		gameState = STATE_GAME_IN_PROGRESS;
	}

	protected void onLevelFail() {
		Utils.showToast(this, "Wrong!\nTry again!", 0, Toast.LENGTH_LONG);
		gameState = STATE_LEVEL_FAILED;
		vibManager.vibrate(VibratorManager.SHORT);
	}

	protected void onLevelCompleted() {
		gameState = STATE_LEVEL_DONE;
		Utils.showToast(this, "Level complete",
				R.drawable.blue, Toast.LENGTH_SHORT);
		// The level index advances here, so any code reading currentLevel afterwards sees the next
		// level.
		currentLevel++;
		levelTries = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SoundManager.getInstance(getApplication()).playBgSound();
	}

	/**
	 * Only the first two texts are shown; text3 is ignored, and a null leaves that field
	 * unchanged.
	 */
	protected void updateSummary(final String text1, final String text2,
			final String text3) {
		if (text1 != null)
			movesText.setText(text1);
		if (text2 != null)
			timeText.setText(text2);
	}

	/**
	 * Formats a second count as two-digit minutes and seconds, e.g. 45 gives "00:45" and 125 gives
	 * 2 minutes 5 seconds, "02:05"; minutes are not capped, so 6000 gives "100:00".
	 */
	protected String normalizeTime(final int seconds) {
		String normalized = "";
		if (seconds < 60) {
			normalized = "00:"
					+ ((seconds < 10) ? "0" + seconds : "" + seconds);
		} else {
			final int minutesCount = seconds / 60;
			final int secondsCount = seconds % 60;
			final String minutes = (minutesCount < 10) ? "0" + minutesCount
					: "" + minutesCount;
			final String secondsText = (secondsCount < 10) ? "0" + secondsCount
					: "" + secondsCount;
			normalized = minutes + ":" + secondsText;
		}
		return normalized;

	}

	protected void updateTime() {
		seconds++;
		timeText.setText(normalizeTime(seconds));
	}

	protected void resetTime() {
		seconds = 0;
		timeText.setText("00:00");
	}

	protected void updateMove() {
		moves++;
		movesText.setText("" + moves);
	}

	protected void resetMoves() {
		moves = 0;
		movesText.setText("0");
	}

	protected String getLevelCompleteMessage() {
		String message = "";
		// The last level reports its totals without computing or saving a score.
		if (currentLevel == Utils.LEVELS - 1) {
			message = "Game over" + "\nWow, you're a really great player!"
					+ "\nLevel " + (currentLevel + 1) + " Complete"
					+ "\nMoves: " + moves + "\nTime: "
					+ normalizeTime(seconds);
		} else {
			// Fewer moves give a higher score: for level index 2 the limit is 3 * 25 = 75, so 30
			// moves score 45, while 75 or more moves score 1.
			currentScore = (int) ((moves >= (currentLevel + 1) * FACTOR) ? 1
					: ((currentLevel + 1) * FACTOR) - moves);

			// The level score is stored before the message reads the total score, so the total
			// shown includes this level.
			SettingsService.getInstance(this).saveLevelScore(currentLevel,
					currentScore);

			message = "Level " + (currentLevel + 1) + " Complete" + "\nMoves: "
					+ moves + "\nTime: " + normalizeTime(seconds)
					+ "\nLevel Score: " + currentScore + "\nTotal Score: "
					+ SettingsService.getInstance(this).getTotalScore();
		}

		return message;
	}

	public void onClick(final View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unbindDrawables(findViewById(R.id.rootLayout));

		System.gc();
	}

	/**
	 * Recursively detaches each view's background drawable callback, then removes the children of
	 * every group after visiting them.
	 */
	private void unbindDrawables(final View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	// reset level when reset button clicked.
	private final DialogInterface.OnClickListener resetDialogListener = new DialogInterface.OnClickListener() {
		// Yes resets the tiles, the move count and the timer display and reseeds the undo history
		// with one start snapshot; No just cancels the dialog.
		public void onClick(final DialogInterface dialog, final int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				resetLevel();
				resetMoves();
				// moves equals 0 after reset
				resetTime();
				board.clearAllSteps();
				board.saveStep();
				board.invalidate();
				dialog.dismiss();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	private Dialog createResetLevelDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Reset level?");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(android.R.string.dialog_alert_title);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.yes, resetDialogListener);
		builder.setNegativeButton(android.R.string.no, resetDialogListener);
		return builder.create();
	}

	/**
	 * Each run adds one second and reschedules itself after 1000 ms, so it keeps ticking until
	 * removeCallbacks is called in onPause or when the level is solved.
	 */
	protected Runnable timer = new Runnable() {
		@Override
		public void run() {
			updateTime();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected Dialog onCreateDialog(final int id) {
		return id == RESET_LEVEL_DIALOG ? createResetLevelDialog()
				: super.onCreateDialog(id);
	}

}
