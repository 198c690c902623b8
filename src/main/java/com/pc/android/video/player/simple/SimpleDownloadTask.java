/*
 * Plays a video while downloading it in one pass, with no resume. openStream requires a 200
 * response and writes the body to videoFile, or to an app-private file when external storage is
 * not mounted. It sends a percentage to the handler after each chunk and deletes the file unless
 * the whole stream was read without interruption. That deletion lets isLocal treat any existing
 * file as complete. onSourceReady starts a ping of secondUrl only when external storage is mounted
 * and the network is Wi-Fi or a connected non-2G network.
 */
package com.pc.android.video.player.simple;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.a.util.FileUtils;
import com.a.util.IoUtils;
import com.common.util.ToastUtil;
import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.core.service.PingCooService;
import com.pc.android.video.player.AbstractVideoPlayer;
import com.pc.android.video.source.VideoSourceType;
import com.pc.android.video.view.VideoPlayerView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 在线视频/本地视频, 下载到指定文件中
 */
public class SimpleDownloadTask extends AbstractVideoPlayer {

	public SimpleDownloadTask(Context context, int playMode,
			VideoPlayerView video, List videoSourceList) {
		super(context, playMode, video, videoSourceList);
	}

	/**
	 * Ping
	 * 
	 * @param videoType
	 */
	@Override
	protected void onSourceReady(VideoSourceType videoType) {
		if (TextUtils.isEmpty(this.secondUrl))
			return;
		// The ping is skipped entirely when external storage is not mounted.
		boolean sdcardMounted = FileUtils.isExternalStorageMounted();
		if (!sdcardMounted)
			return;
		boolean validNetwork = NetworkUtils.isConnected(context)
				&& NetworkUtils.getNetworkType(context) != NetworkType.NET_2G
				|| NetworkUtils.isWifi(context);
		if (!validNetwork)
			return;
		PingCooService.getPingManager(context).start(this.secondUrl, this.secondFile);
	}

	/**
	 * 打开视频链接, 把视频的二进制流写入本地
	 * 
	 * @param url
	 * @throws IOException
	 */
	@Override
	protected void openStream(String url) throws IOException {
		HttpURLConnection conn = null;
		FileOutputStream out = null;
		InputStream is = null;
		boolean complete = false;
		try {
			long currentSize = 0;
			conn = openConnection(url);
			int code = conn.getResponseCode();
			// A plain GET needs the full body, so anything other than 200 aborts with the code as
			// the message.
			if (code != HttpURLConnection.HTTP_OK)
				throw sneakyThrow(new Exception(code + ""));
			// 外部存储可写分情况处理
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// When mounted, the download goes to the videoFile path; otherwise openFileOutput
				// writes a private file with the same name.
				out = new FileOutputStream(videoFile);
			} else {
				out = context.openFileOutput(videoFile.getName(),
						Context.MODE_PRIVATE);
			}
			if (!videoFile.exists())
				videoFile.createNewFile();
			is = conn.getInputStream();
			int len = -1;
			byte[] buffer = new byte[4096];
			// Progress uses the response Content-Length. For example, 512,000 of 2,048,000 bytes
			// gives 25; it stays 0 while the length is unknown.
			long totalSize = conn.getContentLength();
			while ((len = is.read(buffer)) != -1 && !interrupted) {
				out.write(buffer, 0, len);
				currentSize += len;
				long progress = totalSize > 0 ? currentSize * 100 / totalSize : 0;
				Message.obtain(handler, 0, progress).sendToTarget();
			}
			out.flush();
			// True only when the stream ended without interruption; an exception skips this line
			// and leaves it false.
			complete = !interrupted;
		} finally {
			if (conn != null)
				conn.disconnect();
			IoUtils.close(out);
			IoUtils.close(is);
			// A partial file from an interruption or a failure would count as local next time.
			if (!complete)
				videoFile.delete();
		}
	}

	@Override
	public void onCompletion(boolean completed) {
		super.onCompletion(completed);
	}

	/**
	 * 播放结束后关闭页面
	 * 
	 * @param completed
	 */
	@Override
	public void onPlaybackEnded(boolean completed, int watchDuration,
			int replayCount) {
		// context must be an Activity, or this cast throws.
		super.onPlaybackEnded(completed, watchDuration, replayCount);
		((Activity) context).finish();
	}

	/**
	 * 本地文件是否存在
	 */
	@Override
	protected boolean isLocal() {
		// Existence alone decides; openStream deletes a file that it did not finish.
		return videoFile.exists();
	}

	/**
	 * 提示下载
	 */
	@Override
	public void onDownloadStart(String url) {
		super.onDownloadStart(url);
		ToastUtil.showMessage(context,
				ResourceStrings.getDownloadAppToastText(context));
		// Unlike ResumeDownloadTask, it always shows the toast and downloads here, with no check
		// of a link type.
		startDownload(url);
	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so the checked exception needs no
		// throws clause.
		throw (T) thrown;
	}
}
