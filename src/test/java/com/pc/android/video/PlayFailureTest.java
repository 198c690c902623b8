package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.pc.android.core.db.DownloadDao;
import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.activity.VideoPlayActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayFailureTest {
    @Rule
    public AdServerRule rule = new AdServerRule();
    AdServerRule.Listener listener = new AdServerRule.Listener();

    @Test
    public void aFailedDownloadShowsNoVideoAndEndsThePlay() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, listener);
        AdServerRule.loadedGrid(wall);
        rule.server.stop();
        VideoPlayActivity player = rule.tap(wall, 0).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No video is available right now.", clickDialog(4));
        assertEquals("[onFailed 20302003, onUncompleted]", listener.heard.toString());
        assertTrue(player.isFinishing());
        assertFalse(shadowOf(player).getResultIntent().getBooleanExtra("isRefresh", true));
    }

    @Test
    public void aMediaErrorOfflineShowsNetworkErrorAndRemovesTheCachedFile() {
        rule.init();
        VideoPlayActivity player = rule.tap(rule.startWall(6, listener), 0).get();
        VideoView video = AdServerRule.downloaded(player);
        File file = new File(shadowOf(video).getVideoPath());
        assertTrue(file.exists());
        rule.setNetwork(-1, 0);
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertFalse(file.exists());
        assertNull(new DownloadDao(player).queryDownload(file.getName()));
        assertEquals("Network error. Please check your connection.", clickDialog(4));
        assertEquals("[onFailed 20302004, onUncompleted]", listener.heard.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }
}
