/*
 * Polls the owner's video view without sleeping while it plays and sends remaining whole seconds
 * as text whenever they change, e.g. duration 30000 and position 12400 give 17. Since lastSecond
 * starts at 0, a remaining time of 0 is never sent.
 */
package com.pc.android.video.view;

import android.os.Message;

class ProgressRunnable implements Runnable {

	final VideoPlayerView owner;
	
	ProgressRunnable(VideoPlayerView owner) {
		this.owner = owner;
	}

	// Posts the remaining seconds whenever they change while the video plays.
	public void run() {
		int lastSecond = 0;
		while(owner.videoView.isPlaying()) {
			int remainingTime = (owner.getDuration() - owner.getCurrentPosition()) / 1000;
			if(remainingTime != lastSecond) {
				lastSecond = remainingTime;
				Message.obtain(owner.progressHandler, 1, remainingTime + "").sendToTarget();
			}
		}
	}
	
}
