/*
 * Runs the host app's flow end to end under Robolectric against the local AdServer, which serves
 * the videos of the data file. Before the first library call, it points the library at that server
 * through the pingcoo.server property and sets up the device with a granted phone-state permission
 * and a connected Wi-Fi network. After init, showList is called from a plain host activity, and
 * the started intent is used to build the wall's VideoListActivity, whose grid cells are printed.
 * Then showPop is called from the wall activity, the player is built from that intent, and the
 * example prints the first video in the intent next to the path the VideoView was given.
 */
package example;

import static com.pc.android.video.AdServerRule.await;
import static com.pc.android.video.AdServerRule.find;
import static com.pc.android.video.AdServerRule.loadedGrid;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.VideoPlayListener;
import com.pc.android.video.bean.VideoInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host app's part, under Robolectric (the Android host here): the stand-in ad server from
 * stubs/ serves the data file given as -Dstub.data; the example inits the library, shows the wall
 * and prints its cells, then shows a pop video and prints which video the player opened.
 */
@RunWith(RobolectricTestRunner.class)
public class WallExample {

    @Test
    public void run() throws Exception {
        // Without -Dstub.data the data file is stubs/adserver/videos.csv; the key and secret here
        // must match those passed to init, since the server's auth compares the app key and a
        // SHA-1 signature made from the secret.
        AdServer server = new AdServer(new File(System.getProperty("stub.data", "stubs/adserver/videos.csv")), "demo-key", "demo-secret");
        // The server binds port 0, so the base URL (with the port it actually got) can only be
        // read from the started server.
        System.setProperty("pingcoo.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The device: phone-state permission granted and Wi-Fi connected.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Pingcoo.getInstance().init(app, "demo-key", "demo-secret", true);
        VideoPlayListener listener = new VideoPlayListener() {
            public void onSuccessed() { System.out.println("listener: onSuccessed"); }
            public void onUncompleted() { System.out.println("listener: onUncompleted"); }
            public void onFailed(int errorNo) { System.out.println("listener: onFailed " + errorNo); }
        };
        // A bare activity stands in as the host; the library starts its wall through it, so the
        // wall's intent is read from this activity's shadow as the next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PingcooVideo.getInstance().showList(host, listener, 6);
        Intent wall = shadowOf(host).getNextStartedActivity();
        Activity wallActivity = Robolectric.buildActivity(VideoListActivity.class, wall).setup().get();
        GridView grid = loadedGrid(wallActivity);
        System.out.println("Video wall (" + grid.getAdapter().getCount() + " videos):");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) cell.findViewById(3)).getText() + "  " + ((TextView) cell.findViewById(2)).getText());
        }

        PingcooVideo.getInstance().showPop(wallActivity, listener);
        Intent pop = await(() -> shadowOf(wallActivity).getNextStartedActivity());
        // The first entry of the intent's videoInfos list is printed as the pop video, so it can
        // be set against the path the player actually opened.
        VideoInfo first = (VideoInfo) pop.getExtras().getParcelableArrayList("videoInfos").get(0);
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, pop).setup().get();
        VideoView video = find(player, VideoView.class);
        // File.length gives the byte count of a local file and 0 when no such file exists, so a
        // path that does not name a downloaded file prints 0 bytes.
        String path = await(() -> shadowOf(video).getVideoPath());
        System.out.println("Pop video: id " + first.getVideoId() + " from " + first.getVideoUrl());
        System.out.println("Player opened " + path + " (" + new File(path).length() + " bytes)");
    }
}
