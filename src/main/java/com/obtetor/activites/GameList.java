/*
 * Shows the level selection grid: the adapter fills it, and the unlocked level read from settings
 * decides which taps start a game. A tap on an unlocked position finishes this screen and opens
 * GameActivity with that position as the "level" extra, which BoardActivity reads in onCreate.
 * Background music pauses on pause and resumes on resume.
 */
package com.obtetor.activites;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenmevo.game.R;
import com.obtetor.adapters.LevelGridAdapter;
import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;

public class GameList extends Activity {
	protected Animation anim = null;
	protected Handler handler = new Handler();
	protected GridView levelGrid;
	/**
	 * Read only in onCreate, so a level unlocked while this screen exists is not seen until the
	 * screen is created again.
	 */
	protected int unlockedLevel;
	protected Intent startIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamelist_activity);
		anim = AnimationUtils.loadAnimation(this,
				R.anim.magnify);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		levelGrid = (GridView) findViewById(R.id.levelGrid);
		levelGrid.setAdapter(new LevelGridAdapter(getApplicationContext()));
		unlockedLevel = SettingsService.getInstance(getApplicationContext())
				.getUnlockedLevel();

		levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Positions up to and including the stored unlocked index are playable; taps on
				// later ones are ignored.
				if (position <= unlockedLevel) {
					startIntent = new Intent(GameList.this,GameActivity.class);			
					startIntent.putExtra("level", position);
					finish();
					startActivity(startIntent);
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.getInstance(getApplication()).pauseBG();
		overridePendingTransition(R.anim.fadein,
				R.anim.fadeout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.getInstance(getApplication()).playBgSound();

	}
}
