/*
 * Builds the panel shown when playback ends. It stacks a ReplayCloseBar at the top of the browser
 * panel and sets the web view's layout rule to sit below it. Replay and close listeners set on the
 * panel are forwarded to that bar.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.pc.android.video.view.BrowserView;

public class EndPanel extends BrowserView {
private ReplayCloseBar controlBar;
public EndPanel(Context context) {
	super(context);
	addControlBar();
	placeWebViewBelowBar();
}

private void addControlBar() {
	controlBar = new ReplayCloseBar(context);
	// placeWebViewBelowBar's BELOW rule refers to id 1, so the two must stay the same.
	controlBar.setId(1);
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	addView(controlBar, layoutParams);
}

@Override
public void setCloseClickListener(View.OnClickListener callback) {
	controlBar.setCloseClickListener(callback);
}

@Override
public void setReplayClickListener(View.OnClickListener callback) {
	controlBar.setReplayClickListener(callback);
}

/**
 * Public, so it can run again. Each call adds the BELOW rule to the params returned by
 * getWebLayoutParams and applies them to webView again.
 */
public void placeWebViewBelowBar() {
	RelativeLayout.LayoutParams webParams = getWebLayoutParams();
	webParams.addRule(RelativeLayout.BELOW, 1);
	webView.setLayoutParams(webParams);
}
}
