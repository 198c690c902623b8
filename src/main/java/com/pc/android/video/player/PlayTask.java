/*
 * Background loader that decides where the video comes from, then hands the result back on the
 * main thread. onPreExecute shows the loading state, hides the close icon and calls onPrepare.
 * doInBackground picks LOCAL_FILE when the player reports a local copy. Otherwise it opens the
 * stream and picks NETWORK_FILE, or EXCEPTION after posting the error to the player's handler.
 * onPostExecute restores the view and calls onSourceReady, and for both file cases it points the
 * view at videoFile.
 */
package com.pc.android.video.player;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.pc.android.core.util.PcLog;
import com.pc.android.video.db.PlayDao;
import com.pc.android.video.source.VideoSourceType;

class PlayTask extends AsyncTask<Void, Object, VideoSourceType> {
    final AbstractVideoPlayer player;

    PlayTask(AbstractVideoPlayer realPlayer) {
        player = realPlayer;
    }

    @Override
    protected VideoSourceType doInBackground(Void... voids) {
        return loadSource(voids);
    }

    protected VideoSourceType loadSource(Void... voids) {
        VideoSourceType sourceType = null;

        if (player.isLocal()) {
            sourceType = VideoSourceType.LOCAL_FILE;
        } else {
            try {
                // Runs off the main thread, so openStream may block on the network.
                player.openStream(player.url);
                sourceType = VideoSourceType.NETWORK_FILE;
            } catch (Exception e) {
                e.printStackTrace();
                // Message 1 makes PlayerHandler show the error dialog and report the exception on
                // the handler's thread.
                Message.obtain(player.handler, 1, e).sendToTarget();
                sourceType = VideoSourceType.EXCEPTION;
            }
        }
        return sourceType;
    }

    protected void applyProgress(Integer[] values) {
        player.onProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        player.view.showLoading();
        player.view.setCloseIconVisibility(View.GONE);
        player.onPrepare();
    }

    protected void applyResult(VideoSourceType result) {
        player.view.hideLoading();
        player.view.setCloseIconVisibility(View.VISIBLE);
        player.onSourceReady(result);

        if (VideoSourceType.LOCAL_FILE == result) {
            PcLog.log(AbstractVideoPlayer.class, "本地视频");
            player.view.setVideoPath(player.videoFile.getAbsolutePath());
            // A local file counts as fully downloaded.
            player.progress = 100;
        }

        if (VideoSourceType.NETWORK_FILE == result ) {
            // Only a network result records a buffer time; an EXCEPTION result gives the view no
            // path.
            PlayDao.getInstance(player.context).updateBufferTime(player.recordId);
            player.view.setVideoPath(player.videoFile.getAbsolutePath());
        }
    }

    @Override protected void onPostExecute(VideoSourceType videoSourceType) {
        applyResult(videoSourceType);
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onProgressUpdate(Object... values) {
        applyProgress((Integer[])values);
    }

}
