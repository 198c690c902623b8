/*
 * Keeps one process-wide, in-memory set of send settings in a static map. saveRecord fills it,
 * isEnabledFor and getLogSyncNum read it, and clear drops it. Nothing is persisted, so after clear
 * or in a fresh process every reader falls back to its default: false or -1.
 */
package com.pc.android.video.cache;

import android.content.Context;

import com.pc.android.core.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayRecord {
    /**
     * Raw map with Integer keys and String values; it is null until the first saveRecord and
     * becomes null again after clear.
     */
    private static Map params = null;
    public static boolean closeEnabled = true;

    /**
     * 键 1-4 按网络类型保存发送开关，0 不发送 1 发送<br>
     * 键 5 保存 videoId，键 6 保存 logSyncNum，键 7 保存 serverTime，键 8 保存保存时间
     */
    public static void saveRecord(int logSyncNum, int allowWifi, int allow2g, int allow3g, int allow4g, int videoId, long serverTime) {
        // Each call overwrites all eight keys, so only the latest record is kept.
        if (params == null) params = new HashMap();
        params.put(1, allowWifi + "");
        params.put(2, allow2g + "");
        params.put(3, allow3g + "");
        params.put(4, allow4g + "");
        params.put(5, videoId + "");
        params.put(6, logSyncNum + "");
        params.put(7, serverTime + "");
        params.put(8, System.currentTimeMillis() + "");
    }

    public static boolean hasRecords() {
        return params != null && params.size() > 0;
    }

    public static boolean isEnabledFor(Context context) {
        boolean flag = false;
        if (params == null || params.size() == 0) return flag;

        // The network type code is used directly as a map key. A code with no saved entry leaves
        // the result false, and a saved value counts as enabled only when it is exactly "1".
        int netType = NetworkUtils.getNetworkType(context).getCode();
        if (params.containsKey(netType)) {
            String status = (String)params.get(netType);
            flag = status.equals("1") ;
        }
        return flag;
    }

    public static int getLogSyncNum() {
        // -1 stands for no saved record.
        int logSyncNum = -1;
        if (params != null && params.containsKey(6))
            logSyncNum = Integer.parseInt((String) params.get(6));
        return logSyncNum;
    }

    public static void clear() {
        if (params != null) {
            params.clear();
            params = null;
        }
    }
}
