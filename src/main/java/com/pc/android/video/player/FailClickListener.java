/*
 * Handles the single button of a player's failure dialog: it closes the dialog, passes the stored
 * error code to the registered play listener if one exists, then ends playback as incomplete with
 * zero duration and zero replays.
 */
package com.pc.android.video.player;

import android.content.DialogInterface;

import com.pc.android.video.api.PingcooVideo;

class FailClickListener implements DialogInterface.OnClickListener {
    final AbstractVideoPlayer player;
    private final int code;

    FailClickListener(AbstractVideoPlayer host, int errCode) {
        player = host;
        code = errCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (PingcooVideo.getInstance().getVideoPlayListener() != null)
            PingcooVideo.getInstance().getVideoPlayListener().onFailed(code);

        player.onPlaybackEnded(false, 0, 0);
    }
}
