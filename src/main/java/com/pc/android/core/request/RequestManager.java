/*
 * Single entry point that queues HTTP requests on one shared client, wrapping the caller's
 * Callback for both success and error.
 */
package com.pc.android.core.request;

import com.a.network.HttpClient;
import com.a.network.HttpMethod;
import com.a.network.HttpUrlClient;
import com.pc.android.core.callback.Callback;

import java.util.Map;

/**
 * ClassName:RequestManager
 */

public class RequestManager {


    private static RequestManager instance;

    /**
     * Created once, on the first getInstance, with a timeout value of 15 * 1000 = 15000.
     */
    private static HttpClient client;

    private RequestManager() {
        if (client == null) {
            client = new HttpUrlClient();
            client.setTimeout(15 * 1000);
        }
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void send(String url, HttpMethod method, Map params, Callback callback) {

        // The call is queued, so results arrive later through SuccessCallback or ErrorCallback.
        client.enqueue(url, method, params,
                new SuccessCallback(this, callback),
                new ErrorCallback(this, callback)
        );

    }

    public void post(String url, Map params, Callback callback) {

        send(url, HttpMethod.POST, params, callback);
    }

}
