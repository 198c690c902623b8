/*
 * Tests the pop entry point PingcooVideo.showPop, called from a bare host activity. A loading
 * dialog shows while the request runs, then an intent for VideoPlayActivity carrying the video
 * list is started, which the tests launch themselves. The helpers keep the host, wait for the
 * started intent and work out a URL's cache file, which the player and the prefetch share. The
 * tests cover prefetching the second entry, cancelling a prefetch when its URL starts playing, and
 * the failure path when the server is down.
 */
package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.a.util.FileUtils;
import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.core.db.DownloadDao;
import com.pc.android.core.download.VideoDownloadTask;
import com.pc.android.core.service.PingCooService;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.bean.VideoInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopTest {
    @Rule
    public AdServerRule rule = new AdServerRule();
    AdServerRule.Listener listener = new AdServerRule.Listener();
    /**
     * Set by showPop and read by started, so started must be called only after showPop.
     */
    Activity host;

    void showPop() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PingcooVideo.getInstance().showPop(host, listener);
    }

    Intent started() {
        // await polls until the host has a started intent, because showPop starts it
        // asynchronously.
        return AdServerRule.await(() -> shadowOf(host).getNextStartedActivity());
    }

    File cached(String url) {
        // Same path as the player's cache file: hashKey of the URL inside the video dir.
        return new File(StoragePaths.getVideoDir(rule.app), FileUtils.hashKey(url));
    }

    @Test
    public void popPlaysTheFirstEntryAndPrefetchesTheSecondIntoThePlayersCache() throws Exception {
        rule.init();
        showPop();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent intent = started();
        assertFalse(loading.isShowing());
        // The pop intent carries log_type 2, isTV false and two entries.
        assertEquals(2, intent.getIntExtra("log_type", 0));
        assertFalse(intent.getBooleanExtra("isTV", true));
        List<VideoInfo> infos = intent.getParcelableArrayListExtra("videoInfos");
        assertEquals(2, infos.size());

        // Robolectric does not launch the started intent, so the player is built from it by hand;
        // it plays entry 0 from that entry's cache file.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals(cached(infos.get(0).getVideoUrl()).getPath(), shadowOf(AdServerRule.downloaded(player)).getVideoPath());
        File second = cached(infos.get(1).getVideoUrl());
        DownloadDao downloads = new DownloadDao(rule.app);
        // While entry 0 plays, entry 1 is fetched into its cache file; the test waits for its row
        // to reach status 2 and then compares the bytes.
        waitFor(() -> downloads.queryDownload(second.getName()) != null && downloads.queryDownload(second.getName()).getStatus() == 2);
        assertArrayEquals(AdServer.videoBytes(rule.server.videos().get(1)), Files.readAllBytes(second.toPath()));

        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        clickDialog(4);
        assertTrue(player.isFinishing());
        // Closing before completion gives RESULT_CANCELED and onUncompleted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
        assertEquals("[onUncompleted]", listener.heard.toString());

        AdServerRule.settle();
        int requests = rule.server.requests.size();
        // A player given only the prefetched entry sends no request, so the prefetched file is
        // what it plays.
        ArrayList<VideoInfo> later = new ArrayList<>(infos.subList(1, 2));
        intent.putParcelableArrayListExtra("videoInfos", later);
        AdServerRule.downloaded(Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get());
        assertEquals(requests, rule.server.requests.size());
    }

    @Test
    public void startingToPlayAUrlCancelsItsPrefetch() {
        rule.init();
        VideoInfo info = new VideoInfo(1, rule.server.baseUrl() + "media/video/1.mp4", 15, "", 2);
        // A prefetch for this URL is started through PingCooService's manager and found in
        // runningTasks, which is keyed by URL.
        PingCooService.getPingManager(rule.app).start(info.getVideoUrl(), cached(info.getVideoUrl()));
        VideoDownloadTask prefetch = (VideoDownloadTask) VideoDownloadTask.runningTasks.get(info.getVideoUrl());
        ArrayList<VideoInfo> infos = new ArrayList<>(List.of(info));
        Intent intent = new Intent(rule.app, VideoPlayActivity.class).putExtra("log_type", 2).putParcelableArrayListExtra("videoInfos", infos);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Building the player for the same URL cancels that task and removes its key; the player
        // then still finishes its own download.
        assertTrue(prefetch.isCancelled());
        assertFalse(VideoDownloadTask.runningTasks.containsKey(info.getVideoUrl()));
        AdServerRule.downloaded(player);
    }

    @Test
    public void aFailedPopRequestShowsADialogThenFailsWithItsCode() {
        rule.init();
        Dialog custom = new Dialog(rule.app);
        // A custom dialog set with setLoadPopDataDialog replaces the loading dialog, and stopping
        // the server makes the request fail.
        Pingcoo.getInstance().setLoadPopDataDialog(custom);
        rule.server.stop();
        showPop();
        assertTrue(custom.isShowing());
        waitFor(() -> !custom.isShowing());
        // After the loading dialog hides, a message dialog appears; button 4 dismisses it and
        // onFailed reports code 1002002.
        assertEquals("No video is available right now.", clickDialog(4));
        assertEquals("[onFailed 1002002]", listener.heard.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
