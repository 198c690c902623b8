/*
 * Service that runs app downloads and reports them in the status bar. Callers get the static
 * DownloadController from getPingManager, which also starts this service while a network is
 * connected. A download begins when the service receives the app action with a serialized
 * DownloadInfo extra. onStartCommand registers the task, posts an ongoing notification and passes
 * a ServiceDownloadCallback to the download; that callback forwards events to handler, and
 * DownloadHandler rewrites the fields below. The notification, manager and pending intent are
 * single fields that showNotification replaces for each new task, so every task's updates go
 * through the latest objects.
 */
package com.pc.android.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.pc.android.core.download.DownloadController;
import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.ResourceStrings;

/**
 * 应用下载Service
 */
public class PingCooService extends Service {

    /**
     * Package-private because DownloadHandler reads and replaces it; it is reset for each new
     * task.
     */
    PendingIntent pendingIntent;

    NotificationManager notificationManager = null;

    Notification notification = null;

    /**
     * Static and lazily created, so one controller is shared across calls and survives service
     * restarts within the process.
     */
    private static DownloadController pingManager;

    /**
     * Initialized as a field, which binds the handler to the thread that constructs the service.
     */
    Handler handler = new DownloadHandler(this);

    private Intent intent;

    /**
     * 启动Service获取单例
     */
    public static DownloadController getPingManager(Context context) {
        // The start request is made only when connected, but the controller is returned either
        // way.
        if (NetworkUtils.isConnected(context)) {
            // 启动service
            Intent intent = new Intent(context, PingCooService.class);
            intent.setAction("pingcoo.service.action");
            context.startService(intent);
        }

        // Built from the application context, so the static field does not hold the caller's
        // context.
        if (pingManager == null) {
            pingManager = new DownloadController(context.getApplicationContext());
        }
        return pingManager;
    }

    private void showNotification(int iconId, int id, String name) {
        // An empty intent backs the pending intent attached to the in-progress entry.
        intent = new Intent();
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification = new Notification();
        // The ongoing flag keeps the entry from being cleared while the download runs;
        // DownloadHandler replaces it on completion or failure.
        notification.flags = Notification.FLAG_ONGOING_EVENT;//放置在"正在运行"栏目中
        notification.icon = iconId;
        notification.tickerText = name;
        notification.setLatestEventInfo(getApplicationContext(),
                name, ResourceStrings.getDownloadLoadingText(this), pendingIntent);
        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);// 下载状态栏提示
        // Posting under the task id lets later updates from DownloadHandler replace this entry
        // instead of adding new ones.
        notificationManager.notify(id, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动Service判断action是否等于我们要启动service的action，这个方法，场景限定了，只能通过此Service的action启动！
        if (intent != null) {
            try {
                String action = intent.getAction();
                // Only this exact action does any work; a null, empty or different action falls
                // straight through to super.
                if (!TextUtils.isEmpty(action) && action.equals("pingcoo.app.service.action")) {
                    // Nothing starts while the network type is NET_UNKNOWN.
                    if (NetworkUtils.getNetworkType(this) != NetworkType.NET_UNKNOWN) {
                        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
                        // If the extra is missing or addTask returns false, neither the
                        // notification nor the download is started.
                        if (info != null && DownloadManager.getInstance().addTask(info)) {
                            showNotification(android.R.drawable.stat_sys_download, info.getId(), info.getFile().getName());
                            DownloadManager.getInstance().download(info,
                                    new ServiceDownloadCallback(this));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, such as a failed cast of the extra, is printed, and
                // the method still returns the default start result.
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
