/*
 * Forwards download requests from the owner's web view to its PlaybackCallback with only the URL,
 * and does nothing when no callback is set.
 */
package com.pc.android.video.view;

import android.webkit.DownloadListener;

class BrowserDownloadListener implements DownloadListener {
	
	final BrowserView owner;

	BrowserDownloadListener(BrowserView owner) {
		this.owner = owner;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if(owner.callback != null) {
			owner.callback.onDownloadStart(url);
		}
	}

}
