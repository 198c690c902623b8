/*
 * Hosts a progress web view with a ReloadView overlay and shares its package fields with three
 * listeners: BrowserWebViewClient toggles the overlay and reports the first finish of the
 * requested page, BrowserKeyListener handles Back, and BrowserDownloadListener forwards downloads.
 * loadPage records the URL before loading it, and clearPage loads about:blank, which the client
 * answers by showing the overlay.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pc.android.core.view.ProgressWebView;
import com.pc.android.core.view.ReloadView;
import com.pc.android.video.callback.PlaybackCallback;

public class BrowserView extends RelativeLayout {
	
	private WebViewClient webViewClient = new BrowserWebViewClient(this);

	private DownloadListener downloadListener = new BrowserDownloadListener(this);

	protected ProgressWebView webView;

	protected Context context;
	LinearLayout overlay;
	/**
	 * Page requested through loadPage, which onPageFinished compares with each finished URL.
	 */
	String url;
	PlaybackCallback callback;
	/**
	 * Set by the first finish of the requested page so the callback fires once; setLoaded(false)
	 * re-arms it for the next load.
	 */
	boolean loaded = false;
	/**
	 * Last non-blank page the web view started, redirects included.
	 */
	String pageUrl;

	
	
	public BrowserView(Context context) {
		super(context);
		this.context = context;
		initWebView();
		// The overlay is added after the web view, so it is drawn on top of it.
		createOverlay();
	}

	private void createOverlay() {
		overlay = new ReloadView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(overlay,params);
	}

	private void initWebView() {
		webView = new ProgressWebView(context);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        webView.setOnKeyListener(new BrowserKeyListener(this));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}
	
	protected LayoutParams getWebLayoutParams() {
		// The cast holds because initWebView added the web view with RelativeLayout params.
		return (LayoutParams)webView.getLayoutParams();
	}

	public void setCloseClickListener(OnClickListener listener) {
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	public void loadPage(String url) {
		this.url = url;
		webView.loadUrl(url);
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void clearPage() {
		webView.loadUrl("about:blank");
	}

	public void setReplayClickListener(OnClickListener listener) {
	}

}
