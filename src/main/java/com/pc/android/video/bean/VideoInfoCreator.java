/*
 * Rebuilds VideoInfo objects from a Parcel for VideoInfo.CREATOR. It reads the fields in the same
 * order writeToParcel writes them.
 */
package com.pc.android.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

class VideoInfoCreator implements Parcelable.Creator {

	/**
	 * Nulls written by writeString come back as null, so the short pop constructor's empty name
	 * and screenshot survive the round trip.
	 */
	public VideoInfo readVideoInfo(Parcel in) {
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setVideoId(in.readInt());
		videoInfo.setVideoName(in.readString());
		videoInfo.setScreenshot(in.readString());
		videoInfo.setVideoUrl(in.readString());
		videoInfo.setVideoDuration(in.readInt());
		videoInfo.setH5Link(in.readString());
		videoInfo.setBudgetOfDay(in.readInt());
		videoInfo.setBudgetCurrentOfDay(in.readInt());
		videoInfo.setLinkDownloadType(in.readInt());
		return videoInfo;
	}

	/**
	 * Returns an array of nulls of the given size.
	 */
	public VideoInfo[] createVideoInfoArray(int size) {
		return new VideoInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readVideoInfo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createVideoInfoArray(size);
	}
}
