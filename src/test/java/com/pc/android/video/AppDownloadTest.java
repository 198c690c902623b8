package com.pc.android.video;

import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.service.PingCooService;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.view.moible.VolumeView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    @Rule
    public AdServerRule rule = new AdServerRule();
    VideoPlayActivity player;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Plays the wall's video to its end page and starts a download there. */
    String downloadOnTheEndPage(int position) {
        rule.init();
        player = rule.tap(rule.startWall(6, null), position).get();
        VideoView video = AdServerRule.downloaded(player);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.pause();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        WebView page = find(find(player, VolumeView.class).browserView, WebView.class);
        String url = rule.server.baseUrl() + "media/app/" + (position + 1) + ".apk";
        shadowOf(page).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
        return url;
    }

    CharSequence notified(int id) {
        Notification notification = shadowOf(rule.app.getSystemService(NotificationManager.class)).getNotification(id);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void linkType1OpensTheSystemViewer() {
        String url = downloadOnTheEndPage(0);
        Intent viewer = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url, viewer.getDataString());
    }

    @Test
    public void otherwiseTheServiceDownloadsThePackageAndOpensTheInstaller() throws Exception {
        downloadOnTheEndPage(1);
        assertEquals("Downloading the app…", ShadowToast.getTextOfLatestToast());
        // Skips the player's own start of the service, which carries no download.
        shadowOf(player).getNextStartedService();
        Intent start = shadowOf(player).getNextStartedService();
        assertEquals("pingcoo.app.service.action", start.getAction());
        PingCooService service = Robolectric.buildService(PingCooService.class, start).create().get();
        // Called directly, not through the controller, whose looper idling could already show the finished download.
        service.onStartCommand(start, 0, 1);
        assertEquals("Download starting", notified(2));
        int icon = shadowOf(rule.app.getSystemService(NotificationManager.class)).getNotification(2).icon;
        assertNotNull(rule.app.getDrawable(icon));
        waitFor(() -> "Download finished".equals(notified(2)));
        Intent installer = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertTrue(apk.getParent().endsWith("apk"));
        assertEquals("stand-in package of video 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aFailedDownloadNotifiesFailure() {
        DownloadInfo info = new DownloadInfo();
        info.setId(42);
        info.setUrl(rule.server.baseUrl() + "media/app/404.apk");
        info.setFile(new File(rule.app.getCacheDir(), "missing.apk"));
        Intent start = new Intent("pingcoo.app.service.action").putExtra("info", info);
        Robolectric.buildService(PingCooService.class, start).create().startCommand(0, 1);
        // Released while the download runs: the task still ends on the old manager.
        DownloadManager.getInstance().release();
        waitFor(() -> "Download failed".equals(notified(42)));
    }
}
