/*
 * Builds API URLs as the base url followed by video/<endpoint>/<version>/json/<token>, reading the
 * token afresh on each call. The list URL adds the item count and the excluded string, e.g. num 10
 * and "3-7" give .../video/list/2/json/<token>/10/3-7.
 */
package com.pc.android.video.url;

import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.config.ApiConfig;

/**
 * 构建接口的URL
 *
 */
public class UrlBuilder {

	public static String buildInitUrl() {
		// String.valueOf turns a null base url into the text "null" rather than throwing.
		StringBuilder builder = new StringBuilder(String.valueOf(ApiConfig.baseUrl))
				.append("video/init/").append(2).append("/")
				.append("json").append("/")
				.append(TokenCache.getInstance().getToken());

		return builder.toString();
	}

	public static String buildListUrl(int num, String excluded) {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiConfig.baseUrl))
				.append("video/list/").append(2).append("/").append("json")
				.append("/").append(TokenCache.getInstance().getToken())
				.append("/").append(num).append("/").append(excluded);

		return builder.toString();
	}

	/**
	 * This endpoint uses version 2.1; the others use 2.
	 */
	public static String buildPopUrl() {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiConfig.baseUrl))
				.append("video/pop/").append("2.1").append("/").append("json")
				.append("/").append(TokenCache.getInstance().getToken());

		return builder.toString();
	}

	public static String buildCountUrl() {
		StringBuilder builder = new StringBuilder(String.valueOf(ApiConfig.baseUrl))
				.append("video/count/").append(2).append("/").append("json")
				.append("/").append(TokenCache.getInstance().getToken());

		return builder.toString();
	}
}
