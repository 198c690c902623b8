/*
 * Fetches pop-up videos by GET from the pop URL. On a reply code of -1, each object in the
 * top-level data array becomes a short VideoInfo, and the list goes to the callback. Other codes
 * and JSON errors go to onError.
 */
package com.pc.android.video.request;

import android.content.Context;

import com.a.network.HttpMethod;
import com.pc.android.core.callback.Callback;
import com.pc.android.core.request.BaseRequest;
import com.pc.android.core.util.PcLog;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.url.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPopRequest extends BaseRequest {

    public VideoPopRequest(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void onSuccess(Object result) {
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            int code = resultObj.getInt("code");
            if (code == -1) {
                // Here data is the array itself. The list request, by contrast, nests its entries
                // under data.list.
                JSONArray data = resultObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject videoObj = data.getJSONObject(i);
                    // Only five fields are read. The short constructor leaves the name and
                    // screenshot null and both budgets at 0.
                    int videoId = videoObj.getInt("w_video_id");
                    String videoUrl = videoObj.getString("w_video_url");
                    int videoDuration = videoObj.getInt("w_video_duration");
                    String h5Link = videoObj.getString("w_video_link");
                    int linkDownloadType = videoObj.getInt("w_video_link_download_type");

                    // A missing key in any entry throws JSONException and loses the whole
                    // response.
                    videoList.add(
                            new VideoInfo(videoId, videoUrl, videoDuration, h5Link, linkDownloadType));
                }
                PcLog.log(VideoPopRequest.class, "pop");
                // With no callback, the result is dropped. The log line above is still written.
                if (callback != null) {
                    callback.onSuccess(videoList);
                }
            } else {
                onError(code, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(20302001, e);
        }
    }

    @Override
    protected String getRequestUrl() {
        return UrlBuilder.buildPopUrl();
    }

    @Override
    protected String getPath() {
        return "video_pop";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

}
