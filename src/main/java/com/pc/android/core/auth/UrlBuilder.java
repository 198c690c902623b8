/*
 * Builds signed API URLs from the base URL, app key and device uuid.
 */
package com.pc.android.core.auth;

import android.content.Context;

import com.a.util.HashUtils;
import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.config.ApiConfig;
import com.pc.android.core.util.TimeUtil;

public class UrlBuilder {
	public static String buildErrorUrl(Context context) {
		long time = TimeUtil.getCurrentTimeSeconds();
		// The path carries app key, uuid, time and signature, and the same time value goes into
		// the signature.
		return ApiConfig.baseUrl + "error/2/json/" + Pingcoo.getInstance().getAppKey() + "/"
				+  DeviceParams.getInstance(context).getUuid() + "/" + time + "/"
                + signature(context, time);
	}
	
	private static String signature(Context context, long time) {
		// The hashed input is app secret, uuid and time joined with no separators, hashed by
		// HashUtils as SHA1.
		String original = Pingcoo.getInstance().getAppSecret() + DeviceParams.getInstance(context).getUuid() + time;
		return HashUtils.hash("SHA1", original);
	}
	
	public static String buildAuthUrl(Context context, long time) {
		return ApiConfig.baseUrl + "auth/2/json/" + signature(context, time);
	}
	
}
