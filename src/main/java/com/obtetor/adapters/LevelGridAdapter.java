/*
 * Builds a grid of numbered 100x100 level icons. The constructor reads the highest unlocked level
 * index from SettingsService and renders every icon up front into a position-keyed map; getView
 * only looks bitmaps up, so the icons show the unlock state from when the adapter was built.
 */
package com.obtetor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtetor.utils.SettingsService;
import com.obtetor.utils.Utils;
import com.zenmevo.game.R;

import java.util.HashMap;

public class LevelGridAdapter extends BaseAdapter {

	private Context context;
	private HashMap<Integer, Bitmap> positionToBitMap;
	private Paint paint;

	public LevelGridAdapter(Context c) {
		SettingsService settings = SettingsService.getInstance(c);
		int level = settings.getUnlockedLevel();
		positionToBitMap = new HashMap<Integer, Bitmap>();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setTextSize(32F);
		paint.setColor(c.getResources().getColor(R.color.color_white));
		// With level 2, indices 0 to 2 get the unlocked tile, then at i = 3 index 2 is redrawn
		// with unlocked_last and indices 3 onward get locked. If no index exceeds level, no tile
		// gets unlocked_last.
		boolean handleLastUnlocked = false;

		for (int i = 0; i < Utils.LEVELS; i++) {
			if (i <= level) {
				Drawable dr = c.getResources().getDrawable(R.drawable.unlocked);
				positionToBitMap.put(i, createIcon(i, dr));
			} else {
				if (!handleLastUnlocked) {
					Drawable dr = c.getResources().getDrawable(
							R.drawable.unlocked_last);
					positionToBitMap.put(i - 1, createIcon(i - 1, dr));
					handleLastUnlocked = true;
				}
				Drawable dr = c.getResources().getDrawable(R.drawable.locked);
				positionToBitMap.put(i, createIcon(i, dr));
			}
		}
		this.context = c;
	}

	public int getCount() {
		return Utils.LEVELS;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i;

		// Only a fresh view needs the scale type and the fixed size; a recycled view just gets a
		// new bitmap.
		if (convertView == null) {
			i = new ImageView(context);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setLayoutParams(new AbsListView.LayoutParams(100, 100));
		} else {
			i = (ImageView) convertView;
		}
		i.setImageBitmap(positionToBitMap.get(position));
		return i;
	}

	public Bitmap createIcon(int key, Drawable tile) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		tile.setBounds(0, 0, 100, 100);
		tile.draw(canvas);
		// Labels show key + 1. One-digit labels start at x 40 and two-digit labels at x 30 so both
		// sit near the centre, and y 74 is the baseline.
		if (key + 1 < 10)
			canvas.drawText(String.valueOf(key + 1), 40, 74, paint);
		else
			canvas.drawText(String.valueOf(key + 1), 30, 74, paint);

		return bitmap;
	}
}
