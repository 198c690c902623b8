package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.download.DownloadController;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    @Test
    public void aRefusedRequestIsReportedOnlineOnly() {
        Pingcoo.getInstance().init(rule.app, AdServerRule.KEY, "wrong-secret", true);
        AdServerRule.waitFor(() -> rule.server.errorReports.size() == 1);
        Map<String, String> report = rule.server.errorReports.get(0);
        assertEquals("auth", report.get("interface"));
        assertTrue(report.get("params").contains("app_key=" + AdServerRule.KEY));
        assertTrue(report.get("info").startsWith(rule.server.baseUrl() + "auth/2/json/"));
        assertTrue(rule.server.requests.get(1).startsWith("POST error/2/json/" + AdServerRule.KEY + "/"));
        assertEquals("", TokenCache.getInstance().getToken());

        rule.setNetwork(-1, 0);
        Pingcoo.getInstance().init(rule.app, AdServerRule.KEY, "wrong-secret", true);
        AdServerRule.waitFor(() -> rule.server.requests.size() == 3);
        AdServerRule.settle();
        rule.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        Pingcoo.getInstance().init(rule.app, AdServerRule.KEY, "wrong-secret", true);
        AdServerRule.waitFor(() -> rule.server.errorReports.size() == 2);
        assertEquals(5, rule.server.requests.size());
    }

    @Test
    public void aFailedVideoDownloadIsReportedWithItsUrl() {
        rule.init();
        String url = "http://127.0.0.1:1/media/video/1.mp4";
        new DownloadController(rule.app).start(url, new File(rule.app.getFilesDir(), "missing"));
        AdServerRule.waitFor(() -> rule.server.errorReports.size() == 1);
        assertEquals("down_video", rule.server.errorReports.get(0).get("interface"));
        assertEquals(url, rule.server.errorReports.get(0).get("info"));
    }
}
