/*
 * Shows a help screen whose 5 by 5 tile board plays a looping demo of random row and column
 * slides, plus buttons that open the store page, close the screen or open the OpenFeint dashboard.
 * On first window focus the board is filled from level 0's start layout and playNext is posted a
 * second later. playNext picks a direction and line, and doMove then moves that line a few pixels
 * every 500 ms through playMove until it has moved a full tile. At that point it rotates the
 * line's numbers and posts playNext again. onPause cancels both pending runnables and onResume
 * reposts playMove.
 */
package com.obtetor.activites;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevo.game.R;
import com.obtetor.utils.SoundManager;
import com.obtetor.utils.Utils;
import com.openfeint.api.ui.Dashboard;
import com.calvarex.tileview.Cell;
import com.calvarex.tileview.TileView;

import java.util.Random;

public class HelpActivity extends DefaultActivity {

	protected TileView board;
	protected float lastX, lastY;
	
	protected Handler handler = new Handler();
	
	/**
	 * Set once the board is built on first focus; it keeps later focus changes from rebuilding the
	 * board and gates the animation restart in onResume.
	 */
	private boolean isInitialized;
	private Random r = new Random();
	
	/**
	 * The direction and line of the slide in progress, shared by playNext and every doMove step;
	 * they persist across a pause, so a resumed chain finishes the same slide.
	 */
	private int direction = 0;
	private Point startPoint = new Point(0, 0);
	
	/**
	 * Per-step pixel offsets; playNext sets only the one for the chosen axis, so the other keeps
	 * its last sign.
	 */
	float dx = 5;
	float dy = 5;
	
	private Object locker = new Object();

	/**
	 * Each run advances the current slide one step, and doMove then reposts either this runnable
	 * or playNext.
	 */
	private Runnable playMove = new Runnable() {
		
		@Override
		public void run() {
			doMove();
		}
	};

