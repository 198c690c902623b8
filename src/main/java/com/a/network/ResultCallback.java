/*
 * Receives a successful response body together with the params that were sent.
 */
package com.a.network;

import java.util.Map;

public interface ResultCallback {
    void onResult(Object result, Map params);
}
