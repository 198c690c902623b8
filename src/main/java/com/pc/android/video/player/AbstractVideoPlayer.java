/*
 * Base of a video player that ties a VideoPlayerView to a background loader and to one database
 * row per play. The constructor takes the first VideoInfo, derives cache file paths from hashed
 * URLs, and inserts a play record whose timestamp becomes recordId. start launches a PlayTask,
 * which asks subclasses through isLocal and openStream how to obtain the file. The view then
 * reports page load, preparation, completion, download and end events back through
 * PlaybackCallback, and each event updates the row keyed by recordId. Ending playback stores
 * progress, sends pending records when online and notifies the registered play listener.
 */
package com.pc.android.video.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.util.FileUtils;
import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.service.PingCooService;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.core.util.DialogHelper;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.core.util.TimeUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.bean.PlayInfo;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.callback.PlaybackCallback;
import com.pc.android.video.db.PlayDao;
import com.pc.android.video.factory.VideoSourceFactory;
import com.pc.android.video.source.VideoSourceType;
import com.pc.android.video.view.VideoPlayerView;
import com.pc.android.video.view.tv.FocusButtons;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVideoPlayer implements PlaybackCallback {

    /**
     * Created by start, so start must run before onPlaybackEnded, which cancels it.
     */
    protected AsyncTask loadTask;
    protected File videoFile;
    protected File secondFile;
    protected boolean interrupted;
    /**
     * Download progress in percent. It stays -1 until PlayerHandler or a local-file result sets
     * it, and a local file sets it to 100.
     */
    protected int progress = -1;
    protected Handler handler;
    protected VideoPlayerView view;
    protected int playMode = 2;
    protected Context context;
    /**
     * Replaced in the constructor by the first VideoInfo's URL.
     */
    protected String url = "http://media.example/v/cf/52/d7ce8de61d3d98d8a1bfd208600353ab" +
            ".mp4";
    protected VideoInfo videoInfo;
    protected String secondUrl;

    /**
     * Seconds timestamp of the inserted play record, used as the key for every later PlayDao
     * update.
     */
    protected long recordId;

    public AbstractVideoPlayer(Context context, int mode, VideoPlayerView playerView, List<VideoInfo> videoInfos) {
        this.handler = new PlayerHandler(this);
        this.context = context;
        this.view = playerView;
        this.playMode = mode;
        playerView.setCallback(this);
        // The cast requires an ArrayList, and only the first entry supplies the H5 link and the
        // play report.
        this.videoInfo = ((ArrayList<VideoInfo>) videoInfos).get(0);
        setupFiles(videoInfos);
        playerView.setUrl(videoInfo.getH5Link());
        // videoInfo must be set before this call because the record reads its id; the call also
        // assigns recordId.
        reportPlay(Pingcoo.getInstance().getUserId(), mode);
        // Seeds the cleanup clock on first use. With 0 left in place, onCompletion would count
        // days from the epoch and delete the cache at once.
        if (loadTimestamp() == 0) saveTimestamp();
    }

    private void reportPlay(String uid, int mode) {
        PlayInfo record = new PlayInfo();
        record.setVideoId(videoInfo.getVideoId());
        record.setUid(TextUtils.isEmpty(uid) ? "0" : uid);
        record.setNetwork(NetworkUtils.getNetworkType(context).getCode());
        record.setTimestamp(recordId = TimeUtil.getCurrentTimeSeconds());
        record.setLogType(mode);
        PlayDao.getInstance(context).insertRecord(record);
    }

    private void setupFiles(List<VideoInfo> videoInfos) {
        this.url = videoInfos.get(0).getVideoUrl();
        videoFile = new File(StoragePaths.getVideoDir(context) + File.separator + FileUtils.hashKey(url));
        // A second file is set up only for exactly two VideoInfos; with three or more, only the
        // first is used.
        if (videoInfos.size() == 2) {
            this.secondUrl = videoInfos.get(1).getVideoUrl();
            secondFile = new File(StoragePaths.getVideoDir(context) + File.separator + FileUtils.hashKey(secondUrl));
        }
    }

    public void start() {
        PingCooService.getPingManager(context).cancel(url);
        this.loadTask = new PlayTask(this);
        // An AsyncTask can execute only once, so each start creates a new PlayTask.
        this.loadTask.execute(new Void[0]);
    }

    /**
     * Hook called from PlayTask.onPreExecute on the main thread; no-op by default.
     */
    protected void onPrepare() {
        return;
    }

    /**
     * Hook fed by PlayTask progress updates; no-op by default.
     */
    protected void onProgress(int progress) {
        return;
    }

    protected abstract void onSourceReady(VideoSourceType videoSourceType);

    protected abstract boolean isLocal();

    protected abstract void openStream(String url) throws IOException;

    /**
     * Both timeouts are 10 seconds. The connection is returned before connecting, so callers can
     * still configure it.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    void showErrorDialog(int errCode) {
        // A connected device gets the no-video text; otherwise it gets the network error text.
        String msg = NetworkUtils.isConnected(context) ? ResourceStrings.getNoVideoText(context)
                : ResourceStrings.getNetworkErrorText(context);
        DialogHelper.showConfirmDialog(context,
                msg,
                new FocusButtons(context).setSingleButton(true),
                new FailClickListener(this, errCode));
    }

    /**
     * 下载视频
     */
    protected void startDownload(String url) {
        // Nothing is queued when external storage is not mounted. The target file sits in the apk
        // directory under the hashed URL, and the service receives it in the "info" extra.
        if (FileUtils.isExternalStorageMounted()) {
            DownloadInfo info = new DownloadInfo();
            info.setId(videoInfo.getVideoId());
            info.setUrl(url);
            info.setFile(new File(StoragePaths
                    .getApkDir(context).getAbsolutePath() + File.separator + FileUtils.hashKey(url)));
            Intent intent = new Intent(context, PingCooService.class);
            intent.putExtra("info", info);
            intent.setAction("pingcoo.app.service.action");
            context.startService(intent);
        }
    }

    @Override
    public void onPageFinished() {
        PlayDao.getInstance(context).markH5Load(recordId);
    }

    @Override
    public void onPrepared(boolean alreadyPrepared) {
        // The start time is recorded only on the first preparation, not when playback is prepared
        // again.
        if (!alreadyPrepared)
            PlayDao.getInstance(context).updatePlayStartTime(recordId);
    }

    @Override
    public void onCompletion(boolean completed) {
        if (completed)
            PlayDao.getInstance(context).updateFullPlayTime(recordId);

        // clean cache
        long currentTime = System.currentTimeMillis();
        long lastTime = loadTimestamp();
        // Whole days come from integer division. For example, 3.9 days gives 3 and keeps the
        // cache, so deletion needs at least 4 full days.
        long days = (currentTime - lastTime) / (24 * 60 * 60 * 1000);
        if (days > 3) {
            FileUtils.deleteRecursively(context.getFilesDir().getPath() + File.separator + "video");
            // Restarts the clock so the next cleanup is measured from now.
            saveTimestamp();
        }
    }

    private void saveTimestamp() {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("video.time", Context.MODE_PRIVATE).edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }

    private long loadTimestamp() {
        return context.getSharedPreferences("video.time", Context.MODE_PRIVATE).getLong(
                "time", 0);
    }

    @Override
    public void onPlaybackEnded(boolean completed, int watchDuration, int replayCount) {
        loadTask.cancel(true);
        interrupted = true;

        // progress holds whatever the loader last set, or -1 if nothing did.
        PlayDao.getInstance(context).updateProgressInfo(recordId, completed, watchDuration, progress, replayCount);

        if (NetworkUtils.isConnected(context)) {
            // Pending records are sent only while connected, filtered by the saved sync number,
            // which is -1 when no record exists.
            List data = PlayDao.getInstance(context).queryRecords(PlayRecord.getLogSyncNum());
            if (data != null && data.size() > 0)
            VideoSourceFactory.createPlaylistSource(context.getApplicationContext(), data).start();
        }

        // The listener is optional; with none set, playback ends without notification.
        if (PingcooVideo.getInstance().getVideoPlayListener() != null) {
            if (completed)
                PingcooVideo.getInstance().getVideoPlayListener().onSuccessed();
            else
                PingcooVideo.getInstance().getVideoPlayListener().onUncompleted();
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        Toast.makeText(context, "what=" + what + " extra= " + extra + "\n" + videoFile.toString(), 5000).show();

        showErrorDialog(20302004);
        // The cached file is removed so a later attempt does not reuse it.
        if (videoFile.exists())
            videoFile.delete();
        return true;
    }

    @Override
    public void onDownloadStart(String url) {
        PlayDao.getInstance(context).markDownload(recordId);
    }


}
