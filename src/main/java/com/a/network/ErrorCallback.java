/*
 * Receives the URL and exception of a request that failed.
 */
package com.a.network;

public interface ErrorCallback {
   public void onError(String url, Exception e);
}
