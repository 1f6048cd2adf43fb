/*
 * Shows a pause menu with buttons for the OpenFeint dashboard, the store page and closing the
 * screen, plus a music toggle and a spinner for the face set. Both the music choice and the face
 * set are stored through SettingsService. Background music plays while the screen is in front and
 * pauses when it leaves, with a fade transition on exit.
 */
package com.obtetor.activites;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtetor.utils.SettingsService;
import com.obtetor.utils.SoundManager;
import com.zenmevo.game.R;
import com.openfeint.api.ui.Dashboard;

public class PauseActivity extends DefaultActivity {

	protected Handler handler = new Handler();
	Button musicControl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pause);
		// Volume keys on this screen adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		findViewById(R.id.btnScores).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dashboard.open();
				}
		});
		
		findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(getRateIntent());
			}
		});
		
		findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        finish();
				}
		});
		
		musicControl = (Button)findViewById(R.id.btnSoundOnOff);
		
		musicControl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored setting is flipped first and then read back, so the label and
				// playback follow the saved value.
				SettingsService.getInstance(getApplicationContext()).changeMusicOnOff();
				boolean musicOn = SettingsService.getInstance(getApplicationContext()).isMusicOn();
				musicControl.setText(musicOn ? "MUSIC ON" : "MUSIC OFF");
				if (musicOn){
					SoundManager.getInstance(getApplication()).playBgSound();
				}
				else
				{
					SoundManager.getInstance(getApplicationContext()).pauseBG();
				}
			}
		});
		
		boolean musicOn = SettingsService.getInstance(getApplicationContext()).isMusicOn();
		musicControl.setText(musicOn ? "MUSIC ON" : "MUSIC OFF");
		
		Spinner faceTypeSpinner = (Spinner) findViewById(R.id.spinnerFaceType);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.face_type_array,
				    android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		faceTypeSpinner.setAdapter(adapter);
	
		// Restores the saved face set, which must be a valid index into face_type_array.
		faceTypeSpinner.setSelection(SettingsService.getInstance(this).getFaceSet());
		
		faceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, 
		            int pos, long id) {
				// The shown item view may be missing or not a TextView; any exception is swallowed
				// so the choice is still saved.
				try {
					((TextView) parent.getChildAt(0)).setTextColor(Color.RED);
				}
		        catch(Exception e){}
				
				// The spinner position is stored as the face set index, the value getFaceSet
				// returns on the next create.
				SettingsService.getInstance(PauseActivity.this).saveFaceSet(pos);
				
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {

		    }
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Music stops whenever this screen leaves the foreground and restarts in onResume.
		SoundManager.getInstance(getApplication()).pauseBG();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * Points the store's details page at this app's own package name.
	 */
	public Intent getRateIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.getInstance(getApplication()).playBgSound();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

}
