package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw tone once, and releases the player when it ends.
 */
public class RingtonePlayer {
	private int rawId;
	private Activity act;

	public RingtonePlayer(int rawId, Activity a) {
		this.rawId = rawId;
		this.act = a;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(act, rawId);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
