/*
 * Carries one request's outcome from the worker thread to the response handler.
 */
package com.a.network;

import java.util.Map;

class RequestResult {
	final HttpClient client;	
	Object result;	
	String url;
	Map params;
	
	Exception exception;
	ResultCallback callback;
	ErrorCallback errorListener;
	
	RequestResult(HttpClient client) {
		this.client = client;
	}
}
