/*
 * Runs on the thread that created the player and applies loader messages to it. Message 0 carries
 * a progress value whose text is parsed as an int, stored and shown. Message 1 carries an
 * exception, opens the error dialog and sends an error report with the player's URL.
 */
package com.pc.android.video.player;

import android.os.Handler;
import android.os.Message;

import com.pc.android.core.report.ErrorReporter;

class PlayerHandler extends Handler {
    final AbstractVideoPlayer player;

    PlayerHandler(AbstractVideoPlayer host) {
        player = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int progress = Integer.parseInt(msg.obj.toString());
                player.progress = progress;
                player.view.setProgress(progress);
                break;
            case 1:
                Exception e = (Exception) msg.obj;
                player.showErrorDialog(20302003);
                ErrorReporter.report(player.context,
                        "down_video",
                        "",
                        e == null ? "20302003" : e.getMessage(),
                        player.url);
                break;
            default:
                break;
        }
    }
}
