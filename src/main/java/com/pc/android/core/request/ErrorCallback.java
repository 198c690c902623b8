/*
 * Turns a failure from the network library into the Callback error path with the fixed code
 * 1002002; the tag is ignored.
 */
package com.pc.android.core.request;

import com.pc.android.core.callback.Callback;

/**
 * ClassName:ErrorCallback
 */

class ErrorCallback implements com.a.network.ErrorCallback {

    final RequestManager manager;
    private final Callback callback;

    ErrorCallback(RequestManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String tag, Exception error) {

        // With no callback, the failure is dropped silently.
        if (callback != null) {
            callback.onError(1002002, error);
        }
    }
}