	private Runnable playNext = new Runnable() {
		
		@Override
		public void run() {
			
			// Right and left slide a row by dx; down and up slide a column by dy. startPoint.x
			// picks the row and startPoint.y the column, each 0 to 4.
			direction = r.nextInt(4);
			startPoint.x = r.nextInt(5);
			startPoint.y = r.nextInt(5);
			
			switch (direction) {
			case GameActivity.DIRECTION_RIGHT: dx = 5;
				break;
			case GameActivity.DIRECTION_LEFT:dx = -5;
				break;
			case GameActivity.DIRECTION_DOWN:dy = 5;
				break;
			case GameActivity.DIRECTION_UP:dy = -5;
				break;
			}
				
			doMove();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_activity);
		
		board = (TileView) findViewById(R.id.board);
		
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/marker.ttf");
	
		
		TextView txt = (TextView) findViewById(R.id.txtHelp);
		txt.setTypeface(face);
		
		findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		
		findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			        finish();
				}
		});
		
		findViewById(R.id.btnScores).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			        Dashboard.open();
			        
			}
		});
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && !isInitialized) {
			board.buildView(5, 5);

			// Copies level 0's start numbers into the board; the returned array must be at least 5
			// by 5.
			int[][] startOrder = Utils.getLevelInitData(0);
			Cell[][] cells = board.getCells();
			
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {

					Cell c = cells[i][j];
					c.num = startOrder[i][j];
				}
			}
			
			isInitialized = true;
			board.invalidate();
			
			// Clearing both runnables before posting leaves a single pending step, so a second
			// animation chain is not started alongside one already queued.
			handler.removeCallbacks(playNext);
			handler.removeCallbacks(playMove);
			handler.postDelayed(playNext, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chain goes on with the interrupted slide, so its offsets still reach a full tile and
		// reset; before the first focus, doMove would have nothing to move.
		if(isInitialized) {
			handler.removeCallbacks(playMove);
			handler.removeCallbacks(playNext);
			handler.postDelayed(playMove, 500);
		}
		SoundManager.getInstance(getApplication()).playBgSound();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(isInitialized) {
			handler.removeCallbacks(playMove);
			handler.removeCallbacks(playNext);
		}
		
		SoundManager.getInstance(getApplication()).pauseBG();

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * Takes one animation step. If adding the step would bring the line's offset to a full tile,
	 * the numbers rotate one place with wraparound, offsets reset to 0 and the next slide follows
	 * in 1000 ms. Otherwise each cell of the line moves by dx or dy and the next step follows in
	 * 500 ms. Example: with a 60-pixel tile and dy 5, offsets go from 5 to 55 over eleven steps,
	 * and on the twelfth step 55 plus 5 reaches 60, so the column rotates.
	 */
	protected void doMove() {
		Cell[][] cells = board.getCells();
		
		int rows = board.getRowsCount();
		int columns = board.getColumnsCount();
		
		if(direction == GameActivity.DIRECTION_UP || direction == GameActivity.DIRECTION_DOWN) {
			// Only the top cell is tested because each step moves the whole column by the same
			// amount, so all its offsets stay equal.
			if(Math.abs(cells[0][startPoint.y].moveY + dy) >= board.getTileHeight()) {

				if(direction == GameActivity.DIRECTION_DOWN) {
					// Walking up from the bottom copies each number down before its source is
					// overwritten, so a column reading 1,2,3,4,5 from the top becomes 5,1,2,3,4.
					int lastNum = cells[rows-1][startPoint.y].num;

					for (int i = rows - 1; i > 0; i--) {
						Cell c = cells[i][startPoint.y];
						c.moveY = 0;
						c.num = cells[i-1][startPoint.y].num;
					}
					
					cells[0][startPoint.y].num = lastNum;
					cells[0][startPoint.y].moveY = 0;
				} else {
					// Walking down from the top, a column reading 1,2,3,4,5 becomes 2,3,4,5,1.
					int firstNum = cells[0][startPoint.y].num;
					for (int i = 1; i < rows; i++) {
						Cell c = cells[i][startPoint.y];
						cells[i-1][startPoint.y].num = c.num;
						cells[i-1][startPoint.y].moveY = 0;

					}

					cells[rows-1][startPoint.y].num = firstNum;
					cells[rows-1][startPoint.y].moveY = 0;
				}
				
				playSyncNext();
				
			} else {
				for (int i = 0; i < rows; i++) {
					cells[i][startPoint.y].moveY += dy;
				}

				playSyncMove();
				
				
			}
		} else {

			// Horizontal counterpart, testing the row's first cell against the tile width.
			if(Math.abs(cells[startPoint.x][0].moveX + dx) >= board.getTileWidth()) {
				int lastNum = cells[startPoint.x][columns-1].num;

				if(direction == GameActivity.DIRECTION_RIGHT) {
					// shift the row right, wrapping the last number to the front
					for (int i = columns - 1; i > 0; i--) {
						Cell c = cells[startPoint.x][i];
						c.moveX = 0;
						c.num = cells[startPoint.x][i-1].num;
					}
					
					cells[startPoint.x][0].num = lastNum;
					cells[startPoint.x][0].moveX = 0;
				} else {
					// shift the row left, wrapping the first number to the end
					int firstNum = cells[startPoint.x][0].num;
					for (int i = 1; i < columns; i++) {
						Cell c = cells[startPoint.x][i];
						cells[startPoint.x][i-1].num = c.num;
						cells[startPoint.x][i-1].moveX = 0;
					}
					
					cells[startPoint.x][columns-1].num = firstNum;
					cells[startPoint.x][columns-1].moveX = 0;
				}
				
				playSyncNext();
			} else {
				for (int i = 0; i < columns; i++) {
					cells[startPoint.x][i].moveX += dx;
				}
				
				playSyncMove();
			}

		}
	}
	
	/**
	 * Redraws to show the new offsets, then queues the next step half a second later.
	 */
	private synchronized void playSyncMove() {
		board.invalidate();
		handler.postDelayed(playMove, 500);
	}

	/**
	 * Redraws the rotated line, then waits a second before a new random slide.
	 */
	private synchronized void playSyncNext() {
		board.invalidate();
		handler.postDelayed(playNext, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing drawable callbacks and removing child views drops the links from drawables back
		// to this activity's views, so the view tree can be reclaimed.
		unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
	
	/**
	 * Depth first: clears each background's callback, recurses into each child, then empties the
	 * group.
	 */
	private void unbindDrawables(View view) {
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
	
}
