/*
 * Holds one access token in a process-wide singleton and drops it shortly before its lifetime
 * ends.
 */
package com.pc.android.core.auth;

public class TokenCache {
	private String token;
	private long savedAt;
	private int expiresIn; //-seconds
	private static TokenCache instance;

	private TokenCache() {
	}

	public static TokenCache getInstance() {
		if (instance == null) {
			synchronized (TokenCache.class) {
				if (instance == null) {
					instance = new TokenCache();
				}
			}
		}
		return instance;
	}

	private boolean isExpired() {
		long duration = (System.currentTimeMillis() - savedAt);
		// Expiry comes 10 seconds early: with expiresIn 3600 the token clears after 3,590,000 ms,
		// and below 10 it expires at once.
		if (duration > (expiresIn - 10) * 1000) {
			clear();
			return true;
		}
		return false;
	}

	private void clear() {		
		token = null;
		savedAt = 0L;
		expiresIn = 0;
	}
	
	public void save(String token, int expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn; 
		savedAt = System.currentTimeMillis();
	}

	public String getToken() {
		return (this.token == null || isExpired()) ? "" : token;
	}

	/**
	 * Also drops the singleton, so the next getInstance builds a fresh cache.
	 */
	public void invalidate() {
		clear();
		instance = null;
	}
}
