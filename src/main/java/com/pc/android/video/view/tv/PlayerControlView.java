/*
 * Non-mobile player view. Replay depends on a network connection and a page url.
 */
package com.pc.android.video.view.tv;

import android.content.Context;
import android.text.TextUtils;

import com.pc.android.core.util.NetworkUtils;
import com.pc.android.video.view.VideoPlayerView;

public class PlayerControlView extends VideoPlayerView {

	public PlayerControlView(Context context) {
		super(context);
	}

	@Override
	protected boolean isMobile() {
		return false;
	}

	@Override
	protected boolean canReplay() {
		// Both checks must pass before the browser is shown. Without a connection or a url, it
		// returns false and changes nothing.
		if (NetworkUtils.isConnected(context)
				&& !(TextUtils.isEmpty(url))) {
			showBrowser();
			return true;
		} else {
			return false;
		}
	}
}
