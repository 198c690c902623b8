/*
 * On completion, marks the owner completed, tells the callback, and also reports playback ended
 * when the subclass forbids replay.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerView owner;

	CompletionListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	public void onCompletion(android.media.MediaPlayer mp) {
		owner.completed = true;
		if(owner.callback != null) {
			owner.callback.onCompletion(owner.completed);
		}
		if(!owner.canReplay() && owner.callback != null) {
			// Duration goes from milliseconds to whole seconds, e.g. 95500 gives 95.
			owner.callback.onPlaybackEnded(owner.completed, owner.getDuration() / 1000, owner.replayCount);
		} 
	}

}
