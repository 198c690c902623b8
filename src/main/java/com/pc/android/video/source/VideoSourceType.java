/*
 * Kinds of video source: a local file, a network file, or the EXCEPTION case.
 */
package com.pc.android.video.source;

public enum VideoSourceType {
	LOCAL_FILE, NETWORK_FILE, EXCEPTION;
	
}
