/*
 * Debug logging helper that writes under the fixed tag "coresdk" and prefixes each message with
 * the caller class's simple name. In this class, only logEnabled gates output.
 */
package com.pc.android.core.util;

import android.util.Log;

/**
 * 日志管理
 *
 */
public class PcLog {
    public static boolean logEnabled = true;
    public static boolean traceEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean verboseEnabled = true;


    private static String getTagName(final Class clazz) {
        return clazz.getSimpleName();
    }


    public static void log(final Class clazz, final String message) {
        if (logEnabled) {
            // For example, log(Foo.class, "start") writes "Foo--->start" at debug level.
            Log.d("coresdk", getTagName(clazz) + "--->" + message);
        }
    }


}
