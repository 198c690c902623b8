package com.pc.android.core.report;

import android.content.Context;

import com.pc.android.core.auth.UrlBuilder;
import com.pc.android.core.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {	
	
	/**
	 * 错误上报
	 * @param context
	 * @param interfaze 对应的接口类型
	 * @param param 相应接口提交的参数
	 * @param errorMessage 错误信息
	 * @param info 补充信息(针对视频下载，添加对应的下载地址）
	 */
	public static void report(Context context,String interfaze, String param, String errorMessage, String info){
			// The four fields are posted to the error URL. The outcome only reaches
			// ErrorReportCallback, so the caller never learns whether the report succeeded.
			Map params = new HashMap<String, String>();
			params.put("interface", interfaze);
			params.put("params", param);
			params.put("error_message", errorMessage);
			params.put("info", info);
			RequestManager.getInstance().post(UrlBuilder.buildErrorUrl(context),
					params, new ErrorReportCallback());
	}
}
