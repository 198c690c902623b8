/*
 * Callbacks from DownloadManager.doDownload, which run on the AsyncTask worker thread.
 */
package com.pc.android.core.download;

public  interface DownloadListener {
	public  void onComplete(DownloadInfo task);
	public  void onProgress(DownloadInfo task, int progress);
	public  void onError(DownloadInfo task);
}
