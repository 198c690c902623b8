/*
 * Shows the paged video grid and starts playback. onCreate builds the layout, applies the
 * orientation's column count, reads the page size, attaches a VideoAdapter and requests the first
 * page. Each pull-to-refresh requests the next page until ResultCallback sets allLoaded. page,
 * allLoaded and videoIds are shared with ResultCallback, which updates them as pages arrive.
 * Tapping a video opens VideoPlayActivity for a result, and the returned play report goes to the
 * adapter to be counted.
 */
package com.pc.android.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.common.util.ToastUtil;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.factory.VideoSourceFactory;
import com.pc.android.video.view.moible.MainLayout;
import com.pc.android.video.view.pull.OnRefreshListener;
import com.pc.android.video.view.pull.PullToRefreshView;

import java.util.ArrayList;

public class VideoListActivity extends Activity implements OnVideoClickListener, OnRefreshListener {

	// must be non-negative, otherwise onActivityResult is never called
	private static final int REQUEST_PLAY_VIDEO = 1;

	/**
	 * Package-visible so ResultCallback can hide the spinner and end the pull on it.
	 */
	MainLayout layout;
	VideoAdapter adapter;

	int pageSize = 10;
	int page = 1;
	boolean allLoaded = false;
	StringBuffer videoIds = new StringBuffer();

	private void readPageSize() {
		Intent intent = getIntent();
		// A "page_size" extra overrides the default of 10. It must be read before the first
		// loadVideos, since the request and ResultCallback's last-page test both use it.
		pageSize = intent.getIntExtra("page_size", pageSize);
	}

	private void setupAdapter() {
		adapter = new VideoAdapter(this, layout.getGridView());
		adapter.setListener(this);
		layout.setAdapter(adapter);
	}

	/**
	 * Passes the ids already received. Offline, the spinner is hidden, the pull ended and a toast
	 * shown, as no callback runs.
	 */
	private void loadVideos() {

		if (NetworkUtils.isConnected(this)) {
			VideoSourceFactory.createListSource(this, pageSize, videoIds.toString(), new ResultCallback(this))
					.start();
		} else {
			layout.setProgressVisibility(View.GONE);
			layout.refresh();
			ToastUtil.showMessage(this, ResourceStrings.getBadNetworkText(this));
		}

	}

	private void updateOrientation() {
		// Landscape gets three columns and portrait two; any other orientation value leaves the
		// count unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("vidkit", "landscape");
			layout.setColumnCount(3);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("vidkit", "portrait");
			layout.setColumnCount(2);
		}
	}

	@Override
	public void onVideoClick(VideoInfo video) {

		// Both checks run before anything is launched; each failure only shows a toast.
		if (!NetworkUtils.isConnected(this)) {
			ToastUtil.showMessage(this, ResourceStrings.getBadNetworkText(this));
			return;
		}

		if (!PlayRecord.isEnabledFor(this)) {
			ToastUtil.showMessage(this, ResourceStrings.getNoSupportVideoPlayText(this));
			return;
		}

		ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
		videoList.add(video);

		Intent intent = new Intent();
		intent.setClass(this, VideoPlayActivity.class);
		Bundle extras = new Bundle();
		// isTV false makes VideoPlayActivity use VolumeView with ResumeDownloadTask; the player
		// gets a one-item list holding just this video.
		extras.putBoolean("isTV", false);
		extras.putInt("log_type", 1);
		extras.putParcelable("info", video);
		extras.putParcelableArrayList("videoInfos", videoList);
		intent.putExtras(extras);
		startActivityForResult(intent, REQUEST_PLAY_VIDEO);
	}

	@Override
	public void onRefresh(PullToRefreshView pullToRefreshView) {
		// After allLoaded no request is made and no callback will end the pull, so it is ended
		// here.
		if (!allLoaded) {
			loadVideos();
		} else {
			layout.refresh();
			ToastUtil.showMessage(this, ResourceStrings.getPullDataFinishedText(this));
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The adapter uses the flag and id to count one play.
		if (requestCode == REQUEST_PLAY_VIDEO && resultCode == RESULT_OK && data != null) {
			boolean isRefresh = data.getBooleanExtra("isRefresh", false);
			int videoId = data.getIntExtra("videoId", 0);
			adapter.onVideoPlayed(isRefresh, videoId);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the column count for the new orientation.
		updateOrientation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = new MainLayout(this);
		setContentView(layout);
		layout.setRefreshListener(this);
		// Order matters: the layout must exist before the column count and the adapter, which
		// takes its grid view. The adapter must be attached before loadVideos, whose callback adds
		// to it.
		updateOrientation();
		readPageSize();
		setupAdapter();
		loadVideos();
	}

}
