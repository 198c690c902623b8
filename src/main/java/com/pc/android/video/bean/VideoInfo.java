/*
 * Video description passed between screens as a Parcelable. It is filled from server JSON: the
 * list request uses the nine-argument constructor, and the pop request uses the five-argument one.
 * writeToParcel and VideoInfoCreator.readVideoInfo must keep exactly the same field order and
 * types, or unparceled objects get shifted values.
 */
package com.pc.android.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    private int videoId;
    private String videoName;
    private String screenshot;// 视频截图URL
    private String videoUrl;
    private int videoDuration;
    private String h5Link;
    private int linkDownloadType;
    private int budgetOfDay;// 当日预算
    private int budgetCurrentOfDay;// 当前消耗当日预算

    public VideoInfo() {

    }

    /**
     * Used for pop videos. videoName and screenshot stay null, and both budget fields stay 0.
     */
    public VideoInfo(int videoId, String videoUrl, int videoDuration, String h5Link,
            int linkDownloadType) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.h5Link = h5Link;
        this.linkDownloadType=linkDownloadType;
    }

    /**
     * Fills all nine fields. The argument order (linkDownloadType before the budgets) differs from
     * the order in which they are assigned and parceled, so the arguments can be swapped by
     * mistake.
     */
    public VideoInfo(int videoId, String videoName, String screenshot, String videoUrl,
            int videoDuration, String h5Link, int linkDownloadType, int budgetOfDay,
            int budgetCurrentOfDay) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.screenshot = screenshot;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.h5Link = h5Link;
        this.budgetOfDay = budgetOfDay;
        this.budgetCurrentOfDay = budgetCurrentOfDay;
        this.linkDownloadType = linkDownloadType;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String name) {
        this.videoName = name;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    public void setLinkDownloadType(int linkDownloadType) {
        this.linkDownloadType = linkDownloadType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setBudgetOfDay(int budgetOfDay) {
        this.budgetOfDay = budgetOfDay;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    public int getVideoDuration() {

        return this.videoDuration;
    }

    public void setBudgetCurrentOfDay(int budgetCurrentOfDay) {
        this.budgetCurrentOfDay = budgetCurrentOfDay;
    }

    public String getH5Link() {
        return this.h5Link;
    }

    public int getLinkDownloadType() {
        return this.linkDownloadType;
    }

    public int getBudgetOfDay() {
        return budgetOfDay;
    }

    public int getBudgetCurrentOfDay() {
        return budgetCurrentOfDay;
    }

    @Override
    public String toString() {
        return "VideoInfo [mVideoId=" + videoId + ", mVideoName=" + videoName + ", mScreenshot="
                + screenshot + ", mVideoUrl=" + videoUrl + ", mVideoDuration=" + videoDuration
                + ", mVideoH5Link=" + h5Link + ", mLinkDownLoadType="
                + linkDownloadType + ", mBudgetOfDay=" + budgetOfDay + ", mBudgetCurrentOfDay="
                + budgetCurrentOfDay + "]";
    }

    /**
     * Android finds this static field by name when it rebuilds a VideoInfo from a Parcel. The raw
     * Creator type means createFromParcel returns Object.
     */
    public static final Parcelable.Creator CREATOR = new VideoInfoCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order written: int, three strings, int, string, then budgetOfDay, budgetCurrentOfDay and
        // linkDownloadType last. readVideoInfo reads in this same order. Changing one side without
        // the other swaps values between same-typed fields.
        out.writeInt(videoId);
        out.writeString(videoName);
        out.writeString(screenshot);
        out.writeString(videoUrl);
        out.writeInt(videoDuration);
        out.writeString(h5Link);
        out.writeInt(budgetOfDay);
        out.writeInt(budgetCurrentOfDay);
        out.writeInt(linkDownloadType);
    }

}
