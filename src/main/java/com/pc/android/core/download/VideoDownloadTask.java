/*
 * Downloads one URL into a file with resume support, keeping progress in a DownloadDao record
 * keyed by the file's name. doInBackground does nothing when the record's status is 2 and the file
 * exists. Otherwise it reuses the stored offset and total, or preallocates, then requests the rest
 * and writes from the offset. The static runningTasks map holds each task by URL from onPreExecute
 * to onPostExecute and is read by DownloadController.
 */
package com.pc.android.core.download;

import android.content.Context;
import android.os.AsyncTask;

import com.a.util.IoUtils;
import com.pc.android.core.download.model.DownloadProgress;
import com.pc.android.core.db.DownloadDao;
import com.pc.android.core.report.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoDownloadTask extends AsyncTask<Void, Void, Boolean>{
	
	public static final Map runningTasks = new HashMap();
	private String url;
	private File file;
	private Context context;	
	private DownloadDao store;
	private DownloadProgress progress;
	
	public VideoDownloadTask(Context context, String url, File file){
		this.context = context;
		this.url = url;
		this.file = file;
		store = new DownloadDao(context);
		// The record may be null, which doInBackground treats as a fresh download.
		progress = store.queryDownload(file.getName());
	}
	
	/**
	 * Opens a separate connection only to read the content length, sizes the file to it and
	 * returns it for storage as the record's total.
	 */
	private int preallocate() throws IOException{
		int total = -1;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();			
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");				
		total = connection.getContentLength();
		if(!file.exists()){
			file.createNewFile();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		try {
			raf.setLength(total);
		} finally {
			raf.close();
			connection.disconnect();
		}
		return total;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean downloaded = true;
		if(progress == null || !file.exists() || progress.getStatus() != 2){
			HttpURLConnection connection = null;			
			RandomAccessFile raf = null;
			InputStream input = null;				
			try{
				connection = openConnection(url);
				long downloadedBytes = 0;	
				long total = -1;
				// Resume only when both the record and the file exist; otherwise start at byte 0
				// with an unknown total.
				if(progress != null && file.exists()){
					downloadedBytes = progress.getDownloaded();
					total = progress.getTotal();
				}
				if(total == -1){
					//分配空间
					total = preallocate();
					store.insertDownload(context, file.getName(), total);
				}											
				connection.setRequestProperty("User-Agent", "NetFox");
				// For example, 1000 bytes saved and a total of 5000 sends bytes=1000-5000.
				connection.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-" + total);
				raf = new RandomAccessFile(file, "rwd");
				raf.seek(downloadedBytes);				
				// Only a 206 partial response is written; any other code ends the run with false.
				if(connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL){
					input = connection.getInputStream();
					byte[] buffer = new byte[4096];
					int len = -1;
					String name = file.getName();
					while((len = input.read(buffer)) != -1 && !isCancelled()){
						raf.write(buffer, 0, len);
						downloadedBytes += len;
						// Saving after every chunk lets a later run resume from the last written
						// byte.
						store.updateProgress(name, downloadedBytes);
					}
					if(!isCancelled()){
						// Only a run that was not cancelled calls markFinished.
						store.markFinished(name);
					}else{
						downloaded = false;
					}
				}else{
					downloaded = false;
				}//end if
			}catch(Exception e){
				e.printStackTrace();
				// Failures are reported with the URL as extra info, and the run returns false.
				ErrorReporter.report(context, "down_video", "", e.getMessage(), url);
				downloaded = false;
			}finally{
				if(connection != null){
					connection.disconnect();
				}
				IoUtils.close(raf);
				IoUtils.close(input);
			}//end try
		}//end if
		return downloaded;
	}
	
	protected HttpURLConnection openConnection(String url)throws IOException{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		runningTasks.remove(url);
	}
	
	@Override
	protected void onPreExecute() {
		runningTasks.put(url, this);
	}
}
