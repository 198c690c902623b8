/*
 * Returns the current wall-clock time in whole seconds since the Unix epoch, dropping the
 * milliseconds; 1,500 ms gives 1.
 */
package com.pc.android.core.util;

public class TimeUtil {

	public static long getCurrentTimeSeconds(){
		return System.currentTimeMillis()/1000;
	}
}
