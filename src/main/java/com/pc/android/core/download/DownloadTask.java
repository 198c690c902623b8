/*
 * Adapts DownloadManager.doDownload to AsyncTask. The job and listener come from the constructor,
 * not from execute's parameters. Afterwards, on the main thread, the job leaves the manager's map.
 */
package com.pc.android.core.download;

import android.os.AsyncTask;

class DownloadTask extends AsyncTask<DownloadInfo, Void, Void>{

	final DownloadManager owner;
	private final DownloadInfo task;
	private final DownloadListener listener;
	
	DownloadTask(DownloadManager owner, DownloadInfo task, DownloadListener listener){		
		this.owner = owner;
		this.task = task;
		this.listener = listener;
	}
	
	@Override
	protected Void doInBackground(DownloadInfo... params) {
		owner.doDownload(task, listener);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void t) {
		owner.removeTask(task);
	}
	
	

}
