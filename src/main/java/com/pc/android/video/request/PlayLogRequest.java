/*
 * Uploads playback log records to the count URL by POST. addPlayInfos turns a list of PlayInfo
 * into one JSON-like string under the single parameter "infos". It builds that string from
 * Map.toString with "=" replaced by ":". On a reply code of -1, the per-timestamp results are
 * handed to PlayDao.applyRecordUpdates. Any other code, or a parse failure, goes to onError.
 */
package com.pc.android.video.request;

import android.content.Context;
import android.util.Log;

import com.a.network.HttpMethod;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.request.BaseRequest;
import com.pc.android.video.bean.PlayInfo;
import com.pc.android.video.db.PlayDao;
import com.pc.android.video.url.UrlBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLogRequest extends BaseRequest {

    /**
     * Request parameters. These stay empty until buildInfos has run on at least one record.
     */
    private Map infos = new HashMap();

    public PlayLogRequest(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Must be called before the request is sent; otherwise getParams returns an empty map.
     */
    public PlayLogRequest addPlayInfos(List infos) {
        buildInfos(infos);
        return this;
    }

    @Override
    protected void onSuccess(Object result) {
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            int code = resultObj.getInt("code");
            // A code of -1 means success. Any other code is passed to onError as-is.
            if (code == -1) {
                JSONObject data = resultObj.getJSONObject("data");
                Iterator keys = data.keys();
                Map sendResults = new HashMap();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    int value = data.getInt(key);
                    // Server keys are the record timestamps as text, parsed back to long so they
                    // match how the records are keyed.
                    sendResults.put(Long.parseLong(key), value);
                }

                PlayDao.getInstance(context).applyRecordUpdates(sendResults);
            } else {
                onError(code, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported with a fixed error code and the exception.
            onError(20302001, e);
        }
    }

    public void buildInfos(List list) {
        Map map = new HashMap();

        // The raw list is cast on each element, so any item that is not a PlayInfo throws
        // ClassCastException.
        for (PlayInfo info : (List<PlayInfo>) list) {
            Map item = new HashMap();
            // Keys carry their own quotes so that toString plus replace yields JSON-like text. For
            // example, the entry "uid" mapped to quoted u1 prints as {"uid"="u1"}, which becomes
            // {"uid":"u1"}.
            item.put("\"w_video_id\"", info.getVideoId());
            item.put("\"uid\"", "\"" + info.getUid() + "\"");
            item.put("\"network\"", info.getNetwork());
            item.put("\"timestamp\"", info.getTimestamp());
            item.put("\"prepare_play_timestamp\"", info.getPreparePlayTimestamp());
            item.put("\"play_run_duration\"", info.getPlayRunDuration());
            item.put("\"buffer_video_rate\"", info.getBufferVideoRate());
            item.put("\"buffer_video_timestamp\"", info.getBufferVideoTimestamp());
            item.put("\"quit_play_timestamp\"", info.getQuitPlayTimestamp());
            item.put("\"full_play_timestamp\"", info.getFullPlayTimestamp());
            item.put("\"h5_load_timestamp\"", info.getH5LoadTimestamp());
            item.put("\"h5_load_frequency\"", info.getH5LoadFrequency());
            item.put("\"replay_frequency\"", info.getReplayFrequency());
            item.put("\"download_start_timestamp\"", info.getDownloadStartTimestamp());
            item.put("\"download_start_frequency\"", info.getDownloadStartFrequency());
            item.put("\"log_type\"", "\"" + info.getLogType() + "\"");
            // The outer map is keyed by the quoted timestamp, and each value is the item string
            // already converted.
            map.put("\"" + String.valueOf(info.getTimestamp()) + "\"", item.toString().replace("=", ":"));

            // Rewritten on every pass with the whole map so far, so only the final string remains.
            // An empty list never sets "infos".
            infos.put("infos",map.toString().replace("=", ":"));
        }
        Log.d("pingcoo","infos="+infos.toString());
    }

    @Override
    protected String getRequestUrl() {
        return UrlBuilder.buildCountUrl();
    }

    @Override
    protected String getPath() {
        return "video_count";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected Map getParams() {
        return infos;
    }


}
