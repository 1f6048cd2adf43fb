// Stand-in for the game network's Score (not the real library): submitTo only logs the score and
// the leaderboard; no sign-in and no network.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Score {
	final long score;
	final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard leaderboard, Object callback) {
		Log.i(OpenFeint.TAG, "Score " + score + " submitted to leaderboard " + leaderboard.resourceID);
	}
}
