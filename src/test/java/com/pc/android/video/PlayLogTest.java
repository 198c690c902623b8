/*
 * Tests the play log stored through PlayDao. The first test completes one play, fires the page's
 * onPageFinished by hand and reads back the single row with its user, video, network, log type,
 * page-load count and four timestamps. Closing the player then posts the pending row, and the row
 * is gone from the table once the server has counted it. The second test calls applyRecordUpdates
 * directly with answer maps keyed by row timestamp.
 */
package com.pc.android.video;

import static com.pc.android.video.AdServerRule.clickDialog;
import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.bean.PlayInfo;
import com.pc.android.video.db.PlayDao;
import com.pc.android.video.view.moible.VolumeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayLogTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    @Test
    public void aPlayLogsItsEventsAndThePendingRowsArePostedWhenItEnds() {
        rule.init();
        Pingcoo.getInstance().setUserId("user-7");
        // The wall gets a null listener because this test only checks the log.
        VideoPlayActivity player = rule.tap(rule.startWall(6, null), 0).get();
        VideoView video = AdServerRule.downloaded(player);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        WebView page = find(find(player, VolumeView.class).browserView, WebView.class);
        // onPageFinished is invoked with the last loaded URL so the page-load count and timestamp
        // are filled in.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        PlayDao dao = PlayDao.getInstance(rule.app);
        List<PlayInfo> rows = dao.queryRecords(100);
        assertEquals(1, rows.size());
        PlayInfo row = rows.get(0);
        assertEquals("user-7", row.getUid());
        assertEquals(1, row.getVideoId());
        assertEquals(1, row.getNetwork());
        assertEquals(1, row.getLogType());
        assertEquals(1, row.getH5LoadFrequency());
        assertTrue(row.getBufferVideoTimestamp() > 0 && row.getPreparePlayTimestamp() > 0
                && row.getFullPlayTimestamp() > 0 && row.getH5LoadTimestamp() > 0);

        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        clickDialog(4);
        // Posting happens after the close, so waitFor polls until the table is empty; the server
        // recorded the row's timestamp as a string.
        waitFor(() -> dao.queryRecords(100).isEmpty());
        assertEquals(List.of(String.valueOf(row.getTimestamp())), rule.server.countedRecords);
    }

    @Test
    public void theAnswerDeletesRowsOrCountsTheirSendsAndRowsSentTooOftenAreDropped() {
        PlayDao dao = PlayDao.getInstance(rule.app);
        // Three rows are created, told apart only by timestamps 100, 200 and 300.
        for (long timestamp : new long[] {100, 200, 300}) {
            PlayInfo info = new PlayInfo();
            info.setTimestamp(timestamp);
            dao.insertRecord(info);
        }
        // The first answer maps 100 and 200 to 0 and 300 to 1; the second answer maps only 100 to
        // 0.
        Map<Long, Integer> answer = new HashMap<>();
        answer.put(100L, 0);
        answer.put(200L, 0);
        answer.put(300L, 1);
        dao.applyRecordUpdates(answer);
        answer.remove(200L);
        answer.remove(300L);
        dao.applyRecordUpdates(answer);
        // Only one row is read (limit 1), and it must be the row with timestamp 200.
        List<PlayInfo> rows = dao.queryRecords(1);
        assertEquals(1, rows.size());
        assertEquals(200, rows.get(0).getTimestamp());
    }
}
