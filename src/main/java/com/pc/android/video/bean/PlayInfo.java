/*
 * Mutable record of one video playback's log data. Getters and setters only copy values in and
 * out, with no checks. PlayLogRequest reads every getter to build the upload body, and it keys
 * each record by getTimestamp.
 */
package com.pc.android.video.bean;

public class PlayInfo {
    /**
     * Key of the record: PlayLogRequest uses it, quoted, as the map key in the upload body, and
     * the server's reply is keyed by it again (parsed back with Long.parseLong). Two records with
     * the same timestamp share one key, so the later one replaces the earlier.
     */
    private long timestamp;

    /**
     * Sent to the server under the name w_video_id.
     */
    private int videoId;
    /**
     * Written into the body wrapped in quotes, so a null uid goes out as the text "null" in
     * quotes.
     */
    private String uid;
    private int network;
    /**
     * Stored, set and returned as int, unlike the other timestamp fields, which are long.
     */
    private int preparePlayTimestamp;
    private int playRunDuration;
    private int bufferVideoRate;
    private long bufferVideoTimestamp;
    private long quitPlayTimestamp;
    private long fullPlayTimestamp;
    private long h5LoadTimestamp;
    /**
     * Counter fields (h5LoadFrequency, replayFrequency, downloadStartFrequency) and the rate field
     * are plain ints. This class never increments them; callers set the totals.
     */
    private int h5LoadFrequency;
    private int replayFrequency;
    private long downloadStartTimestamp;
    private int downloadStartFrequency;
    /**
     * Although held as int, it is sent wrapped in quotes, so the server receives it as a string.
     */
    private int logType;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setBufferVideoTimestamp(long bufferVideoTimestamp) {
        this.bufferVideoTimestamp = bufferVideoTimestamp;
    }

    public int getNetwork() {
        return network;
    }

    public void setPlayRunDuration(int playRunDuration) {
        this.playRunDuration = playRunDuration;
    }

    public void setQuitPlayTimestamp(long quitPlayTimestamp) {
        this.quitPlayTimestamp = quitPlayTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBufferVideoRate(int bufferVideoRate) {
        this.bufferVideoRate = bufferVideoRate;
    }

    public void setFullPlayTimestamp(long fullPlayTimestamp) {
        this.fullPlayTimestamp = fullPlayTimestamp;
    }

    public int getPlayRunDuration() {
        return playRunDuration;
    }

    public void setH5LoadFrequency(int h5LoadFrequency) {
        this.h5LoadFrequency = h5LoadFrequency;
    }

    public void setH5LoadTimestamp(long h5LoadTimestamp) {
        this.h5LoadTimestamp = h5LoadTimestamp;
    }

    public int getBufferVideoRate() {
        return bufferVideoRate;
    }

    public void setReplayFrequency(int replayFrequency) {
        this.replayFrequency = replayFrequency;
    }

    public void setDownloadStartTimestamp(long downloadStartTimestamp) {
        this.downloadStartTimestamp = downloadStartTimestamp;
    }

    public long getBufferVideoTimestamp() {
        return bufferVideoTimestamp;
    }

    public void setDownloadStartFrequency(int downloadStartFrequency) {
        this.downloadStartFrequency = downloadStartFrequency;
    }

    public long getQuitPlayTimestamp() {
        return quitPlayTimestamp;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public long getFullPlayTimestamp() {
        return fullPlayTimestamp;
    }

    public void setPreparePlayTimestamp(int preparePlayTimestamp) {
        this.preparePlayTimestamp = preparePlayTimestamp;
    }

    public long getH5LoadTimestamp() {
        return h5LoadTimestamp;
    }

    public int getH5LoadFrequency() {
        return h5LoadFrequency;
    }

    public int getReplayFrequency() {
        return replayFrequency;
    }

    public long getDownloadStartTimestamp() {
        return downloadStartTimestamp;
    }

    public int getDownloadStartFrequency() {
        return downloadStartFrequency;
    }

    public int getLogType() {
        return logType;
    }

    public int getPreparePlayTimestamp() {
        return preparePlayTimestamp;
    }

    @Override
    public String toString() {
        // Uses the same snake_case names as the upload body, except that the id appears here as
        // video_id while the body uses w_video_id.
        return "PlayInfo [video_id=" + videoId + ", uid=" + uid + ", network="
                + network + ", timestamp=" + timestamp
                + ", prepare_play_timestamp=" + preparePlayTimestamp
                + ", play_run_duration=" + playRunDuration + ", buffer_video_rate="
                + bufferVideoRate + ", buffer_video_timestamp="
                + bufferVideoTimestamp + ", quit_play_timestamp="
                + quitPlayTimestamp + ", full_play_timestamp="
                + fullPlayTimestamp + ", h5_load_timestamp=" + h5LoadTimestamp
                + ", h5_load_frequency=" + h5LoadFrequency + ", replay_frequency="
                + replayFrequency + ", download_start_timestamp="
                + downloadStartTimestamp + ", download_start_frequency="
                + downloadStartFrequency + ", log_type=" + logType + "]";
    }
}
