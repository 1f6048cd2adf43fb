package com.obtetor.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.utils.SoundManager;
import com.obtetor.utils.Utils;
import com.zenmevo.game.R;

/**
 * Shows the message of a solved level; Next Level opens the level after it, if there is one.
 */
public class LevelCompleteActivity extends DefaultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_complete_activity);

		final int nextLevel = getIntent().getIntExtra("next_level", 0);

		TextView txt = (TextView) findViewById(R.id.txtMessage);
		txt.setTypeface(Utils.getTypeface(this, "fonts/marker.ttf"));
		txt.setText(getIntent().getStringExtra("message"));

		findViewById(R.id.btnNextLevel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the last level there is none to open, so the button only closes the screen.
				finish();
				if (nextLevel < Utils.LEVELS) {
					Intent intent = new Intent(LevelCompleteActivity.this, GameActivity.class);
					intent.putExtra("level", nextLevel);
					startActivity(intent);
				}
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
		SoundManager.getInstance(getApplication()).pauseBG();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
