/*
 * Implements the row-and-column sliding puzzle on top of BoardActivity: initBoard picks the grid
 * size, setLevel and setTargetLevel copy the level's start and target numbers into the two boards,
 * and processTouch drives each drag. A drag locks onto one row or column from the touched cell and
 * accumulates pixel offsets. Once a whole tile's width or height is crossed, it rotates that line
 * by one cell, counts a move and saves an undo step. On release the offsets are cleared, and if
 * every cell matches the target, the next level is unlocked, the score is saved and submitted, and
 * the level-complete screen opens.
 */
package com.obtetor.activites;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;

import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;
import com.obtetor.utils.Utils;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.calvarex.tileview.Cell;

public class GameActivity extends BoardActivity {
	public final static int DIRECTION_RIGHT = 0;
	public final static int DIRECTION_LEFT = 1;
	public final static int DIRECTION_DOWN = 2;
	public final static int DIRECTION_UP = 3;
	private static final int DIRECTION_UNKNOWN = -1;
	private static final float THRESHOLD = 1.0f;

	protected int[][] startOrder;
	protected int[][] targetOrder;
	protected Point startPoint;
	protected int direction;
	protected long delay;

	@Override
	protected int[] initBoard() {
		return (currentLevel < 20) ? new int[] { 5, 5 } : new int[] {
				Utils.DIGIT_LEVEL_SIZE, Utils.DIGIT_LEVEL_SIZE };
	}

