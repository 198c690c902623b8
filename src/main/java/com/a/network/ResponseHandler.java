/*
 * Delivers each request outcome on the handler's looper thread and routes successes and failures
 * to the right callback.
 */
package com.a.network;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {
	final HttpClient client;
	
	ResponseHandler(HttpClient client) {
		this.client = client;
	}
	
	@Override
	public void handleMessage(Message msg) {
		RequestResult requestResult  = (RequestResult) msg.obj;
		if(msg.what == 1) {
			requestResult.callback.onResult(requestResult.result, requestResult.params);
		} else if(msg.what == 2){			
			// A per-request listener wins; otherwise the client-wide one is used, and with neither
			// the error is dropped.
			if(requestResult.errorListener != null) {
				requestResult.errorListener.onError(requestResult.url, requestResult.exception);
			} else {
				if(client.errorListener != null) {
					client.errorListener.onError(requestResult.url, requestResult.exception);
				}
			}
		}
		
	}
}
