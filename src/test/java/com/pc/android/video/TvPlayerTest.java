/*
 * Tests VideoPlayActivity in TV mode, built directly from an intent with isTV true, log_type 2 and
 * one VideoInfo. The first test plays a video in PlayerControlView, checks that the close dialog's
 * buttons can take focus and that the page shows after completion. The second test serves a
 * response that is cut short from a raw socket and checks that no cache file remains for the URL.
 */
package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.a.util.FileUtils;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.tv.PlayerControlView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TvPlayerTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    /** Starts the player with the extras that PlayStarter gives a TV (platform_type=3). */
    VideoPlayActivity tvPlayer(String videoUrl) {
        // The entry's page URL is page/1.html on the test server.
        ArrayList<VideoInfo> infos = new ArrayList<>();
        infos.add(new VideoInfo(1, videoUrl, 15, rule.server.baseUrl() + "page/1.html", 1));
        Intent intent = new Intent(rule.app, VideoPlayActivity.class).putExtra("isTV", true).putExtra("log_type", 2)
                .putParcelableArrayListExtra("videoInfos", infos);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void aTvPopPlaysInTheControlViewAndShowsTheAdsPage() throws Exception {
        rule.init();
        String base = rule.server.baseUrl();
        VideoPlayActivity player = tvPlayer(base + "media/video/1.mp4");
        PlayerControlView view = find(player, PlayerControlView.class);
        VideoView video = AdServerRule.downloaded(player);
        assertArrayEquals(AdServer.videoBytes(rule.server.videos().get(0)),
                Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        shadowOf(video).getOnPreparedListener().onPrepared(null);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Both dialog buttons, id 3 to continue and id 4 to close, must be focusable.
        View continueButton = ShadowDialog.getLatestDialog().findViewById(3);
        assertTrue(continueButton.isFocusable() && ShadowDialog.getLatestDialog().findViewById(4).isFocusable());
        clickDialog(3);
        assertTrue(video.isPlaying());

        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, view.browserView.getVisibility());
        assertEquals(base + "page/1.html", shadowOf(find(view.browserView, WebView.class)).getLastLoadedUrl());
        // Back after completion asks a different question, and button 4 closes the player.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("The video has finished. Close it?", clickDialog(4));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aDownloadCutShortLeavesNoFileToPlayLater() throws Exception {
        rule.init();
        // Sends the start of a chunked body, then closes the connection.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = cut.accept()) {
                // The request is read before answering; the header announces a chunk of hex 400 =
                // 1024 bytes, those 1024 bytes follow, and the socket then closes without a final
                // zero-length chunk.
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes("UTF-8"));
                socket.getOutputStream().write(new byte[1024]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        String url = "http://127.0.0.1:" + cut.getLocalPort() + "/media/video/1.mp4";
        tvPlayer(url);
        // The test waits for a dialog the player shows after the cut, then closes the listener and
        // expects no cache file under the URL's hashKey.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        cut.close();
        assertFalse(new File(StoragePaths.getVideoDir(rule.app), FileUtils.hashKey(url)).exists());
    }
}
