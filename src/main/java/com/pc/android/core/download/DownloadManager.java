/*
 * Runs plain HTTP downloads through one shared instance. download wraps a job in a DownloadTask,
 * whose worker thread calls doDownload to stream the URL into the job's file and report progress,
 * completion or errors. A map keyed by job id records jobs passed to addTask. download does not
 * add to it, but each DownloadTask removes its job when done. release empties the map and drops
 * the instance.
 */
package com.pc.android.core.download;

import com.a.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile DownloadManager instance;	
	private Map tasks = new HashMap();
	
	private DownloadManager(){		
	}
	
	public static DownloadManager getInstance(){
		if(instance == null){
			synchronized(DownloadManager.class){
				if(instance == null){
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Runs on the calling thread, so when called from DownloadTask every listener call comes on
	 * the worker thread.
	 */
	final void doDownload(DownloadInfo task, DownloadListener listener){		
		FileOutputStream fileOutput = null;
		BufferedInputStream bufferInput = null;
		try {
    		URL url = new URL(task.getUrl());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			int totalBytes = connection.getContentLength();
			int downloadedBytes = 0;
			int reportedStep = 0;
			File file = task.getFile();
			// Any existing file is deleted first, so each call downloads from byte zero.
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();				
			fileOutput = new FileOutputStream(task.getFile());
			bufferInput = new BufferedInputStream(connection.getInputStream());
			byte[] buffer = new byte[4096];
			int bufferLen = -1;
			int progress = 0;
			while((bufferLen = bufferInput.read(buffer)) != -1){
				fileOutput.write(buffer, 0, bufferLen);
				downloadedBytes += bufferLen;
				// Percent of the reported length, e.g. 50000 of 200000 bytes gives 25; 0 while the
				// length is unknown.
				progress = totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
				// The first chunk always reports. After that a report needs progress more than 5
				// above reportedStep, which moves up by only 5 per report.
				if(reportedStep == 0 || (progress - reportedStep) > 5){
					reportedStep += 5;
					if(listener != null){
						listener.onProgress(task, progress);
					}					
				}
			}
			if(listener != null){
				listener.onComplete(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null){
				listener.onError(task);
			}
		} finally{
			IoUtils.close(fileOutput);
			IoUtils.close(bufferInput);
		}
	}
		
	public void download(DownloadInfo task, DownloadListener listener){
		DownloadTask dTask = new DownloadTask(this, task, listener);
		dTask.execute();
	}
	
	/**
	 * Returns false and keeps the stored job when the id is already present.
	 */
	public boolean addTask(DownloadInfo task){
		boolean res = false;
		if(!tasks.containsKey(task.getId())){
			tasks.put(task.getId(), task);			
			res = true;
		}
		return res;
	}
	
	/**
	 * A task that ends after release() finds tasks null and has nothing to remove.
	 */
	public void removeTask(DownloadInfo task){
		if(tasks != null && tasks.containsKey(task.getId())){
			tasks.remove(task.getId());
		}
	}
	
	public boolean isEmpty(){
		return tasks == null || tasks.size() == 0;
	}
	
	public void release(){
		if(tasks != null){
			tasks.clear();
			tasks = null;
		}
		instance = null;
	}

}
