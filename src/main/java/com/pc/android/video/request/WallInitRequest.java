/*
 * Fetches wall configuration by GET. On a reply code of -1 it stores the allowed network flags,
 * the log sync count and the server time in PlayRecord, and sets the close-button flag. It then
 * starts background deletion of cached files for expired videos. Only after all of that does it
 * send any pending request. Other codes and any exception go to onError.
 */
package com.pc.android.video.request;

import android.content.Context;

import com.a.network.HttpMethod;
import com.a.util.FileUtils;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.request.BaseRequest;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.core.util.PcLog;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.url.UrlBuilder;

import java.io.File;

import org.json.JSONObject;

public class WallInitRequest extends BaseRequest {


    public WallInitRequest(Context context, Callback callback) {
        super(context, callback);
    }


    /**
     * Starts a new, unjoined thread each time, so deletion may still be running after onSuccess
     * returns.
     */
    private static void startCleanup(Context context, JSONObject expireList) {
        new Thread(new ExpiredFileCleaner(expireList, context)).start();
    }

    /**
     * The cache file is FileUtils.hashKey of the URL inside the video dir, where the player caches
     * it. Nothing happens if the file is absent, and the delete result is ignored.
     */
    static void deleteCachedFile(Context context, String videoUrl) {
        String cachePath = StoragePaths.getVideoDir(context).getAbsolutePath() + File.separator + FileUtils.hashKey(videoUrl);
        File videoCacheFile = new File(cachePath);
        if (videoCacheFile.exists()) {
            videoCacheFile.delete();
        }
    }

    @Override
    protected void onSuccess(Object result) {
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            int code = resultObj.getInt("code");
            if (code == -1) {
                // 解析视频墙配置
                JSONObject data = resultObj.getJSONObject("data");
                // Keyed by network type code: 1 Wi-Fi, 2 2G, 3 3G, 4 4G.
                JSONObject allowNetworks = data.getJSONObject("wall_video_allow_play_network");
                int allowWifi = allowNetworks.getInt("1");
                int allow2g = allowNetworks.getInt("2");
                int allow3g = allowNetworks.getInt("3");
                int allow4g = allowNetworks.getInt("4");
                // Passed to PlayRecord along with the flags; how it is used is decided there.
                int logSyncNum = data.getInt("wall_video_log_syn_num");
                long serverTime = data.getLong("time");

                PlayRecord.saveRecord(logSyncNum, allowWifi, allow2g, allow3g, allow4g, 0, serverTime);

                // Only the value 1 enables the flag; any other number disables it.
                PlayRecord.closeEnabled = data.getInt("close_button_show") == 1;
                // This inner catch keeps a missing or malformed expire list from failing the init.
                // The config is already saved by this point.
                try {
                    JSONObject list = data.getJSONObject("wall_video_expire_list");
                    startCleanup(context, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PcLog.log(WallInitRequest.class, "init");
                // 回调
                if (pendingRequest != null) {
                    pendingRequest.send();
                }
            } else {
                onError(code, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(20302001, e);
        }

    }

    @Override
    protected String getRequestUrl() {
        return UrlBuilder.buildInitUrl();
    }

    @Override
    protected String getPath() {
        return "wall_init";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
