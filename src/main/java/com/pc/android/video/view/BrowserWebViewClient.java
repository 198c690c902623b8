/*
 * Maps web view page events onto the owner's overlay visibility, pageUrl and one-shot
 * page-finished callback.
 */
package com.pc.android.video.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
	
	final BrowserView owner;

	BrowserWebViewClient(BrowserView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only a finish of the requested URL counts, compared case-insensitively, so finishes of
		// redirected or other pages raise no callback.
		if(!owner.loaded && url.equalsIgnoreCase(owner.url) && owner.callback != null) {
			owner.callback.onPageFinished();
			owner.loaded = true;
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// about:blank, whether from clearPage or after an error, shows the overlay; any other page
		// hides it and is recorded as pageUrl.
		if(url.equals("about:blank")) {
			owner.overlay.setVisibility(View.VISIBLE);
		} else {
			owner.overlay.setVisibility(View.GONE);
			owner.pageUrl = url;
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A failed load is swapped for a blank page, and onPageStarted then keeps the overlay
		// shown.
		view.loadUrl("about:blank");
		owner.overlay.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads in this same web view; returning true marks the navigation as handled
		// here.
		view.loadUrl(url);
		return true;
	}
	
}
