/*
 * Forwards each page-load progress value, 0 to 100, to the owning ProgressWebView before the
 * default WebChromeClient handling runs, which keeps the bar in step with loading.
 */
package com.pc.android.core.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient{
	final ProgressWebView webView;
	public ProgressChromeClient(ProgressWebView webView){
		this.webView = webView;
	}
	@Override
    public void onProgressChanged(WebView view, int progress) {
		webView.updateProgress(progress);
        super.onProgressChanged(view, progress);
    }
}
