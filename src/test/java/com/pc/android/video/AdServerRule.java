package com.pc.android.video;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.auth.TokenCache;
import com.pc.android.video.api.PingcooVideo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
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

    public AdServerRule() {
        this(null);
    }

    /** Extra data-file lines (settings or videos) that replace or join stubs/adserver/videos.csv. */
    public AdServerRule(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        File file = new File("stubs/adserver/videos.csv");
        if (data != null) {
            File copy = File.createTempFile("videos", ".csv");
            Files.writeString(copy.toPath(), data + "\n" + Files.readString(file.toPath()));
            file = copy;
        }
        server = new AdServer(file, KEY, SECRET);
        System.setProperty("pingcoo.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        for (String singleton : new String[] {"com.pc.android.core.auth.DeviceParams", "com.pc.android.core.util.DeviceInfo",
                "com.pc.android.video.db.PlayDao", "com.pc.android.core.util.PropertiesConfig"}) {
            java.lang.reflect.Field field = Class.forName(singleton).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        PingcooVideo.getInstance().destory();
    }

    @Override
    protected void after() {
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

    public static final int LTE = TelephonyManager.NETWORK_TYPE_LTE;
}
