/*
 * Request methods, each carrying the verb string sent on the connection.
 */
package com.a.network;

public enum HttpMethod {
	GET("GET"),
	POST("POST");
	
	private String value;
	
	private HttpMethod(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
