/*
 * Handles the button of the starter's error dialog by closing it and passing the stored code to
 * the registered play listener if one is set. Unlike FailClickListener, it ends no playback.
 */
package com.pc.android.video.player;

import android.content.DialogInterface;

import com.pc.android.video.api.PingcooVideo;

class StarterCancelListener implements DialogInterface.OnClickListener{
    final PlayStarter host;
    private final int code;

    StarterCancelListener(PlayStarter playStarter, int errCode) {
        host = playStarter;
        code = errCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (PingcooVideo.getInstance().getVideoPlayListener() != null)
            PingcooVideo.getInstance().getVideoPlayListener().onFailed(code);
    }
}
