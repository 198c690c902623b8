/*
 * Implements the two opening steps of HttpClient with HttpURLConnection. GET and POST both first
 * apply the shared timeout, keep-alive and extra headers, then hand back a buffered body stream
 * that the base class reads and closes. Failures are printed and rethrown to the caller.
 */
package com.a.network;

import com.a.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpUrlClient extends HttpClient {
	/**
	 * Extra request headers, each set on every connection after Keep-Alive, so an entry named
	 * Keep-Alive replaces it.
	 */
	private final ConcurrentHashMap headers = new ConcurrentHashMap();
	private boolean keepAlive = true;
	private int keepAliveSeconds = 300;

	
	private void applyConnectionSettings(HttpURLConnection conn) {
		// The same timeoutMs bounds connecting and each single read, so a slow body can take
		// longer in total.
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		conn.setDoInput(true);		
		
		if(keepAlive) {
			conn.setRequestProperty("Keep-Alive", Integer.toString(keepAliveSeconds));
		}
		
		Set entrySet = headers.entrySet();
		for(Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry)iterator.next();
			conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
		}
	}
	
	
	@Override
	protected BufferedInputStream openGet(String url) throws IOException {
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
			
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			applyConnectionSettings(conn);
			conn.setRequestMethod(HttpMethod.GET.getValue());
						
			int responseCode = conn.getResponseCode();
			// Only a 200 response opens the body. Any other code is thrown with the code as its message.
			if(responseCode == HttpURLConnection.HTTP_OK) {
				bis = new BufferedInputStream(conn.getInputStream());
			} else {
				throw new IOException("HTTP " + responseCode);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
		return bis;
	}

	@Override
	protected BufferedInputStream openPost(String url, Map params) throws IOException {
		BufferedInputStream bis = null;
		StringBuffer buffer = new StringBuffer();
		OutputStream os = null;
		HttpURLConnection conn = null;
		try {
			//1.参数处理			
			if(params != null && !params.isEmpty()) {
				for(Iterator iterator = params.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry)iterator.next();
					// Only values are URL-encoded and keys go in as they are: {q: "a b", n: 2}
					// becomes "q=a+b&n=2", in the map's iteration order.
					buffer.append((String)entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), "utf-8")).append("&");					
				}
								
				// Drops the trailing ampersand left by the last pair.
				buffer.deleteCharAt(buffer.length() -1);
			}
				
			// With null or empty params no connection is made and null is returned.
			if(buffer.length() == 0) {
				return null;
			}
							
			byte[] paramData = buffer.toString().getBytes();
			conn = (HttpURLConnection)new URL(url).openConnection();
			applyConnectionSettings(conn);
			conn.setDoOutput(true);
			// Content-Length counts the encoded bytes, not the string's characters.
			conn.setRequestProperty("Content-Length", String.valueOf(paramData.length));
			conn.setRequestMethod(HttpMethod.POST.getValue());
			
			os = conn.getOutputStream();
			os.write(paramData);
			os.flush();
			// An error status makes getInputStream throw, so it reaches the error callback.
			bis = new BufferedInputStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The output stream is closed whether or not sending succeeded, while the input stream
			// stays open for the caller.
			IoUtils.close(os);
		}
		return bis;
	}

}
