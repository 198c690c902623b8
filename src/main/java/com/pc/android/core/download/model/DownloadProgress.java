/*
 * One file's stored download record: bytes written, expected total and a status code, which
 * VideoDownloadTask uses to skip, resume or restart.
 */
package com.pc.android.core.download.model;

public class DownloadProgress {
	private String name;
	private long downloaded;
	private long total;
	private int status;
	
	public long getDownloaded() {
		return downloaded;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getTotal() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public int getStatus() {
		return status;
	}
	
	
}
