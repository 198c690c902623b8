/*
 * Base class for server requests: subclasses supply the URL, path, HTTP method and params, and
 * send hands them to RequestManager. Replies come back through a CallbackAdapter into onSuccess or
 * onError.
 */
package com.pc.android.core.request;

import android.content.Context;

import com.a.network.HttpMethod;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.provider.Provider;
import com.pc.android.core.report.ErrorReporter;
import com.pc.android.core.util.NetworkUtils;

import java.util.Map;

/**
* ClassName:BaseRequest
*/
public abstract class BaseRequest extends Provider {


    public BaseRequest(Context context, Callback callback) {
        super(context, callback);
    }

    protected abstract void onSuccess(Object result);

    protected abstract String getRequestUrl();

    protected abstract String getPath();

    protected abstract HttpMethod getHttpMethod();

    protected Map getParams() {
        return null;
    }

    /**
     * Tells the callback first, then files a report only when a network is available. The report
     * carries the path, the params text, the exception message and the URL; null params or a null
     * exception become empty strings.
     */
    public void onError(int errorNo, Exception e) {
        if (callback != null) {
            callback.onError(errorNo, e);
        }
        if (NetworkUtils.isConnected(context) || NetworkUtils.isWifi(context)) {
            ErrorReporter.report(
                    context,
                    getPath(),
                    getParams() != null ? getParams().toString() : "",
                    e != null ? e.getMessage() : "",
                    getRequestUrl()
            );
        }
    }

    @Override
    public void send() {
        RequestManager.getInstance().send(getRequestUrl(), getHttpMethod(), getParams(), new CallbackAdapter(this));
    }

}
