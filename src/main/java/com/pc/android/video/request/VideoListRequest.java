/*
 * Fetches one page of wall videos by GET. The URL is built from pageSize and excludedIds. On a
 * reply code of -1, each entry in data.list becomes a nine-field VideoInfo, and the list goes to
 * the callback's onSuccess. Other codes and JSON errors go to onError.
 */
package com.pc.android.video.request;

import android.content.Context;

import com.a.network.HttpMethod;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.request.BaseRequest;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.url.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListRequest extends BaseRequest {
    /**
     * If the setters are not called, pageSize stays 0 and excludedIds stays null; both go straight
     * into the list URL.
     */
    private int pageSize;
    private String excludedIds;

    public VideoListRequest(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * No clamping happens here; the value is used exactly as given.
     */
    public VideoListRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public VideoListRequest setExcludedIds(String excludedIds) {
        this.excludedIds = excludedIds;
        return this;
    }

    @Override
    protected void onSuccess(Object result) {
        // An empty "list" array still reaches the callback as an empty list.
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            int code = resultObj.getInt("code");
            // -1 is the success code. Any other value is forwarded to onError unchanged.
            if (code == -1) {
                JSONObject data = resultObj.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject videoObj = list.getJSONObject(i);
                    // Every key is required. One missing or mistyped field throws JSONException,
                    // which discards the whole page, not just that entry.
                    int videoId = videoObj.getInt("w_video_id");
                    String videoName = videoObj.getString("w_video_name");
                    String screenshot = videoObj.getString("w_video_screenshot");
                    String videoUrl = videoObj.getString("w_video_url");
                    int videoDuration = videoObj.getInt("w_video_duration");
                    String h5Link = videoObj.getString("w_video_link");
                    int linkDownloadType = videoObj.getInt("w_video_link_download_type");

                    int budgetOfDay = videoObj.getInt("w_video_day_budget");
                    int budgetCurrentOfDay = videoObj.getInt("w_video_day_budget_current");
                    videoList.add(new VideoInfo(videoId, videoName, screenshot, videoUrl,
                            videoDuration, h5Link, linkDownloadType, budgetOfDay,
                            budgetCurrentOfDay));
                }
                // With no callback, the parsed list is simply dropped.
                if (callback != null) {
                    callback.onSuccess(videoList);
                }
            } else {
                onError(code, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures use a fixed error code and pass along the exception.
            onError(20302001, e);
        }
    }

    @Override
    protected String getRequestUrl() {
        return UrlBuilder.buildListUrl(pageSize, excludedIds);
    }

    @Override
    protected String getPath() {
        return "video_list";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
