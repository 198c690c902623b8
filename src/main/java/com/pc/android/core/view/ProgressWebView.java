/*
 * WebView that draws its own thin horizontal progress bar as a child and hides it once loading
 * reaches 100. Each constructor installs a ProgressChromeClient wired back to this view, then adds
 * the bar, then applies settings. progressEnabled is already true when initProgressBar runs,
 * because field initializers complete before the constructor body. Scroll changes move the bar by
 * the scroll offsets so it stays at the top of the visible area.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.base.util.DensityUtils;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;
	private boolean progressEnabled = true;

	public ProgressWebView(Context context) {
		super(context);
		// If a caller later calls setWebChromeClient, this client is replaced and the bar stops
		// receiving updates.
		setWebChromeClient(new ProgressChromeClient(this));
		initProgressBar();
		initSettings();
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new ProgressChromeClient(this));
		initProgressBar();
		initSettings();
	}

	private void initProgressBar() {
		if (progressEnabled) {
			progressBar = new ProgressBar(getContext(), null,
					android.R.attr.progressBarStyleHorizontal);
			// Absolute WebView layout params: full width, 5 dp tall, starting at x 0 and y 0.
			progressBar.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 5.0F), 0, 0));
			addView(progressBar);
		}
	}

	public void initSettings() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setSavePassword(false);
		webSettings.setUseWideViewPort(true);
		// LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.requestFocus();
		this.requestFocusFromTouch();
	}

	public void updateProgress(int progress) {
		if (progressEnabled) {
			// At 100 the bar hides; any lower value shows it again. For example, a new page
			// reporting 10 makes it visible with progress 10.
			if (progress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(progress);
			}
		}
	}

	public void updateProgressBarPosition(int leftMargin, int topMargin) {
		if (progressEnabled) {
			LayoutParams layoutParams = (LayoutParams) progressBar
					.getLayoutParams();
			// x and y are absolute positions in content coordinates, so passing the scroll offsets
			// pins the bar to the top-left of the visible area.
			layoutParams.x = leftMargin;
			layoutParams.y = topMargin;
			progressBar.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The bar is moved before the base class handles the scroll.
		updateProgressBarPosition(l, t);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
