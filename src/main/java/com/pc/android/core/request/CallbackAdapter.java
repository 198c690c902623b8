/*
 * Routes the shared Callback interface to a BaseRequest, which lets it reach the request's
 * protected onSuccess from inside the same package.
 */
package com.pc.android.core.request;

import com.pc.android.core.callback.Callback;

/**
 * ClassName:CallbackAdapter
 */
class CallbackAdapter implements Callback {

    final BaseRequest request;

    CallbackAdapter(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onError(int errorNo, Exception e) {
        this.request.onError(errorNo, e);
    }

    @Override
    public void onSuccess(Object data) {
        this.request.onSuccess(data);
    }
}
