/*
 * Hands player errors to the callback; with no callback it returns false, so the error counts as
 * unhandled.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final VideoPlayerView owner;

	ErrorListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		return owner.callback != null ? owner.callback.onError(what, extra) : false;
	}
	
}
