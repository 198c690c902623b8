/*
 * Receives the pop source's outcome for a PlayStarter. Both paths act only while the loading
 * dialog is still showing, so a result that arrives after the dialog is dismissed does nothing.
 * Success opens VideoPlayActivity with the video list when the device is a TV or sending is
 * enabled for the current network. Otherwise the registered listener, if any, gets a failure code.
 */
package com.pc.android.video.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.pc.android.core.callback.Callback;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.cache.PlayRecord;

import java.util.ArrayList;

class StarterCallback implements Callback {
    final PlayStarter host;

    StarterCallback(PlayStarter playStarter) {
        host = playStarter;
    }

    @Override
    public void onError(int code, Exception e) {
        if (host.dialog.isShowing()) {
            host.dialog.dismiss();
            host.showErrorDialog(code);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (host.dialog.isShowing()) {
            host.dialog.dismiss();
            if (host.isTv || PlayRecord.isEnabledFor(host.context)) {
                Bundle extras = new Bundle();
                extras.putBoolean("isTV", host.isTv);
                extras.putInt("log_type", 2);
                // result must be an ArrayList of Parcelable items for this cast and the extra to
                // work.
                extras.putParcelableArrayList("videoInfos", (ArrayList<? extends Parcelable>)result);
                Intent intent = new Intent(host.context, VideoPlayActivity.class);
                intent.putExtras(extras);
                host.context.startActivity(intent);
            } else {
                if (PingcooVideo.getInstance().getVideoPlayListener() != null)
                PingcooVideo.getInstance().getVideoPlayListener().onFailed(20302002);
            }
        }
    }
}
