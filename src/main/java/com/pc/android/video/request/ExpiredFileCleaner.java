/*
 * Runs on its own thread and deletes cached video files. Each value in the given JSON object is a
 * video URL, passed on to WallInitRequest.deleteCachedFile.
 */
package com.pc.android.video.request;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对已过期的视频进行清理
 */
class ExpiredFileCleaner implements Runnable {

    private final JSONObject expireList;
    private final Context context;

    ExpiredFileCleaner(JSONObject list, Context context) {
        this.expireList = list;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Only the values are used; the keys themselves are ignored.
            Iterator keys = expireList.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // A non-string value throws a JSONException, which stops the loop, so the
                // remaining entries are not deleted.
                String value = expireList.getString(key);
                WallInitRequest.deleteCachedFile(context, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
