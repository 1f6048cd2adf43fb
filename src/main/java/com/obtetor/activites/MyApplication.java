/*
 * Initializes OpenFeint once when the application process starts, passing the game's name, key,
 * secret and id together with one option that selects the default compression for cloud storage.
 */
package com.obtetor.activites;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
  static final String gameName = "Intelligent Workout";
  static final String gameKey = "YOUR_GAME_KEY";
  static final String gameSecret = "YOUR_GAME_SECRET";
  static final String gameID = "YOUR_GAME_ID";

  
	@Override
	public void onCreate() {
		super.onCreate();
		
    Map<String, Object> options = new HashMap<String, Object>();
    options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");

    OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID, options);
    
    // The delegate overrides nothing, so OpenFeint's default callbacks apply.
    OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
	}
	
}
