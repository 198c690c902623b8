/*
 * Adapts DownloadListener events into messages for the service's handler, so notification work
 * runs on the handler's thread whichever thread reports the download. The codes 18, 17 and 19
 * match DownloadHandler's cases for completion, progress and failure.
 */
package com.pc.android.core.service;

import android.os.Message;

import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadListener;

class ServiceDownloadCallback implements DownloadListener {
    final PingCooService service;

    ServiceDownloadCallback(PingCooService service) {
        this.service = service;
    }

    @Override
    public void onComplete(DownloadInfo fileInfo) {
        Message.obtain(service.handler, 18, fileInfo)
                .sendToTarget();
    }

    @Override
    public void onProgress(DownloadInfo fileInfo, int progress) {
        // Progress travels in arg1 and arg2 is unused (0). The DownloadInfo goes in obj for every
        // code.
        Message.obtain(service.handler, 17, progress,
                0, fileInfo).sendToTarget();
    }

    @Override
    public void onError(DownloadInfo fileInfo) {
        Message.obtain(service.handler, 19, fileInfo)
                .sendToTarget();
    }
}
