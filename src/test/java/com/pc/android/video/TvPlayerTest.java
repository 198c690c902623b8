package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.tv.PlayerControlView;

import java.io.File;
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

    @Test
    public void aTvPopPlaysInTheControlViewAndShowsTheAdsPage() throws Exception {
        rule.init();
        String base = rule.server.baseUrl();
        ArrayList<VideoInfo> infos = new ArrayList<>();
        infos.add(new VideoInfo(1, base + "media/video/1.mp4", 15, base + "page/1.html", 1));
        // The extras that PlayStarter gives a TV (platform_type=3).
        Intent intent = new Intent(rule.app, VideoPlayActivity.class).putExtra("isTV", true).putExtra("log_type", 2)
                .putParcelableArrayListExtra("videoInfos", infos);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        PlayerControlView view = find(player, PlayerControlView.class);
        VideoView video = AdServerRule.downloaded(player);
        assertArrayEquals(AdServer.videoBytes(rule.server.videos().get(0)),
                Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        shadowOf(video).getOnPreparedListener().onPrepared(null);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        View continueButton = ShadowDialog.getLatestDialog().findViewById(3);
        assertTrue(continueButton.isFocusable() && ShadowDialog.getLatestDialog().findViewById(4).isFocusable());
        clickDialog(3);
        assertTrue(video.isPlaying());

        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, view.browserView.getVisibility());
        assertEquals(base + "page/1.html", shadowOf(find(view.browserView, WebView.class)).getLastLoadedUrl());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("The video has finished. Close it?", clickDialog(4));
        assertTrue(player.isFinishing());
    }
}
