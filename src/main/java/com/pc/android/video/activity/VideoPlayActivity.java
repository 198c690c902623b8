/*
 * Plays the videos passed in the intent. onCreate reads isTV to choose a view and player pair:
 * PlayerControlView with SimpleDownloadTask, or VolumeView with ResumeDownloadTask. It shows the
 * view and starts the player, which is handed the videoInfos list and log_type. Pausing and
 * resuming the activity pause and play the view.
 */
package com.pc.android.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.player.AbstractVideoPlayer;
import com.pc.android.video.player.resume.ResumeDownloadTask;
import com.pc.android.video.player.simple.SimpleDownloadTask;
import com.pc.android.video.view.VideoPlayerView;
import com.pc.android.video.view.moible.VolumeView;
import com.pc.android.video.view.tv.PlayerControlView;

import java.util.ArrayList;

public class VideoPlayActivity extends Activity {

	private VideoPlayerView playerView;

	private AbstractVideoPlayer player;

	boolean initialized = true;

	/**
	 * playerView must already be set, since the player is built around it.
	 */
	private AbstractVideoPlayer createPlayer(boolean tv, Bundle extras) {
		ArrayList<VideoInfo> infoList = extras.getParcelableArrayList("videoInfos");
		int logType = extras.getInt("log_type");

		return tv ? new SimpleDownloadTask(this, logType, playerView, infoList)
				: new ResumeDownloadTask(this, logType, playerView, infoList);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras is used without a null check, so the activity expects to be started with
		// extras, as VideoListActivity does.
		boolean tv = extras.getBoolean("isTV", false);

		if (tv) {
			playerView = new PlayerControlView(this);
		} else {
			playerView = new VolumeView(this);
		}

		setContentView(playerView);

		player = createPlayer(tv, extras);
		player.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back is always consumed, so it never finishes the activity here; it only asks the view
		// to confirm closing when PlayRecord.closeEnabled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (PlayRecord.closeEnabled) {
				playerView.confirmClose();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerView.pause();
	}

	@Override
	protected void onResume() {
		playerView.play();
		super.onResume();
	}

}
