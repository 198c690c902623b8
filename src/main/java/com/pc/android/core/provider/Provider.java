package com.pc.android.core.provider;

import android.content.Context;

import com.pc.android.core.callback.Callback;

/**
 * One link of a request chain built by ProviderFactory.chooseProvider. A link that succeeds sends
 * pendingRequest, the next link.
 */
public abstract class Provider {
    protected Context context;
    protected Callback callback;
    protected Provider pendingRequest;

    public Provider(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setNext(Provider next) {
        pendingRequest = next;
    }

    public abstract void send();

    /**
     * Sends the chain's first link.
     */
    public void start() {
        send();
    }
}
