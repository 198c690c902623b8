/*
 * Starts and cancels VideoDownloadTask runs by URL, checking the static runningTasks map so a URL
 * already in progress is not started twice.
 */
package com.pc.android.core.download;

import android.content.Context;

import java.io.File;

public class DownloadController {
	
	private Context context;
	
	public DownloadController(Context context){
		this.context = context.getApplicationContext();
	}
	
	public void cancel(String url){
		if(VideoDownloadTask.runningTasks.containsKey(url)){
			VideoDownloadTask task = (VideoDownloadTask)VideoDownloadTask.runningTasks.get(url);
			if(!task.isCancelled()){
				task.cancel(true);
			}
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the entry is
			// removed here.
			VideoDownloadTask.runningTasks.remove(url);
		}
	}
	
	public void start(String url, File file){
		if(!VideoDownloadTask.runningTasks.containsKey(url)){			
			VideoDownloadTask task = new VideoDownloadTask(context, url, file);
			task.execute();
		}
	}

}
