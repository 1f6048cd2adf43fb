/*
 * Plays short effects through a SoundPool and looping background music through a MediaPlayer, with
 * one instance shared through getInstance. playSound and playLoopedSound record each effect's
 * latest stream id, so stopSound and stopAll can stop it later. playBgSound creates the music
 * player lazily. cleanup releases both players and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.obtetor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.zenmevo.game.R;

import java.util.HashMap;
import java.util.Set;

public class SoundManager {
    private AudioManager mAudioManager;
    private Context mContext;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    /**
     * Holds the latest stream id for each effect key. A new play overwrites the previous id, so
     * only the newest stream of an effect can be stopped.
     */
    private SparseIntArray mStreamIds = new SparseIntArray();
    private MediaPlayer mediaPlayer;
    private static SoundManager _instance;
   
    private SettingsService mSettingService;

    public static final int START_LEVEL = 6;

    private SoundManager(final Context theContext) {
        init(theContext);
        mSettingService = SettingsService.getInstance(theContext);
    }

    public static synchronized SoundManager getInstance(
                                                final Context theContext) {
        if (_instance == null) {
            _instance = new SoundManager(theContext);
        }
        return _instance;
    }

    private void init(final Context theContext) {
        mContext = theContext;
        // Allows at most 4 effect streams at once, on the music stream whose volume playSound
        // scales by.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager) mContext
                                        .getSystemService(Context.AUDIO_SERVICE);
        loadSounds();
    }

    public void stopAll() {
        Set<Integer> ids = mSoundPoolMap.keySet();
        for (Integer id : ids) {
            stopSound(id);
        }
        // Pauses the music rather than releasing it, so playBgSound or startBG can resume the same
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
    
    public void startBG() {
    	try {
    		// If playBgSound has not created the player yet, this throws, and the catch turns the
    		// call into a no-op.
    		mediaPlayer.start();
    	} catch (Exception e) {}
    }
    
    public void pauseBG() {
    	try {
    		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
    			mediaPlayer.pause();
    		}
    	} catch (Exception e) {}
    }
   

    private void loadSounds() {
        mSoundPoolMap.put(START_LEVEL, mSoundPool.load(mContext, R.raw.start_level, 1));
    }

    public void playSound(final int index, final float speed) {
        if (mSettingService.isSoundOn()) {
	    	final float streamVolumeCurrent = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
	        final float streamVolumeMax = mAudioManager
	                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Scales playback by the current share of music volume. For example, level 5 of 15
	        // gives 0.33 on both channels.
	        final float streamVolume = streamVolumeCurrent / streamVolumeMax;
	        mStreamIds.put(index, mSoundPool.play(mSoundPoolMap.get(index),
	                        streamVolume, streamVolume, 1, 0, speed));
        }        
    }

    public void playLoopedSound(final int index) {
        final float streamVolumeCurrent = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float streamVolume = streamVolumeCurrent / streamVolumeMax;
        // A loop count of -1 repeats until stopSound. Unlike playSound, this ignores the sound
        // setting.
        mStreamIds.put(index, mSoundPool.play(mSoundPoolMap.get(index),
                        streamVolume, streamVolume, 1, -1, 1f));
    }

    public void stopSound(final int index) {
        mSoundPool.stop(mStreamIds.get(index));
    }

    public void cleanup() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mSoundPool.release();
        mSoundPool = null;
        mSoundPoolMap.clear();
        mAudioManager.unloadSoundEffects();
        // After this, the instance's SoundPool is null, so call getInstance again to get a usable
        // manager.
        _instance = null;
    }

    public void playBgSound() {
    	// Does nothing while music is off. Otherwise it creates a looping player once, and later
    	// restarts it only when it is not playing.
    	if (mSettingService.isMusicOn()){
	        if (mediaPlayer == null) {
	            mediaPlayer = MediaPlayer.create(mContext,
	                    R.raw.bkg_sound);
	            mediaPlayer.setLooping(true);
	            mediaPlayer.start();
	        } else {
	        	if (!mediaPlayer.isPlaying()){
	        		mediaPlayer.start();
	        	}
	        }
    	}
    	
    }

}
