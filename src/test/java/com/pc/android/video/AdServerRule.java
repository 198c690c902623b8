package com.pc.android.video;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.video.api.PingcooVideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.VideoView;
import com.pc.android.video.activity.VideoPlayActivity;
import org.robolectric.android.controller.ActivityController;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.api.VideoPlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the stand-in ad server from stubs/ for one test, points the library at it and gives the
 * device a phone-state permission and Wi-Fi; the library's process-wide state starts afresh.
 */
public class AdServerRule extends ExternalResource {
    public static final String KEY = "test-key";
    public static final String SECRET = "test-secret";
    private final String data;
    public AdServer server;
    public Application app;
    public ActivityController<VideoListActivity> wallController;
    public Intent playIntent;

    public AdServerRule() {
        this(null);
    }

    /** Data-file lines (settings or videos) that follow stubs/adserver/videos.csv, overriding its settings. */
    public AdServerRule(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        File file = new File("stubs/adserver/videos.csv");
        if (data != null) {
            File copy = File.createTempFile("videos", ".csv");
            Files.writeString(copy.toPath(), Files.readString(file.toPath()) + data + "\n");
            file = copy;
        }
        server = new AdServer(file, KEY, SECRET);
        System.setProperty("pingcoo.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Singletons that keep an earlier test's application.
        for (String singleton : new String[] {"core.auth.DeviceParams.instance", "core.util.DeviceInfo.instance",
                "video.db.PlayDao.instance", "core.util.PropertiesConfig.instance", "core.service.PingCooService.pingManager"}) {
            int dot = singleton.lastIndexOf('.');
            java.lang.reflect.Field field = Class.forName("com.pc.android." + singleton.substring(0, dot))
                    .getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        PingcooVideo.getInstance().destory();
    }

    @Override
    protected void after() {
        settle();
        server.stop();
        TokenCache.getInstance().invalidate();
    }

    /** type -1 takes the device offline; else a connected network of that type and subtype. */
    public void setNetwork(int type, int subtype) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    public void mobile(int subtype) {
        setNetwork(ConnectivityManager.TYPE_MOBILE, subtype);
    }

    public void init() {
        Pingcoo.getInstance().init(app, KEY, SECRET, true);
        waitFor(() -> !TokenCache.getInstance().getToken().isEmpty());
    }

    /** Runs the main looper while the HTTP executor, AsyncTasks and other threads finish. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is in flight, so that their answers land here and not in a later test. */
    public static void settle() {
        try {
            java.lang.reflect.Field field = com.a.network.HttpClient.class.getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            // Quiet at two checks in a row, 5 ms apart, as a request just handed to the pool may not run yet.
            int[] quiet = {0};
            waitFor(() -> (requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) > 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the value arrives. */
    @SuppressWarnings("unchecked")
    public static <T> T await(java.util.function.Supplier<T> value) {
        Object[] result = new Object[1];
        waitFor(() -> (result[0] = value.get()) != null);
        return (T) result[0];
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The wall's grid, once its first page is in. */
    public static GridView loadedGrid(Activity wall) {
        GridView grid = find(wall, GridView.class);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Clicks the latest dialog's button: 3 is the first (cancel or continue), 4 the second (OK). */
    public static String clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(1)).getText().toString();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Starts the wall as the host app would, from an Activity. */
    public VideoListActivity startWall(int pageSize, VideoPlayListener listener) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PingcooVideo.getInstance().showList(host, listener, pageSize);
        wallController = Robolectric.buildActivity(VideoListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return wallController.get();
    }

    /** Taps the grid cell of the video and starts the player activity that the tap asked for. */
    public ActivityController<VideoPlayActivity> tap(VideoListActivity wall, int position) {
        GridView grid = find(wall, GridView.class);
        waitFor(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        playIntent = shadowOf(wall).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoPlayActivity.class, playIntent).setup();
    }

    /** Waits until the player has the video file and hands it to the video view. */
    public static VideoView downloaded(Activity player) {
        VideoView video = find(player, VideoView.class);
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        return video;
    }

    public static class Listener implements VideoPlayListener {
        public final List<String> heard = new ArrayList<>();

        public void onSuccessed() {
            heard.add("onSuccessed");
        }

        public void onUncompleted() {
            heard.add("onUncompleted");
        }

        public void onFailed(int errorNo) {
            heard.add("onFailed " + errorNo);
        }
    }
}
