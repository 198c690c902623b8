/*
 * Receives one page of the video list and updates VideoListActivity's paging state directly. On
 * success it appends the videos to the adapter, advances page, appends their ids to videoIds and
 * marks allLoaded when the page is short. On error it marks allLoaded so later pulls stop
 * requesting. Both paths hide the progress spinner and end the pull-to-refresh.
 */
package com.pc.android.video.activity;

import android.view.View;

import com.common.util.ToastUtil;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.video.bean.VideoInfo;

import java.util.List;

class ResultCallback implements Callback {

	final VideoListActivity owner;

	ResultCallback(VideoListActivity activity) {
		owner = activity;
	}

	@Override
	public void onError(int errorType, Exception e) {
		owner.allLoaded = true;
		owner.layout.setProgressVisibility(View.GONE);
		//CHECKSTYLE IGNORE 1 LINE
		owner.layout.refresh();
	}

	@Override
	public void onSuccess(Object result) {
		List<VideoInfo> videos = (List<VideoInfo>) result;
		owner.layout.setProgressVisibility(View.GONE);
		if (videos == null && owner.page == 1) {
			ToastUtil.showMessage(owner, ResourceStrings.getPullNoDataText(owner));
			//CHECKSTYLE IGNORE 1 LINE
			owner.layout.refresh();
		} else {
			owner.adapter.addVideos(videos);
			owner.page++;

			owner.layout.refresh();

			for (VideoInfo video : videos) {
				owner.videoIds.append(String.valueOf(video.getVideoId())).append("-");
			}
			if (owner.videoIds.toString().endsWith("-")) {
				owner.videoIds.deleteCharAt(owner.videoIds.length() - 1);
			}

			// A page with fewer than pageSize videos, e.g. 7 of 10, is taken as the last one.
			if (videos.size() < owner.pageSize) {
				owner.allLoaded = true;
			}
		}

	}

}
