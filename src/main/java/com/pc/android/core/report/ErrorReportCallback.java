/*
 * Logs whether an ErrorReporter post failed, with its code, or succeeded, tagging both with the
 * ErrorReporter class.
 */
package com.pc.android.core.report;

import com.pc.android.core.callback.Callback;
import com.pc.android.core.util.PcLog;

class ErrorReportCallback implements Callback{

	@Override
	public void onError(int code, Exception e) {
		PcLog.log(ErrorReporter.class, "error collect fialed " + code);
	}

	@Override
	public void onSuccess(Object entity) {
		PcLog.log(ErrorReporter.class, "error collect success");
	}

}
