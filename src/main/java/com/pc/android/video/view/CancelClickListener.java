/*
 * Dialog button handler that ends playback through stopAndReport, which reports and then stops the
 * video.
 */
package com.pc.android.video.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final VideoPlayerView owner;

	CancelClickListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.stopAndReport();
	}
	
}
