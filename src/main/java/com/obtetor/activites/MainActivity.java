/*
 * Start screen whose buttons each open another screen, with background music playing while it is
 * resumed and paused when it leaves.
 */
package com.obtetor.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtetor.utils.SoundManager;
import com.zenmevo.game.R;

/**
 * Start screen: New Game opens the level picker, Help the help screen and Settings the settings
 * screen, whose Home buttons return here.
 */
public class MainActivity extends DefaultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		startOnClick(R.id.btnNewGame, GameList.class);
		startOnClick(R.id.btnHelp, HelpActivity.class);
		startOnClick(R.id.btnSettings, PauseActivity.class);
	}

	/**
	 * Binds one button to starting one screen. The class is final so the click listener can
	 * capture it.
	 */
	private void startOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.getInstance(getApplication()).playBgSound();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here and playing again in onResume keeps the music tied to this screen being
		// resumed. The fade pair sets the animation of the screen change.
		SoundManager.getInstance(getApplication()).pauseBG();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
