/*
 * Draws a grid of colored tiles over the layout's children and keeps undo snapshots of that grid.
 * buildView takes the column and row counts, derives one square tile size from the view's current
 * size, centers the grid and creates a Cell per slot. onSizeChanged redoes the sizing once those
 * counts are set, and moves the existing cells instead of replacing them. dispatchDraw reads the
 * face set from SettingsService on each pass and paints each cell at its grid slot, shifted by
 * that cell's moveX and moveY.
 */
package com.calvarex.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.obtetor.utils.SettingsService;
import com.obtetor.utils.Utils;
import com.zenmevo.game.R;

import java.util.HashMap;
import java.util.Stack;

public class TileView extends LinearLayout
{
	private Paint mPaint;
	private GradientDrawable mBlueDrawable;
	private GradientDrawable mRedDrawable;
	private GradientDrawable mGreenDrawable;
	private GradientDrawable mYellowDrawable;
	private GradientDrawable mBlueSelectedDrawable;
	private GradientDrawable mRedSelectedDrawable;
	private GradientDrawable mGreenSelectedDrawable;
	private GradientDrawable mYellowSelectedDrawable;
	
	/**
	 * Grid size, square tile size and centering offsets, all set by initGraphics.
	 */
	protected int columnsCount;
	protected int rowsCount;
	protected Cell[][] cells;
	public MotionEvent motionEvent;
	protected int tileHeight;
	protected int tileWidth;
	protected int mXOffset;
	protected int mYOffset;
	public static final int ANIMATION_ROTATE = 0;
	public static final int ANIMATION_RESIZE = 1;
	public static final int ANIMATION_MOVE = 2;
	public static final int FACE_TILE = 200;
	/**
	 * Holds Cell[][] snapshots pushed by saveStep, typed as Object so restoreStep has to cast them
	 * back.
	 */
	private Stack<Object> stepsStack = new Stack<Object>();
	public Object locker = new Object();
	private int NEON_GREEN = 0xFF00FF00;
	private int NEON_RED = 0xFFFF0000;
	private int NEON_BLUE = 0xFF0000FF;
	private int NEON_YELLOW = 0xFFFFFF00;
	private int BKG_COLOR = 0xFF000000;
	private int BKG_SELECTED_COLOR = 0xFF383838;
	
	public boolean isValidated = false;
	
	protected Paint paint= new Paint();
	/**
	 * These three maps go from a color key to the tile drawable for one face set. The install*Tile
	 * methods fill them, and dispatchDraw reads them.
	 */
	protected HashMap<Integer, Drawable> squareToDrawable = new HashMap<Integer, Drawable>();
	protected HashMap<Integer, Drawable> circleToDrawable = new HashMap<Integer, Drawable>();
	protected HashMap<Integer, Drawable> cubeToDrawable = new HashMap<Integer, Drawable>();
	/**
	 * One animated drawable per key. Installing again under the same key replaces the previous
	 * one.
	 */
	protected HashMap<Integer, AnimateDrawable> keyToAnimation = new HashMap<Integer, AnimateDrawable>();
	protected Bitmap mBackGround;
	public float moveX = 0;
	public float moveY = 0;
	
	/**
	 * Each gradient is built with the neon color at both ends and a dark middle, the selected ones
	 * with a lighter middle. Radius and bounds are left for initGraphics, because the tile size is
	 * unknown here.
	 */
	public TileView (Context context, AttributeSet attrs) {
		super(context,attrs);
		paint.setAntiAlias(true);
		BlurMaskFilter blurMask = new BlurMaskFilter(4,BlurMaskFilter.Blur.NORMAL);
		paint.setMaskFilter(blurMask);
		paint.setColor(0xFFFFFFFF);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		mBlueDrawable = createGradient(new int[]{NEON_BLUE, BKG_COLOR, NEON_BLUE});
		mRedDrawable = createGradient(new int[]{NEON_RED, BKG_COLOR, NEON_RED});
		mGreenDrawable = createGradient(new int[]{NEON_GREEN, BKG_COLOR, NEON_GREEN});
		mYellowDrawable = createGradient(new int[]{NEON_YELLOW, BKG_COLOR, NEON_YELLOW});
		mBlueSelectedDrawable = createGradient(new int[]{NEON_BLUE, BKG_SELECTED_COLOR, NEON_BLUE});
		mRedSelectedDrawable = createGradient(new int[]{NEON_RED, BKG_SELECTED_COLOR, NEON_RED});
		mGreenSelectedDrawable = createGradient(new int[]{NEON_GREEN, BKG_SELECTED_COLOR, NEON_GREEN});
		mYellowSelectedDrawable = createGradient(new int[]{NEON_YELLOW, BKG_SELECTED_COLOR, NEON_YELLOW});
	}
	
