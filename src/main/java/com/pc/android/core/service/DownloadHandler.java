/*
 * Turns download events posted by ServiceDownloadCallback into status-bar updates on the owning
 * PingCooService. The handler runs on the looper of the thread that builds it; for the service's
 * field initializer, that is the thread creating the service. The what codes 17, 18 and 19 carry
 * progress, completion and failure. The sender puts the DownloadInfo in obj, and for progress the
 * percentage in arg1. Every case rewrites the service's shared notification, notificationManager
 * and pendingIntent fields, so showNotification must have run before the first message arrives.
 * The task id is used as the notification id, so each download updates its own entry.
 */
package com.pc.android.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.util.ResourceStrings;

class DownloadHandler extends Handler {
    final PingCooService service;

    DownloadHandler(PingCooService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast happens before the switch, so a message whose obj is not a DownloadInfo throws
        // here even when its what code matches no case.
        DownloadInfo info = (DownloadInfo) msg.obj;
        switch (msg.what) {
            case 17: // 下载进度
                // The text is the progress label followed by arg1 and a percent sign; an arg1 of
                // 42 ends in "42%". Tapping still fires whatever pendingIntent the service
                // currently holds.
                service.notification.setLatestEventInfo(this.service, info.getFile().getName(),
                        ResourceStrings.getDownloadProgressText(service) + msg.arg1 + "%",
                        service.pendingIntent);
                service.notificationManager.notify(info.getId(), service.notification);
                break;
            case 18: // 下载完成
                // As soon as a download completes, the service asks the system to open the file as
                // an Android package. A service has no calling activity, so FLAG_ACTIVITY_NEW_TASK
                // is required to start one.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(info.getFile());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                service.startActivity(intent);

                // Replaces the shared pendingIntent so that tapping the finished entry reopens the
                // same install view. Progress updates from other tasks reuse it until
                // showNotification creates a new one.
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                // This assignment replaces any earlier defaults rather than adding to them, so
                // only the sound is applied.
                service.notification.defaults = Notification.DEFAULT_SOUND; // 铃声提醒
                service.notification.setLatestEventInfo(service, info.getFile().getName(),
                        ResourceStrings.getDownloadFinishedText(service), service.pendingIntent);
                // Assigning flags drops the FLAG_ONGOING_EVENT set in showNotification, so the
                // finished entry can be swiped away.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击清除按钮或点击通知后会自动消除
                service.notificationManager.notify(info.getId(), service.notification);

                // The service stops itself only once the manager reports no remaining tasks, and
                // the manager is released before stopSelf.
                if (DownloadManager.getInstance().isEmpty()) {
                    DownloadManager.getInstance().release();
                    service.stopSelf();
                }
                break;
            case 19: // 下载失败
                // A failure keeps the current pendingIntent and plays no sound. Like completion,
                // it turns the entry into an auto-cancel one.
                service.notification.setLatestEventInfo(service, info.getFile().getName(),
                        ResourceStrings.getDownloadFailedText(service), service.pendingIntent);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击清除按钮或点击通知后会自动消除
                service.notificationManager.notify(info.getId(), service.notification);
                break;
        }
    }
}
