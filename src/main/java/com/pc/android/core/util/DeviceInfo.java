/*
 * Lazily created singleton that exposes screen size, build model and release, and the telephony
 * SIM, device and subscriber identifiers. Services and metrics are fetched once through the
 * application context, so only the context passed on the first getInstance call is used.
 */
package com.pc.android.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 操作系统相关信息
 *
 */
public class DeviceInfo {
    private TelephonyManager telephonyManager;

    private DisplayMetrics displayMetrics;

    private static DeviceInfo instance;


    /**
     * Going through getApplicationContext keeps the static instance from holding the caller's
     * activity.
     */
    private DeviceInfo(final Context context) {
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static DeviceInfo getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getSimSerial() {
        // The three telephony getters call TelephonyManager directly; on Android they require the
        // phone-state permission and may return null, for example when no SIM is present.
        return telephonyManager.getSimSerialNumber();
    }

    public String getDeviceId() {
        return telephonyManager.getDeviceId();
    }

    public String getSubscriberId() {
        return telephonyManager.getSubscriberId();
    }


}
