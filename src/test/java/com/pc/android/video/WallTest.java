/*
 * Tests the video wall. showList clamps the page size, and the wall runs auth, init and list in
 * that order before filling a grid with titles, durations and disk-cached covers. It also covers
 * the offline toast, pulling for more pages until a short page, an error ending paging, recycled
 * cells, orientation and deleting cache files of expired videos. The helpers simulate a pull
 * gesture, scroll to the last cell, and reduce each list request to its paging part.
 */
package com.pc.android.video;

import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.loadedGrid;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.util.FileUtils;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.config.StoragePaths;
import com.pc.android.video.activity.VideoAdapter;
import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.bean.VideoInfo;
import com.pc.android.video.view.pull.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    /**
     * Sends down at y 200, moves to 200+dy/2 and 200+dy, then up; a negative dy drags the finger
     * upward.
     */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    static void toTheEnd(GridView grid) {
        // Selects the last cell, then idles the main looper so the grid lays out before the pull.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only list requests and reduces each to what follows the segment after json/, giving 6/
     * for the first page.
     */
    List<String> listRequests() {
        List<String> list = new ArrayList<>();
        for (String request : rule.server.requests) {
            if (request.startsWith("GET video/list/")) {
                list.add(request.substring(request.indexOf("json/") + 5).replaceFirst("^[^/]*/", ""));
            }
        }
        return list;
    }

    @Test
    public void showListKeepsThePageSizeWithinSixToTen() {
        // No rule.init is needed because only the intent is checked: page size 3 becomes 6, 20
        // becomes 10, and no size gives 10.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PingcooVideo.getInstance().showList(host, null, 3);
        assertEquals(6, shadowOf(host).getNextStartedActivity().getIntExtra("page_size", 0));
        PingcooVideo.getInstance().showList(host, null, 20);
        assertEquals(10, shadowOf(host).getNextStartedActivity().getIntExtra("page_size", 0));
        PingcooVideo.getInstance().showList(host, null);
        assertEquals(10, shadowOf(host).getNextStartedActivity().getIntExtra("page_size", 0));
    }

    @Test
    public void wallAuthenticatesInitsAndShowsCellsWithCachedCovers() {
        rule.init();
        // With the token invalidated and the log cleared, the first requests must be auth, then
        // init, then a single list request.
        TokenCache.getInstance().invalidate();
        rule.server.requests.clear();
        VideoListActivity wall = rule.startWall(6, null);
        GridView grid = find(wall, GridView.class);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertTrue(rule.server.requests.get(0).startsWith("POST auth/"));
        assertTrue(rule.server.requests.get(1).startsWith("GET video/init/"));
        assertEquals("[6/]", listRequests().toString());
        // Portrait uses 2 columns; the landscape test expects 3.
        assertEquals(2, grid.getNumColumns());

        View cell = grid.getChildAt(0);
        // In a cell, view id 3 is the title, id 2 the duration (15 s shows as 00:00:15) and id 1
        // the cover.
        assertEquals("Space Racer", ((TextView) cell.findViewById(3)).getText().toString());
        assertEquals("00:00:15", ((TextView) cell.findViewById(2)).getText().toString());
        VideoAdapter adapter = (VideoAdapter) grid.getAdapter();
        String cover = rule.server.baseUrl() + "media/cover/1.png";
        waitFor(() -> adapter.getCachedBitmap(cover) != null);
        assertNotNull(((ImageView) cell.findViewById(1)).getDrawable());
        // The cover is stored on disk under its URL's hashKey with a .0 suffix.
        assertTrue(new File(StoragePaths.getVideoDir(wall), FileUtils.hashKey(cover) + ".0").exists());
    }

    @Test
    public void offlineTheWallShowsAToastAndSendsNothing() {
        // With no network before the wall starts, a toast is shown and nothing is sent; each of
        // the two later pulls adds one toast, giving 3.
        rule.setNetwork(-1, 0);
        VideoListActivity wall = rule.startWall(6, null);
        assertEquals("The network is unavailable.", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.requests.isEmpty());
        // Each pull is ended, so the next pull tries again.
        PullToRefreshView pullView = find(wall, PullToRefreshView.class);
        pull(pullView, -200);
        pull(pullView, -200);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void pullingUpAtTheEndLoadsPagesUntilAShortOne() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, null);
        GridView grid = loadedGrid(wall);
        PullToRefreshView pullView = find(wall, PullToRefreshView.class);
        // Pulling down at the top and a short 20-pixel pull up send no list request.
        pull(pullView, 200);
        pull(pullView, -20);
        assertEquals(1, listRequests().size());
        toTheEnd(grid);
        pull(pullView, -200);
        // At the end, a full pull up asks for the next page with ids 1-2-3-4-5-6; the server adds
        // 2 entries, 8 in all, fewer than a full page.
        waitFor(() -> grid.getAdapter().getCount() == 8);
        assertEquals("[6/, 6/1-2-3-4-5-6]", listRequests().toString());
        toTheEnd(grid);
        pull(pullView, -200);
        // After that short page, a further pull shows No more data. and sends no request.
        assertEquals("No more data.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, listRequests().size());
    }

    @Test
    public void anErrorEndsPaging() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, null);
        GridView grid = loadedGrid(wall);
        PullToRefreshView pullView = find(wall, PullToRefreshView.class);
        // With the server stopped, the test keeps pulling until paging ends, and the grid still
        // holds 6 entries.
        rule.server.stop();
        toTheEnd(grid);
        pull(pullView, -200);
        waitFor(() -> {
            pull(pullView, -200);
            return "No more data.".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void aRecycledCellKeepsTheCoverOfItsNewVideo() {
        rule.init();
        VideoAdapter adapter = (VideoAdapter) loadedGrid(rule.startWall(6, null)).getAdapter();
        String base = rule.server.baseUrl();
        String shown = base + "media/cover/1.png";
        waitFor(() -> adapter.getCachedBitmap(shown) != null);
        // Adds an entry with id 8 at position 6, which has its own cover URL.
        adapter.addVideos(List.of(new VideoInfo(8, "Farm Story", base + "media/cover/8.png", base + "media/video/8.mp4", 16,
                base + "page/8.html", 1, 0, 0)));
        List<Runnable> loads = new ArrayList<>();
        // Cover loads are queued instead of run, so both loads for the reused cell finish only
        // after it is rebound to position 0.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        View cell = adapter.getView(6, null, null);
        adapter.getView(0, cell, null);
        loads.forEach(Runnable::run);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView cover = (ImageView) cell.findViewById(1);
        // The cell must show the cached bitmap for position 0's cover, not the cover requested for
        // position 6.
        assertSame(adapter.getCachedBitmap(shown), ((BitmapDrawable) cover.getDrawable()).getBitmap());
    }

    @Test
    public void columnsFollowOrientationAndBackCloses() {
        rule.init();
        VideoListActivity wall = rule.startWall(6, null);
        // Switches to landscape and passes the new configuration to the wall's controller; after
        // idling, the grid has 3 columns.
        RuntimeEnvironment.setQualifiers("+land");
        rule.wallController.configurationChange(wall.getApplicationContext().getResources().getConfiguration());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, wall.getResources().getConfiguration().orientation);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, find(wall, GridView.class).getNumColumns());
        // The first ImageView found on the wall finishes the activity when clicked.
        find(wall, ImageView.class).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallInitDeletesTheCachedFilesOfExpiredVideos() throws Exception {
        rule.init();
        // Creates empty cache files for video 9, which the test treats as expired, and for video
        // 1.
        File expired = new File(StoragePaths.getVideoDir(rule.app),
                FileUtils.hashKey(rule.server.baseUrl() + "media/video/9.mp4"));
        File kept = new File(StoragePaths.getVideoDir(rule.app), FileUtils.hashKey(rule.server.baseUrl() + "media/video/1.mp4"));
        assertTrue(expired.createNewFile() && kept.createNewFile());
        // Starting the wall deletes the file for video 9 and keeps the file for video 1.
        rule.startWall(6, null);
        waitFor(() -> !expired.exists());
        assertTrue(kept.exists());
        assertFalse(expired.exists());
    }
}
