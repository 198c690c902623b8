/*
 * Shows each message's object as text through showMessage, on the looper of the thread that
 * created the handler.
 */
package com.pc.android.video.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final VideoPlayerView owner;

	ProgressHandler(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.showMessage(msg.obj.toString());
	}

}
