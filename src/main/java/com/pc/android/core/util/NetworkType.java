/*
 * Network categories, each paired with a fixed integer code from 0 to 4, with NET_UNKNOWN as 0.
 */
package com.pc.android.core.util;

/**
 * 网络类型
 *
 */
public enum NetworkType {
    NET_UNKNOWN(0), NET_WIFI(1), NET_2G(2), NET_3G(3), NET_4G(4);
    private int code;

    private NetworkType(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
