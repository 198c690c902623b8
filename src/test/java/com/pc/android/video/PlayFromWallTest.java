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
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.moible.VolumeView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayFromWallTest {
    @Rule
    public AdServerRule rule = new AdServerRule();
    AdServerRule.Listener listener = new AdServerRule.Listener();
    Intent intent;

    /** Taps the grid cell of the video and starts the player activity that the tap asked for. */
    ActivityController<VideoPlayActivity> tap(VideoListActivity wall, int position) {
        GridView grid = find(wall, GridView.class);
        waitFor(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        intent = shadowOf(wall).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    VideoView downloaded(Activity player) {
        VideoView video = find(player, VideoView.class);
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        return video;
    }

    @Test
    public void playToTheEndCountsAgainstTheDayBudget() throws Exception {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        GridView grid = find(wall, GridView.class);
        ActivityController<VideoPlayActivity> controller = tap(wall, 2);
        VideoPlayActivity player = controller.get();
        VideoInfo puzzle = (VideoInfo) grid.getAdapter().getItem(2);
        assertEquals("Puzzle Cats", puzzle.getVideoName());
        VolumeView view = find(player, VolumeView.class);

        VideoView video = downloaded(player);
        byte[] expected = AdServer.videoBytes(rule.server.videos().get(2));
        assertArrayEquals(expected, Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, view.browserView.getVisibility());

        player.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        clickDialog(4);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertTrue(result.getBooleanExtra("isRefresh", false));
        shadowOf(wall).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(5, grid.getAdapter().getCount());
        assertFalse(((VideoInfo) grid.getAdapter().getItem(2)).getVideoName().equals("Puzzle Cats"));
        assertEquals("[onSuccessed]", listener.heard.toString());
    }
}
