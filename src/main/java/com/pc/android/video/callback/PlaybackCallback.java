/*
 * Callbacks the player and browser views raise for page, download, preparation, error and
 * end-of-playback events.
 */
package com.pc.android.video.callback;

public interface PlaybackCallback {
	void onDownloadStart(String url);
	void onPrepared(boolean alreadyPrepared);
	boolean onError(int what, int extra);
	void onCompletion(boolean completed);
	void onPlaybackEnded(boolean completed, int watchDuration, int replayCount);
	void onPageFinished();
}
