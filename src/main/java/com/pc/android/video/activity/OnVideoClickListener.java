/*
 * Callback the adapter invokes with the tapped grid item's VideoInfo.
 */
package com.pc.android.video.activity;

import com.pc.android.video.bean.VideoInfo;

public interface OnVideoClickListener {

	public void onVideoClick(VideoInfo video);
}
