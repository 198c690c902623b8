/*
 * Passes a result from the network library to the Callback's onSuccess; the params map that comes
 * with it is dropped.
 */
package com.pc.android.core.request;

import com.a.network.ResultCallback;
import com.pc.android.core.callback.Callback;

import java.util.Map;

/**
 * ClassName:SuccessCallback
 */

class SuccessCallback implements ResultCallback {

    final RequestManager manager;
    private final Callback callback;


    SuccessCallback(RequestManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, Map params) {
        // Nothing happens when no callback was given.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
