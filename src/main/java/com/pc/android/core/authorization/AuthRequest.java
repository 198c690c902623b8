/*
 * Builds and sends the authorization request, then stores the token that comes back. requestAuth
 * or requestRefresh must run before send, because they capture the device params and the timestamp
 * that getParams and getRequestUrl read later. The reply comes back through BaseRequest into
 * onSuccess. onSuccess saves the token in TokenCache and then sends any pendingRequest that was
 * waiting for it. A code other than -1, or a body that is not valid JSON, goes to onError instead.
 */
package com.pc.android.core.authorization;

import android.content.Context;

import com.a.network.HttpMethod;
import com.pc.android.core.auth.DeviceParams;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.auth.UrlBuilder;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.request.BaseRequest;
import com.pc.android.core.util.PcLog;
import com.pc.android.core.util.TimeUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:AuthRequest
 */
public class AuthRequest extends BaseRequest {

    /**
     * Seconds timestamp shared by the params and the URL; it stays zero until requestAuth or
     * requestRefresh runs.
     */
    private long timestamp;
    private Map params;

    public AuthRequest(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Keeps the built params and the timestamp together, so that send, getParams and getRequestUrl
     * all see the same pair.
     */
    private void saveRequest(int type, Map params, long timestamp) {
        this.params = params;
        this.timestamp = timestamp;
    }

    @Override
    protected void onSuccess(Object result) {

        try {
            JSONObject resultJson = new JSONObject(result.toString());
            int code = resultJson.getInt("code");
            // The server marks success with code -1; any other code goes to onError, which reaches
            // both the callback and the error report.
            if (code == -1) {
                JSONObject dataJson = resultJson.getJSONObject("data");
                String token = dataJson.getString("token");
                int ttl = dataJson.getInt("ttl");
                TokenCache.getInstance().save(token, ttl);
                PcLog.log(AuthRequest.class, "auth");
                // pendingRequest comes from the parent class; if one is set, it is sent now that a
                // fresh token is cached.
                if (pendingRequest != null) {
                    pendingRequest.send();
                }
            } else {
                onError(code, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(20102001, e);
        }



    }

    public AuthRequest requestAuth() {

        // The same value goes into the params and later the URL, so both carry one timestamp.
        long currentTimeSeconds = TimeUtil.getCurrentTimeSeconds();
        saveRequest(
                1,
                DeviceParams.getInstance(context).buildParams(1, currentTimeSeconds),
                currentTimeSeconds
        );

        return this;
    }

    /**
     * Same as requestAuth, but builds the params with type 2 instead of 1.
     */
    public AuthRequest requestRefresh() {
        long currentTimeSeconds = TimeUtil.getCurrentTimeSeconds();
        saveRequest(
                2,
                DeviceParams.getInstance(context).buildParams(2, currentTimeSeconds),
                currentTimeSeconds
        );
        return this;
    }

    @Override
    protected String getRequestUrl() {
        return UrlBuilder.buildAuthUrl(context, timestamp);
    }

    @Override
    protected String getPath() {
        return "auth";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map getParams() {
        return params;
    }
}
