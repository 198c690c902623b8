/*
 * Tells the callback whether the owner was already prepared, then marks it prepared and calls
 * play, which still applies its own guards.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerView owner;
	
	PreparedListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	public void onPrepared(android.media.MediaPlayer mp) {
		if(owner.callback != null) {
			owner.callback.onPrepared(owner.prepared);
		}
		owner.prepared = true;
		owner.play();
	}
	
}
