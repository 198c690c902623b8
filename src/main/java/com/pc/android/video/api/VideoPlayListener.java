/*
 * Caller callback with two no-argument hooks, extending the core Listener type.
 */
package com.pc.android.video.api;

import com.pc.android.core.api.Listener;

public interface VideoPlayListener extends Listener {
    public void onSuccessed();

    public void onUncompleted();
}