	private GradientDrawable createGradient(int[] i) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, i);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		return drawable;
	}

	private void init(){}
	
	/**
	 * super runs first, so child views are painted under the tiles. Nothing is drawn until
	 * buildView has created cells.
	 */
	protected void dispatchDraw(Canvas c)
	{
		super.dispatchDraw(c);
		if(cells==null)return;
		Rect r= new Rect();
		int faceSet = SettingsService.getInstance(getContext()).getFaceSet();
		
		for (int row =0;row<rowsCount;row++)
		{		
			
			for(int col=0;col<columnsCount;col++)
			{	
				
				Cell cell = cells[row][col];
				// Slot position plus offsets plus the cell's own shift. Example: col 2, tileWidth
				// 68, mXOffset 2, moveX 10 gives left = 10 + 2 + 136 = 148.
				r.set((int) (cell.moveX+mXOffset+tileWidth*col), (int) (cell.moveY+mYOffset+tileHeight*row),
						(int) (cell.moveX+mXOffset+tileWidth*col+tileWidth), (int) (cell.moveY+mYOffset+tileHeight*row+tileHeight));
				
				c.save();
					// Every tile drawable has bounds starting at (0, 0), so the canvas is moved to
					// the slot. The restore below undoes this before the next cell.
					c.translate(r.left, r.top);
				Drawable d = null;
				if(faceSet==SettingsService.FaceSets.GLOW)
				{
					// a displaced cell is drawn with the highlighted gradient
					if(cell.moveX==0&&((cell.moveY==0)))
						{
							d = getDrawable(cell.num);
						}
					else
					{
						d= getSelectedDrawable(cell.num);
					}
				}
				else if(faceSet==SettingsService.FaceSets.CIRCLE)
				{
					d =circleToDrawable.get(cell.num);
				}
					else if(faceSet==SettingsService.FaceSets.SQUARE)
					{
						d =squareToDrawable.get(cell.num);
					}
				 else if(faceSet==SettingsService.FaceSets.CUBE)
					{
					 d = cubeToDrawable.get(cell.num);
				 	}
					
				// An unknown num, or a face set with no matching branch or drawable, leaves d
				// null, and that slot shows nothing.
				if(d!=null)
				{
							d.draw(c);
				}
				
				c.restore();
			}
		}
	}
	/**
	 * Maps the four Utils color values to the plain gradients. Any other value gives null.
	 */
	private GradientDrawable getDrawable(int num)
	{
		GradientDrawable r= null;
		switch(num)
		{
			case Utils.BLUE:r= mBlueDrawable;
			break;
			case Utils.RED:r= mRedDrawable;
			break;
			case Utils.GREEN:r= mGreenDrawable;
			break;
			case Utils.YELLOW:r= mYellowDrawable;
			break;
			default:r= null;
		}
		return r;
	}
	/**
	 * Same mapping as getDrawable, but to the lighter-centered gradients used for displaced cells.
	 */
	private GradientDrawable getSelectedDrawable(int num)
	{
		GradientDrawable r= null;
		switch(num)
		{
			case Utils.BLUE:r= mBlueSelectedDrawable;
			break;
			case Utils.RED:r= mRedSelectedDrawable;
			break;
			case Utils.GREEN:r= mGreenSelectedDrawable;
			break;
			case Utils.YELLOW:r= mYellowSelectedDrawable;
			break;
			default:r= null;
		}
		return r;
	}

	
	
	/**
	 * The grid must already have its laid-out size: before layout getWidth and getHeight are 0, so
	 * the tiles come out zero-sized until onSizeChanged sizes them again.
	 */
	public void buildView(int columns,int rows)
	{
		initGraphics(columns, rows);
			
		cells = new Cell[rowsCount][columnsCount];
		for(int i =0; i<rowsCount;i++)
			for(int j =0;j<columnsCount;j++)
			{
		
				// Cell's four-int constructor takes height before width. Both are equal here
				// because tiles are square.
				cells[i][j] =new Cell(mXOffset+tileWidth*j,mYOffset+tileHeight*i ,tileHeight,tileWidth);
			}
		}

	
	private void initGraphics(int columns,int rows)
	{
		columnsCount = columns;
		rowsCount = rows;
		
		// Integer division truncates: width 480 with 7 columns gives 68.
		tileWidth = getWidth()/columnsCount;
		// columns and rows must be positive, or these divisions throw ArithmeticException.
		tileHeight = getHeight()/rowsCount;
		
		// tiles are square: use the smaller of the two dimensions
		tileWidth = tileWidth < tileHeight ? tileWidth : tileHeight;
		tileHeight = tileWidth;
	    // The install methods keep the drawable already stored for a key. On a resize the freshly
	    // loaded resources are dropped and only the stored ones are resized.
	    installCircleTile(Utils.BLUE, getContext().getResources().getDrawable(R.drawable.blue_circle));
	    installCircleTile(Utils.RED, getContext().getResources().getDrawable(R.drawable.red_circle));
	    installCircleTile(Utils.YELLOW, getContext().getResources().getDrawable(R.drawable.yellow_circle));
	    installCircleTile(Utils.GREEN, getContext().getResources().getDrawable(R.drawable.green_circle));
	    installSquareTile(Utils.BLUE, getContext().getResources().getDrawable(R.drawable.bluesquare));
	    installSquareTile(Utils.RED, getContext().getResources().getDrawable(R.drawable.redsquare));
	    installSquareTile(Utils.YELLOW, getContext().getResources().getDrawable(R.drawable.yellowsquare));
	    installSquareTile(Utils.GREEN, getContext().getResources().getDrawable(R.drawable.greensquare));
	    installCubeTile(Utils.BLUE, getContext().getResources().getDrawable(R.drawable.cube_blue));
	    installCubeTile(Utils.RED, getContext().getResources().getDrawable(R.drawable.cube_red));
	    installCubeTile(Utils.YELLOW, getContext().getResources().getDrawable(R.drawable.cube_yellow));
	    installCubeTile(Utils.GREEN, getContext().getResources().getDrawable(R.drawable.cube_green));
	    
	    // Radius is tileWidth times √2, so a 68 px tile gets about 96.2 px. Bounds sit at the
	    // origin to match the translate in dispatchDraw.
	    mBlueDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mBlueDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mRedDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mRedDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mGreenDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mGreenDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mYellowDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mYellowDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mBlueSelectedDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mBlueSelectedDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mRedSelectedDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mRedSelectedDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mGreenSelectedDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mGreenSelectedDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
	    mYellowSelectedDrawable.setGradientRadius((float) (tileWidth * Math.sqrt(2)));
	    mYellowSelectedDrawable.setBounds(new Rect(0, 0, tileWidth, tileWidth));
	    
	    // center the grid inside the view
	    mXOffset = (getWidth()-tileWidth*columnsCount)/2;
	    // Half the leftover space goes on each side. Example: height 600, 8 rows, tile 68 gives
	    // (600 - 544) / 2 = 28.
	    mYOffset = (getHeight()-tileHeight*rowsCount)/2;
	
	}
	public int getColumnsCount()
	{
		return columnsCount;
	}
	public int getRowsCount()
	{
		return rowsCount;
	}
	
	/**
	 * Returns the live array, so a caller's edits change what is drawn and what saveStep copies.
	 */
	public Cell[][] getCells()
	{
		return cells;
	}
	
	/**
	 * Only the first drawable for a key is stored. Every call, including those from a resize, sizes
	 * the stored one to the current tile.
	 */
	public void installSquareTile (int key, Drawable tile)
	{
		if(squareToDrawable.get(key)==null)
		{
			squareToDrawable.put(key, tile);
		}
		squareToDrawable.get(key).setBounds(0, 0, tileWidth, tileHeight);
	}
	/**
	 * Same keep-first rule and resizing as installSquareTile, for the cube face set.
	 */
	public void installCubeTile (int key, Drawable tile)
	{
		if(cubeToDrawable.get(key)==null)
		{
			cubeToDrawable.put(key, tile);
		}
		cubeToDrawable.get(key).setBounds(0, 0, tileWidth, tileHeight);
	}

	/**
	 * Same keep-first rule and resizing as installSquareTile, for the circle face set.
	 */
	public void installCircleTile (int key, Drawable tile)
	{
		if(circleToDrawable.get(key)==null)
		{
			circleToDrawable.put(key, tile);
		}
		circleToDrawable.get(key).setBounds(0, 0, tileWidth, tileHeight);
	}
	
	/**
	 * Renders the drawable once into a bitmap at the view's current size. At width or height 0,
	 * Bitmap.createBitmap throws IllegalArgumentException.
	 */
	public void loadBackGround (Drawable bkg) 
	{
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		bkg.setBounds(0,0,this.getWidth(),this.getHeight());
		bkg.draw(c);
		mBackGround = bitmap;
	}
	
	public void installAnimation (int key,Drawable dr, long duration, float w,float h, int type, int repeatCount)
	{
		// w and h shift the tile's bounds, and they serve as the pivot or distance of the
		// animation chosen below.
		dr.setBounds((int)w,(int) h, (int) (tileWidth+w), (int) (tileHeight +h));
		Animation a;
		switch(type)
		{
				// Spins a full turn around the shifted tile's center. Example: tile 68, w 10, h 0
				// gives pivot (44, 34).
				case ANIMATION_ROTATE: a = new RotateAnimation(0,360,tileWidth/2+w,tileHeight/2+h);
				
					break;
				// Shrinks from full size to nothing toward the point (w, h). Any unlisted type
				// falls back to this same shrink.
				case ANIMATION_RESIZE: a = new ScaleAnimation(1,0,1,0,Animation.ABSOLUTE,w,Animation.ABSOLUTE,h);
					break;
				// Slides from no offset to an offset of (w, h).
				case ANIMATION_MOVE: a= new TranslateAnimation(Animation.ABSOLUTE,0, Animation.ABSOLUTE,w,Animation.ABSOLUTE, 0,Animation.ABSOLUTE,h);
				break;
				default: a = new ScaleAnimation(1,0,1,0,Animation.ABSOLUTE,w,Animation.ABSOLUTE,h);					
		}
		a.setInterpolator(new LinearInterpolator());
		a.setDuration(duration);
		a.setRepeatCount(repeatCount);
		// The tile is passed as the animated object's size and the whole view as its parent's
		// size.
		a.initialize(tileWidth, tileHeight, getWidth(), getHeight());
		keyToAnimation.put(key, new AnimateDrawable(dr,a));
		
		
	}

	public int getTileHeight() {
return tileHeight;
}

	public int getTileWidth() {
return tileWidth;
}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Counts are 0 until buildView runs, so early size changes are ignored. After that, set()
		// only moves each cell, keeping its num and move offsets.
		if((columnsCount==0)||(rowsCount==0))return;
		initGraphics(columnsCount, rowsCount);
		for(int i = 0;i<rowsCount;i++)
			for(int j =0;j<columnsCount;j++)
			{
		
				cells[i][j].set(mXOffset+tileWidth*j,mYOffset+tileHeight*i ,tileHeight,tileWidth);
			}
		
		
	}
	
	
	/**
	 * Deep-copies each cell through Cell's copy constructor. Later edits to cells leave the
	 * snapshot alone, but the copies keep no move offsets.
	 */
	public void saveStep()
	{
		Cell[][] step = new Cell[rowsCount][columnsCount];
		for(int i =0; i<rowsCount;i++)
			for(int j =0;j<columnsCount;j++)
			{
		
				step[i][j] =new Cell(cells[i][j]);
			}
		stepsStack.push(step);
	}
	
	public int getStepsCount()
	{
		return stepsStack.size();
	}
	
	/**
	 * This drops the latest snapshot and makes the one beneath current. It needs at least two
	 * saved steps, or the stack throws EmptyStackException. A copy of that snapshot goes back on
	 * the stack, so edits to cells never change a saved step.
	 */
	public void restoreStep()
	{
		stepsStack.pop();
		cells = (Cell[][])stepsStack.pop();
		saveStep();
	}
	
	/**
	 * After clearing, restoreStep needs two fresh saveStep calls before it can run.
	 */
	public void clearAllSteps()
	{
		stepsStack.clear();
	}
	
}
