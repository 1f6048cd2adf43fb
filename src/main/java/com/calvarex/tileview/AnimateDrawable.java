/*
 * Wraps another drawable and draws it moved, scaled or rotated by an animation, sampled at the
 * current animation clock on each draw. Alpha, color filter and opacity pass straight to the
 * wrapped drawable.
 */
package com.calvarex.tileview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws the wrapped drawable through the current transformation of its animation.
 */
public class AnimateDrawable extends Drawable
{
	private Drawable mDrawable;
	private Animation mAnimation;
	/**
	 * A single transformation is reused on every draw, and the animation overwrites it each time.
	 */
	private Transformation mTransformation = new Transformation();

	public AnimateDrawable(Drawable target, Animation animation)
	{
		mDrawable = target;
		mAnimation = animation;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Saving first and then restoring to this count keeps the animation matrix from spreading
		// into whatever the canvas draws next.
		int saved = canvas.save();
		mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
		canvas.concat(mTransformation.getMatrix());
		mDrawable.draw(canvas);
		canvas.restoreToCount(saved);
	}

	@Override
	public void setAlpha(int alpha)
	{
		mDrawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		mDrawable.setColorFilter(cf);
	}

	@Override
	public int getOpacity()
	{
		return mDrawable.getOpacity();
	}
}
