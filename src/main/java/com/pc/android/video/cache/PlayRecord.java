package com.pc.android.video.cache;

import android.content.Context;

import com.pc.android.core.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for the last saved record. params stays null until saveRecord runs and again
 * after clear.
 */
public class PlayRecord {
    private static Map params = null;
    public static boolean enabled = true;

    /**
     * 键 1-4 按网络类型保存发送开关，0 不发送 1 发送<br>
     * 键 6 保存 code，键 7 保存 capacity，键 8 保存保存时间
     */
    public static void saveRecord(int code, int log_2g, int log_3g, int log_wifi, int log_all, int video_id, long capacity) {
        // The map is created on first save. Each call overwrites the same eight keys, so only the
        // latest record is kept, with every value stored as a String.
        if (params == null) params = new HashMap();
        params.put(1, log_2g + "");
        params.put(2, log_3g + "");
        params.put(3, log_wifi + "");
        params.put(4, log_all + "");
        params.put(5, video_id + "");
        params.put(6, code + "");
        params.put(7, capacity + "");
        params.put(8, System.currentTimeMillis() + "");
    }

    public static boolean hasRecords() {
        return params != null && params.size() > 0;
    }

    public static boolean isEnabledFor(Context context) {
        boolean flag = false;
        // The network type is used directly as a key, so only the types mapping to keys 1-4 can
        // enable sending. A missing key or any value other than "1" gives false.
        if (params == null || params.size() == 0) return flag;

        int netType = NetworkUtils.getNetworkType(context).getCode();
        if (params.containsKey(netType)) {
            String status = (String)params.get(netType);
            flag = status.toString().equals("1") ;
        }
        return flag;
    }

    public static int getCode() {
        // Returns -1 when nothing has been saved.
        int code = -1;
        if (params != null && params.containsKey(6))
            code = Integer.parseInt((String) params.get(6));
        return code;
    }

    public static void clear() {
        if (params != null) {
            params.clear();
            // Resetting to null makes hasRecords false until the next save.
            params = null;
        }
    }
}