	@Override
	protected void setTargetLevel(final Cell[][] cells, final int rows,
			final int cols) {
		targetOrder = Utils.getLevelTargetData(currentLevel);

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				final Cell cell = cells[i][j];
				cell.num = targetOrder[i][j];
			}
		}
	}

	@Override
	protected void setLevel(final Cell[][] cells, final int rows, final int cols) {
		// startOrder is kept so resetLevel can restore these values later; it must be set before
		// resetLevel runs.
		startOrder = Utils.getLevelInitData(currentLevel);

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				Cell cell = cells[i][j];
				cell.num = startOrder[i][j];
			}
		}
	}

	@Override
	protected void resetLevel() {
		final Cell[][] cells = board.getCells();
		final int rows = board.getRowsCount();
		final int cols = board.getColumnsCount();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				final Cell cell = cells[i][j];
				cell.num = startOrder[i][j];
				// Drag offsets are cleared too, so no tile is left drawn partway between cells.
				cell.moveX = 0;
				cell.moveY = 0;
			}
		}
	}

	@Override
	protected void startLevel() {

	}

	/**
	 * Returns the cell under a touch as a Point whose x is the row and y the column, or null when
	 * the touch lies outside every cell.
	 */
	protected Point translateToCell(final float x, final float y) {
		final Cell cells[][] = board.getCells();
		final int rows = board.getRowsCount();
		final int columns = board.getColumnsCount();

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				final Cell cell = cells[i][j];
				if (cell.contains(x, y)) {
					return new Point(i, j);
				}
			}
		}
		return null;
	}

	protected boolean processTouch(final MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			startX = e.getX();
			startY = e.getY();

			startPoint = translateToCell(startX, startY);

			if (startPoint != null) {
				moveState = MOVE_STATE_START;
				// The timer starts on the first press that lands on a cell, not when the level
				// opens.
				if (!timerStarted) {
					timerStarted = true;
					handler.postDelayed(timer, 1000);
				}
			} else {
				moveState = -1;
			}
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			final Point currentPoint = translateToCell(e.getX(), e.getY());
			if (currentPoint != null) {
				// The first move fixes the direction; later moves may only switch it to the
				// opposite direction or out of the unknown state, so a drag that begins
				// horizontally stays on its row.
				if (moveState == MOVE_STATE_START) {
					direction = calculateDirection(e);
					moveState = MOVE_STATE_MOVING;
					doMove(e);
				} else if (moveState == MOVE_STATE_MOVING) {
					int newDirection = calculateDirection(e);

					if (direction == DIRECTION_UNKNOWN
							|| (direction == DIRECTION_UP && newDirection == DIRECTION_DOWN)
							|| (direction == DIRECTION_DOWN && newDirection == DIRECTION_UP)
							|| (direction == DIRECTION_LEFT && newDirection == DIRECTION_RIGHT)
							|| (direction == DIRECTION_RIGHT && newDirection == DIRECTION_LEFT)) {
						direction = newDirection;
					}
					doMove(e);
				}
			} else {
				// Leaving the board mid-drag cancels the drag and drops any partial offsets.
				restoreMoveState();
			}
			// The start point moves with each event, so dx and dy in doMove and calculateDirection
			// are the change since the previous event.
			startX = e.getX();
			startY = e.getY();

		} else {
			// Any other action, such as the finger lifting, ends the drag and then checks for a
			// solved board.
			restoreMoveState();

			if (isBoardEquals()) {
				handler.removeCallbacks(timer);
				if (currentLevel + 1 > SettingsService.getInstance(
						getApplicationContext()).getUnlockedLevel()) {
					SettingsService.getInstance(getApplicationContext())
							.saveUnlockedLevel(currentLevel + 1);
				}
				soundMgr.playSound(SoundManager.START_LEVEL, -1.0f);

				Intent intent = new Intent(this, LevelCompleteActivity.class);
				intent.putExtra("next_level", currentLevel + 1);
				// getLevelCompleteMessage saves the level score here, before the thread below
				// reads the total score.
				intent.putExtra("message", getLevelCompleteMessage());

				// The score submission runs on its own thread, so it does not hold up finishing
				// this screen.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Score score = new Score(
								SettingsService.getInstance(
										GameActivity.this
												.getApplicationContext())
										.getTotalScore(), null);
						Leaderboard leaderboard = new Leaderboard("1008947");

						score.submitTo(leaderboard, null);
					}
				}).start();

				finish();
				startActivity(intent);

			}
		}
		return true;
	}

	private void restoreMoveState() {
		if (moveState != -1) {
			clearMoved();
			moveState = -1;
			board.invalidate();
		}

	}

	/**
	 * Picks the axis with the larger change since the previous event: with dx 5 and dy -2 the
	 * result is right, with dy -6 it is up, and when both changes are under 1 pixel it is unknown.
	 */
	protected int calculateDirection(final MotionEvent e) {
		int result;

		float dx = e.getX() - startX;
		float dy = e.getY() - startY;

		final float adx = Math.abs(dx);
		final float ady = Math.abs(dy);

		if (adx < THRESHOLD && ady < THRESHOLD) {
			result = DIRECTION_UNKNOWN;
		} else {
			if (adx > ady) {
				result = (dx > 0) ? DIRECTION_RIGHT
						: DIRECTION_LEFT;
			} else {
				result = (dy > 0) ? DIRECTION_DOWN
						: DIRECTION_UP;
			}
		}
		return result;
	}

	protected void doMove(final MotionEvent e) {
		try {
			float dx = e.getX() - startX;
			float dy = e.getY() - startY;
			final Cell cells[][] = board.getCells();
			int rows = board.getRowsCount();
			int columns = board.getColumnsCount();
			int i = 0;
			int prevNum;
			if (direction == DIRECTION_UP
					|| direction == DIRECTION_DOWN) {
				// The offset of the first cell in the column stands for the whole column, since
				// every cell in it gets the same offset.
				if (Math.abs(cells[0][startPoint.y].moveY + dy) >= board
						.getTileHeight()) {
					if (direction == DIRECTION_DOWN) {
						// Rotating down moves the bottom number to the top, so a column 1,2,3,4,5
						// becomes 5,1,2,3,4; rotating up turns 1,2,3,4,5 into 2,3,4,5,1.
						int num = cells[rows - 1][startPoint.y].num;
						for (i = rows - 1; i > 0; i--) {
							Cell currentCell = cells[i][startPoint.y];
							currentCell.moveY = 0;
							currentCell.num = cells[i - 1][startPoint.y].num;
						}
						cells[0][startPoint.y].num = num;
						cells[0][startPoint.y].moveY = 0;
					} else {
						prevNum = cells[0][startPoint.y].num;
						for (i = 1; i < rows; i++) {
							Cell currentCell = cells[i][startPoint.y];
							cells[i - 1][startPoint.y].num = currentCell.num;
							cells[i - 1][startPoint.y].moveY = 0;
						}
						cells[rows - 1][startPoint.y].num = prevNum;
						cells[rows - 1][startPoint.y].moveY = 0;
					}

					// One full tile shift counts as one move and saves one snapshot, which the
					// undo button steps back through.
					updateMove();
					board.saveStep();
				} else {
					// Below a full tile, the column only slides visually by the accumulated
					// offset.
					for (i = 0; i < rows; i++) {
						cells[i][startPoint.y].moveY += dy;
					}
				}

			} else {
				// Any direction other than up or down, including unknown, is handled here on the
				// touched row, using tile width and moveX.
				if (Math.abs(cells[startPoint.x][0].moveX + dx) >= board
						.getTileWidth()) {
					if (direction == DIRECTION_RIGHT) {

						int num = cells[startPoint.x][columns - 1].num;
						for (i = columns - 1; i > 0; i--) {
							Cell currentCell = cells[startPoint.x][i];
							currentCell.moveX = 0;
							currentCell.num = cells[startPoint.x][i - 1].num;
						}
						cells[startPoint.x][0].num = num;
						cells[startPoint.x][0].moveX = 0;
					} else {

						prevNum = cells[startPoint.x][0].num;
						for (i = 1; i < columns; i++) {
							Cell currentCell = cells[startPoint.x][i];

							cells[startPoint.x][i - 1].num = currentCell.num;
							cells[startPoint.x][i - 1].moveX = 0;
						}
						cells[startPoint.x][columns - 1].num = prevNum;
						cells[startPoint.x][columns - 1].moveX = 0;
					}
					updateMove();
					board.saveStep();
				} else {
					for (i = 0; i < columns; i++) {
						cells[startPoint.x][i].moveX += dx;
					}
				}
			}

			board.invalidate();
		} catch (Throwable ex) {
		}

	}

	/**
	 * Clears the offsets on both the touched row and the touched column, since a drag may have
	 * moved either.
	 */
	private void clearMoved() {
		if (startPoint != null) {
			final Cell cells[][] = board.getCells();
			final int rows = board.getRowsCount();
			final int columns = board.getColumnsCount();

			int i = 0;

			for (i = 0; i < columns; i++) {
				cells[startPoint.x][i].moveX = 0;
				cells[startPoint.x][i].moveY = 0;
			}

			for (i = 0; i < rows; i++) {
				cells[i][startPoint.y].moveX = 0;
				cells[i][startPoint.y].moveY = 0;
			}
		}
	}

	/**
	 * True only when every cell's number equals the target layout loaded in setTargetLevel.
	 */
	private boolean isBoardEquals() {

		final Cell cells[][] = board.getCells();
		final int rows = board.getRowsCount();
		final int columns = board.getColumnsCount();

		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				if (cells[i][j].num != targetOrder[i][j]) {
					return false;
				}
			}
		}
		return true;
	}

}
