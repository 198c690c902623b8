package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.download.DownloadController;

import com.pc.android.video.factory.VideoSourceFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void anErrorStatusFailsTheRequestAndIsReportedWithIt() throws Exception {
        // A server that answers every request with 500 and a body that would read as success.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> reports = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            if (exchange.getRequestURI().getPath().startsWith("/error/")) {
                reports.add(body);
            }
            byte[] answer = "{\"code\":-1,\"data\":{\"token\":\"t\",\"ttl\":3600}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("pingcoo.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Pingcoo.getInstance().init(rule.app, AdServerRule.KEY, AdServerRule.SECRET, true);
            AdServerRule.waitFor(() -> reports.size() == 1);
            assertEquals("", TokenCache.getInstance().getToken());
            TokenCache.getInstance().save("cached", 3600);
            VideoSourceFactory.createListSource(rule.app, 6, "", null).start();
            AdServerRule.waitFor(() -> reports.size() == 2);
            assertTrue(reports.get(0), reports.get(0).contains("interface=auth") && reports.get(0).matches("(?s).*error_message=[^&]*HTTP[^&]* 500.*"));
            assertTrue(reports.get(1), reports.get(1).contains("interface=wall_init") && reports.get(1).matches("(?s).*error_message=[^&]*HTTP[^&]* 500.*"));
        } finally {
            AdServerRule.settle();
            server.stop(0);
        }
    }
}
