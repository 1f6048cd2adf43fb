/*
 * Holds one tile's center (x, y) and its left, top, right and bottom edges, plus a number and
 * drawing offsets. contains() counts points on an edge as inside.
 */
package com.calvarex.tileview;

public class Cell
{
	public int x,y;
	public float l,t,r,b;
	private int radius;
	public int num;
	public float moveX = 0;
	public float moveY = 0;
	public boolean playAnimation = false;
	public boolean isPlayingAnimation = false;
	
	public Cell (int x,int y,int radius)
	{
		this.x = x;
		this.y = y;
		l =x-radius;
		t = y-radius;
		r = x+radius;
		b = y+radius;
		this.radius = radius;

	}

	public Cell (int left,int top,int height,int width)
	{
		set(left,top,height,width);
	}
	

	/**
	 * Copies position, edges, radius and num only, so a copy starts with zero moveX and moveY and
	 * both animation flags false.
	 */
	public Cell (Cell c)
	{
		this.x=c.x;
		this.y=c.y;
		l =c.l;
		t = c.t;
		r = c.r;
		b = c.b;
		radius = c.radius;
		num = c.num;
		
	}
	
	public void set (int left, int top, int h, int w) {
		x = left+w/2;
		y = top+h/2;
		l = left;
		t = top;
		r = left+w;
		b= top+h;
	}
	
	public int getNum()
	{
		return num;
	}
	
	public boolean contains(float x, float y)
	{
		return ((x>=l)&&(x<=r)&&(y>=t)&&(y<=b));
	}
}
