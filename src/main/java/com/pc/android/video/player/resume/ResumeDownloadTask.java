/*
 * Plays a video while downloading it into videoFile, with resume support through DownloadDao
 * records keyed by the file name. On the first attempt, openStream preallocates the file to the
 * server's content length and records that total. On later attempts it reuses the saved byte
 * count, requests only the remaining range and writes from that offset. It saves the byte count
 * after each chunk and sends a percentage to the handler. isLocal treats the file as playable only
 * when its record has status 2, and onError removes the record.
 */
package com.pc.android.video.player.resume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.a.util.IoUtils;
import com.common.util.ToastUtil;
import com.pc.android.core.download.model.DownloadProgress;
import com.pc.android.core.db.DownloadDao;
import com.pc.android.core.service.PingCooService;
import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;
import com.pc.android.video.player.AbstractVideoPlayer;
import com.pc.android.video.source.VideoSourceType;
import com.pc.android.video.view.VideoPlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 在线视频/本地视频, 下载到指定文件中
 */
public class ResumeDownloadTask extends AbstractVideoPlayer {

	private DownloadDao downloadDao;
	/**
	 * Read once in the constructor; null when no record exists for this file name.
	 */
	private DownloadProgress downloadProgress;

	public ResumeDownloadTask(Context context, int playMode,
			VideoPlayerView video, List videoSourceList) {
		super(context, playMode, video, videoSourceList);
		downloadDao = new DownloadDao(context);
		downloadProgress = downloadDao.queryDownload(videoFile.getName());
	}

	/**
	 * @return 视频总大小
	 * @throws IOException
	 */
	private int preallocate() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		// HttpURLConnection returns -1 when the response carries no length; asking for it also
		// sends the request.
		int total = conn.getContentLength();// 从返回的流中获取总大小
		if (!videoFile.exists())
			videoFile.createNewFile();

		// RandomAccessFile本地视频是个可读可写的流
		RandomAccessFile raf = new RandomAccessFile(videoFile, "rwd");
		try {
			// Sizing the file to the full length lets the ranged writes in openStream land at any
			// offset.
			raf.setLength(total);// 设置本地视频video大小
		} finally {
			raf.close();
			conn.disconnect();
		}
		return total;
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
		// Parsed as (connected and not 2G) or Wi-Fi, so Wi-Fi alone is enough.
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
		RandomAccessFile raf = null;
		InputStream is = null;
		try {
			conn = openConnection(url);
			long downloadedBytes = 0;
			long total = -1;
			// Resumes only when both the record and the file exist; otherwise it starts at byte 0
			// and preallocates again.
			if (downloadProgress != null && videoFile.exists()) {
				downloadedBytes = downloadProgress.getDownloaded();
				total = downloadProgress.getTotal();
			}

			if (total == -1) {
				total = preallocate();
				downloadDao.insertDownload(context, videoFile.getName(),
						total);
			}
			// The headers must be set before getResponseCode, which sends the request.
			conn.setRequestProperty("User-Agent", "NetFox");
			// For example, 1,000,000 bytes saved of 4,000,000 requests "bytes=1000000-4000000",
			// and the file is positioned at 1,000,000.
			conn.setRequestProperty("RANGE", "bytes=" + downloadedBytes
					+ "-" + total);
			raf = new RandomAccessFile(videoFile, "rwd");
			raf.seek(downloadedBytes);
			int code = conn.getResponseCode();
			// A server that ignores the range answers 200 with the whole body, which would be
			// written at the wrong offset, so only 206 is accepted.
			if (code != HttpURLConnection.HTTP_PARTIAL)
				throw sneakyThrow(new Exception("" + code));
			if (!videoFile.exists())
				videoFile.createNewFile();
			is = conn.getInputStream();
			int len = -1;
			byte[] buffer = new byte[4096];
			String filename = videoFile.getName();
			while ((len = is.read(buffer)) != -1 && !interrupted) {
				raf.write(buffer, 0, len);
				downloadedBytes += len;
				// Saved after every 4 KB chunk, so an interruption resumes from the last byte
				// written.
				downloadDao.updateProgress(filename, downloadedBytes);
				// Continuing the example, after one 4,096-byte chunk: 1,004,096 × 100 / 4,000,000
				// = 25.
				long progress = downloadedBytes * 100 / total;
				Message.obtain(handler, 0, progress).sendToTarget();
			}
			// An interrupted download stays unfinished in the database, so isLocal keeps the file
			// and the next openStream resumes it.
			if (!interrupted)
				downloadDao.markFinished(filename);
		} finally {
			if (conn != null)
				conn.disconnect();
			IoUtils.close(raf);
			IoUtils.close(is);
		}
	}

	/**
	 * 播放结束后关闭页面; 预览模式下把刷新状态和视频id返回给上一个页面
	 * 
	 * @param completed
	 */
	@Override
	public void onPlaybackEnded(boolean completed, int watchDuration,
			int replayCount) {
		super.onPlaybackEnded(completed, watchDuration, replayCount);
		// context must be an Activity here and below, or the casts throw.
		if (playMode == 1) {
			Intent intent = new Intent();
			intent.putExtra("isRefresh", completed);
			intent.putExtra("videoId", videoInfo.getVideoId());
			((Activity) context).setResult(Activity.RESULT_OK, intent);
		}
		((Activity) context).finish();
	}

	/**
	 * 出错后, 从数据库中删除下载记录
	 * 
	 * @param what
	 * @param extra
	 */
	@Override
	public boolean onError(int what, int extra) {
		// A later instance finds no record, so isLocal deletes the leftover file and openStream
		// starts again from byte 0.
		downloadDao.removeDownload(videoFile.getName());
		return super.onError(what, extra);
	}

	/**
	 * 本地文件是否已下载完成; 没有下载记录的残留文件会被删除
	 */
	@Override
	protected boolean isLocal() {
		boolean isLocal = false;
		if (downloadProgress != null && videoFile.exists()) {
			// Only status 2 counts as local; a partial file with a record is kept for resuming.
			isLocal = downloadProgress.getStatus() == 2;
		} else if (videoFile.exists())
			videoFile.delete();
		return isLocal;
	}

	/**
	 * 下载开始
	 */
	@Override
	public void onDownloadStart(String url) {
		super.onDownloadStart(url);
		// Type 1 hands the URL to another app through ACTION_VIEW instead of downloading it here.
		if (videoInfo.getLinkDownloadType() == 1)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(url)));
		else {
			ToastUtil.showMessage(context,
					ResourceStrings.getDownloadAppToastText(context));
			startDownload(url);
		}

	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// At call sites T is inferred as an unchecked type, so the compiler lets a checked
		// exception through without a throws clause.
		throw (T) thrown;
	}
}
