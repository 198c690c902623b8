/*
 * Checks the request chain built by VideoSourceFactory.createListSource when no token is cached.
 * The chain must send an auth POST, then the init GET, then the list GET, and then hand the
 * Callback a list of six VideoInfo entries.
 */
package com.pc.android.video;

import static org.junit.Assert.assertEquals;

import com.pc.android.core.callback.Callback;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.factory.VideoSourceFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Keeps the data or error number passed to the last callback; the wait ends as soon as either
     * is set.
     */
    static class Result implements Callback {
        Object data;
        int error;

        public void onSuccess(Object data) {
            this.data = data;
        }

        public void onError(int errorNo, Exception e) {
            error = errorNo;
        }
    }

    @Test
    public void chainSendsAuthThenInitThenListWithoutToken() {
        rule.init();
        rule.server.requests.clear();
        // Clearing the request log and invalidating the token makes the chain begin with auth.
        com.pc.android.core.auth.TokenCache.getInstance().invalidate();
        Result result = new Result();
        VideoSourceFactory.createListSource(rule.app, 6, "", result).start();
        AdServerRule.waitFor(() -> result.data != null || result.error != 0);

        List<String> paths = new ArrayList<>();
        for (String request : rule.server.requests) {
            // Cuts each request at json/, because what follows differs from one request to the
            // next.
            paths.add(request.replaceAll("json/.*", "json"));
        }
        assertEquals(List.of("POST auth/2/json", "GET video/init/2/json", "GET video/list/2/json"), paths);
        List<VideoInfo> videos = (List<VideoInfo>) result.data;
        assertEquals(6, videos.size());
        assertEquals("Space Racer", videos.get(0).getVideoName());
    }
}
