/*
 * Runs one enqueued request on a pool thread and posts its outcome to the client's handler.
 */
package com.a.network;

import android.os.Message;

import java.util.Map;

class RequestTask implements Runnable {
	private final String url;
	private final HttpMethod method;
	private final Map params;
	
	private final ResultCallback callback;
	final HttpClient client;
	private final ErrorCallback errorListener;
	
	RequestTask(HttpClient client, String url, HttpMethod method, Map params,
			ResultCallback callback, ErrorCallback errorListener) {
		this.client = client;
		this.url = url;
		this.method = method;
		this.params = params;
		this.callback = callback;
		this.errorListener = errorListener;
	}
	
	@Override
	public void run() {
		RequestResult requestResult = new RequestResult(client);
		// Message code 1 means success and 2 means failure; ResponseHandler tests these same
		// values.
		int what = 1;
		try {
			requestResult.result = client.execute(url, method, params);
			requestResult.callback = callback;
			requestResult.params = params;
		} catch (Exception e) {
			// Any Exception, not only IOException, takes the failure path, so it reaches a
			// callback instead of ending the pool thread.
			what = 2;
			requestResult.exception = e;
			requestResult.errorListener = errorListener;
			requestResult.url = url;
		}
		Message.obtain(client.handler, what, requestResult)
				.sendToTarget();
	}

}
