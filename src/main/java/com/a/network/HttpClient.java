/*
 * Fetches a URL's body as one string, either on the caller's thread through execute or in the
 * background through enqueue on a thread pool shared by every client. Subclasses open the GET or
 * POST stream, and readStream drains it and then closes it.
 */
package com.a.network;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract  class HttpClient {
	/**
	 * Static, so calling shutdown on any one client stops enqueue for all of them.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(); 
	private boolean cancelled = false;
	public ErrorCallback errorListener;
	protected int timeoutMs = 5000;
	
	protected abstract BufferedInputStream openGet(String url) throws IOException;
	protected abstract BufferedInputStream openPost(String url, Map params) throws IOException;
	
	protected Object readStream(BufferedInputStream bis) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
		StringBuffer buffer = new StringBuffer();
		String line = null;	
		
		try {
			// readLine strips line endings, so a body of "a\nb" comes back as "ab".
			while((line = reader.readLine()) != null && !cancelled) {
				buffer.append(line);
			}
		} finally {
			bis.close();
		}
		return cancelled ? null : buffer.toString();
	}

	
	public final Object execute(String url, HttpMethod method,
			Map params) throws IOException {
		BufferedInputStream stream = (method == HttpMethod.GET ? 
				openGet(url) : openPost(url, params));
		return readStream(stream);
	}
	
	public void shutdown() {
		if(!executor.isShutdown()) {
			executor.shutdown();
		}
	}
	
	public void setTimeout(int timeout) {		
		this.timeoutMs = timeout;
	}
	
	public final void enqueue(String url, HttpMethod method, Map params,
			ResultCallback callback, ErrorCallback errCallback) {
		executor.execute(new RequestTask(this, url, method, params, callback, errCallback));
	}
	
	/**
	 * The no-argument Handler constructor binds to the creating thread's looper, so callbacks run
	 * there and the client must be built on a thread that has a looper.
	 */
	Handler handler = new ResponseHandler(this);
	

	@Override
	protected void finalize() throws Throwable {
		// The executor is shared by every client, so one client's end must not shut it down.
		super.finalize();
	}
}
