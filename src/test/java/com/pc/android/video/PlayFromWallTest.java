/*
 * Tests what happens when a video tapped on the wall is played, using Robolectric and the local
 * AdServer that AdServerRule runs. Each test calls rule.init, opens a wall with page size 6
 * through rule.startWall and taps a grid position with rule.tap. It then drives the
 * VideoPlayActivity by firing the shadow VideoView's prepared and completion listeners by hand.
 * Closing goes through the back key and clickDialog, and the wall learns the outcome when the
 * player's result intent is handed back with receiveResult. The shared Listener records in heard
 * which callbacks fired.
 */
package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.loadedGrid;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.LoadingView;
import com.pc.android.video.view.moible.VolumeView;

import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.a.util.FileUtils;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.core.db.DownloadDao;
import com.pc.android.video.cache.PlayRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayFromWallTest {
    @Rule
    public AdServerRule rule = new AdServerRule();
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * heard list.
     */
    AdServerRule.Listener listener = new AdServerRule.Listener();

    @Test
    public void playToTheEndCountsAgainstTheDayBudget() throws Exception {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        GridView grid = find(wall, GridView.class);
        // rule.tap returns an object whose get() gives the started player; grid position 2 is the
        // entry the test expects to be named Puzzle Cats.
        VideoPlayActivity player = rule.tap(wall, 2).get();
        VideoInfo puzzle = (VideoInfo) grid.getAdapter().getItem(2);
        assertEquals("Puzzle Cats", puzzle.getVideoName());
        VolumeView view = find(player, VolumeView.class);

        // Once downloaded returns, the loading label reads 100% and the file at the video path
        // holds exactly the server's bytes for entry 2.
        VideoView video = AdServerRule.downloaded(player);
        LoadingView loading = find(player, LoadingView.class);
        assertEquals("Loading:100%", ((TextView) loading.getChildAt(1)).getText().toString());
        byte[] expected = AdServer.videoBytes(rule.server.videos().get(2));
        assertArrayEquals(expected, Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        // The shadow VideoView never prepares or completes by itself, so the test calls both
        // listeners directly.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // When the video completes, the page view (browserView) is made visible.
        assertEquals(View.VISIBLE, view.browserView.getVisibility());

        // Back asks for confirmation, and dialog button 4 closes the player; after a full play the
        // result is RESULT_OK with isRefresh set to true.
        player.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        clickDialog(4);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertTrue(result.getBooleanExtra("isRefresh", false));
        // Handing the result back with the intent the rule recorded makes the wall refresh: the
        // count drops from 6 to 5, and position 2 now holds a different video.
        shadowOf(wall).receiveResult(rule.playIntent, Activity.RESULT_OK, result);
        assertEquals(5, grid.getAdapter().getCount());
        assertFalse(((VideoInfo) grid.getAdapter().getItem(2)).getVideoName().equals("Puzzle Cats"));
        assertEquals("[onSuccessed]", listener.heard.toString());
    }

    @Test
    public void controlsCountdownSoundCloseIconBackKeyAndReplay() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        AudioManager audio = wall.getSystemService(AudioManager.class);
        // Music volume starts at 7 so the sound toggle can be checked to drop it to 0 and then
        // restore it to 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        VideoPlayActivity player = rule.tap(wall, 0).get();
        VolumeView view = find(player, VolumeView.class);
        VideoView video = AdServerRule.downloaded(player);
        // With a 15000 ms duration, countdown child 3 should show 15; waitFor polls until it does.
        shadowOf(video).setDuration(15000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        TextView countdown = (TextView) view.getChildAt(3);
        waitFor(() -> "15".equals(countdown.getText().toString()));

        // The sound toggle is the last child of VolumeView and the close icon is the one before
        // it, so these lookups depend on the order of the children.
        View sound = view.getChildAt(view.getChildCount() - 1);
        sound.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        sound.performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        View closeIcon = view.getChildAt(view.getChildCount() - 2);
        assertEquals(View.VISIBLE, closeIcon.getVisibility());
        // Tapping close pauses the video and shows a confirmation; button 3 dismisses it and
        // playback resumes.
        closeIcon.performClick();
        assertFalse(video.isPlaying());
        assertEquals("Close the video? You will miss the rest of it.", clickDialog(3));
        assertTrue(video.isPlaying());

        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        WebView page = find(view.browserView, WebView.class);
        // The page loaded at completion is page/1.html on the test server.
        assertEquals(rule.server.baseUrl() + "page/1.html", shadowOf(page).getLastLoadedUrl());
        // The bar is found inside browserView by view id 1; its first child hides the page and
        // plays again, and its second child asks to close.
        ViewGroup bar = (ViewGroup) view.browserView.findViewById(1);
        bar.getChildAt(0).performClick();
        assertEquals(View.GONE, view.browserView.getVisibility());
        assertTrue(video.isPlaying());

        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        bar.getChildAt(1).performClick();
        // Closing after the replay still counts as a full play, so only onSuccessed is heard.
        assertEquals("The video has finished. Close it?", clickDialog(4));
        assertTrue(player.isFinishing());
        assertEquals("[onSuccessed]", listener.heard.toString());
    }

    @Test
    public void closingBeforeTheEndIsUncompletedAndNotCounted() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        VideoPlayActivity player = rule.tap(wall, 2).get();
        // Playback is prepared but never completed before back and close are used.
        shadowOf(AdServerRule.downloaded(player)).getOnPreparedListener().onPrepared(null);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        clickDialog(4);
        shadowOf(wall).receiveResult(rule.playIntent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        // An uncompleted play leaves all 6 entries on the wall, even though the result intent is
        // still delivered with RESULT_OK.
        assertEquals(6, find(wall, GridView.class).getAdapter().getCount());
        assertEquals("[onUncompleted]", listener.heard.toString());
    }

    @Test
    public void theDownloadResumesFromTheStoredOffsetAndAFinishedFilePlaysFromTheCache() throws Exception {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        GridView grid = loadedGrid(wall);
        String url = ((VideoInfo) grid.getAdapter().getItem(1)).getVideoUrl();
        // The cache file is named by FileUtils.hashKey of the URL inside the video dir, which is
        // the file the player later writes.
        File file = new File(StoragePaths.getVideoDir(wall), FileUtils.hashKey(url));
        byte[] expected = AdServer.videoBytes(rule.server.videos().get(1));
        // A zero-filled file of full length, recorded in DownloadDao with total expected.length
        // and progress 1000, simulates a download that stopped at byte 1000.
        byte[] partial = new byte[expected.length];
        Files.write(file.toPath(), partial);
        DownloadDao downloads = new DownloadDao(wall);
        downloads.insertDownload(wall, file.getName(), expected.length);
        downloads.updateProgress(file.getName(), 1000);

        VideoPlayActivity player = rule.tap(wall, 1).get();
        AdServerRule.downloaded(player);
        byte[] actual = Files.readAllBytes(file.toPath());
        // The first 1000 bytes remain zeros and bytes 1000 onward match the server, so fetching
        // resumed at the stored offset rather than at 0; the row then reads status 2.
        assertArrayEquals(new byte[1000], Arrays.copyOf(actual, 1000));
        assertArrayEquals(Arrays.copyOfRange(expected, 1000, expected.length), Arrays.copyOfRange(actual, 1000, actual.length));
        assertEquals(2, downloads.queryDownload(file.getName()).getStatus());

        // settle lets background work finish so the request count is stable; a second tap on the
        // same cell adds no request, so the finished file is played from the cache.
        AdServerRule.settle();
        int requests = rule.server.requests.size();
        AdServerRule.downloaded(rule.tap(wall, 1).get());
        assertEquals(requests, rule.server.requests.size());
    }

    @Test
    public void aTapNeedsANetworkWhoseTypeIsAllowed() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        GridView grid = loadedGrid(wall);
        // On an EDGE mobile network, with the PlayRecord saved here, a tap only shows the
        // network-refused toast.
        rule.mobile(TelephonyManager.NETWORK_TYPE_EDGE);
        PlayRecord.saveRecord(5, 1, 0, 1, 1, 0, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals("Videos cannot play on this network.", ShadowToast.getTextOfLatestToast());
        // setNetwork(-1, 0) leaves no active network, which produces a different toast.
        rule.setNetwork(-1, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals("The network is unavailable.", ShadowToast.getTextOfLatestToast());
        // Without a saved record (after destory) no network type is allowed.
        rule.setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        PlayRecord.clear();
        grid.performItemClick(null, 0, 0);
        assertEquals("Videos cannot play on this network.", ShadowToast.getTextOfLatestToast());
        // None of the three taps started an activity.
        assertNull(shadowOf(wall).getNextStartedActivity());
    }
}
