/*
 * Dialog button handler that clears the owner's loading flag and resumes playback through retry.
 */
package com.pc.android.video.view;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	
	final VideoPlayerView owner;

	RetryClickListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.retry();
	}
	
}
