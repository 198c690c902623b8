/*
 * One DownloadManager job: an id used as the task-map key, the source URL, and the target file
 * that doDownload overwrites.
 */
package com.pc.android.core.download;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo implements Serializable{
	
	private int id;
	private File file;
	private String url;
		
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public File getFile() {
		return file;
	}
	public String getUrl() {
		return url;
	}
	
}
