package com.pc.android.video.view.pull;

/**
 * Told when a pull is released past its label; PullToRefreshView.refresh() ends the refresh.
 */
public interface OnRefreshListener {
	void onRefresh(PullToRefreshView view);
}
