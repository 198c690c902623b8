/*
 * Handles Back for the owner's web view: it steps back in history only when the reload overlay is
 * GONE and history exists, and otherwise returns false so the key goes to other handlers.
 */
package com.pc.android.video.view;

import android.view.KeyEvent;
import android.view.View;

class BrowserKeyListener implements View.OnKeyListener {
	
	final BrowserView owner;

	BrowserKeyListener(BrowserView owner) {
		this.owner = owner;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isKeyCodeConsumed = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && owner.overlay.getVisibility() == View.GONE && owner.webView.canGoBack()) {
			owner.webView.goBack();
			isKeyCodeConsumed = true;
		}
		return isKeyCodeConsumed;
	}
	
}
