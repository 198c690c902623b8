/*
 * Public entry point of the video module, kept as one lazily created instance behind
 * double-checked locking. Both showList and showPop store the caller's VideoPlayListener in the
 * shared instance and then start playback UI: showList opens VideoListActivity with a page size
 * clamped to 6..10, and showPop starts a PlayStarter. Code elsewhere fetches that listener through
 * getVideoPlayListener. destory tears down the core instance, clears PlayRecord and drops the
 * singleton.
 */
package com.pc.android.video.api;

import android.content.Context;
import android.content.Intent;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.cache.PlayRecord;
import com.pc.android.video.player.PlayStarter;

public final class PingcooVideo {
    /**
     * Only one listener is held: each showList or showPop call replaces the previous one.
     */
    private VideoPlayListener mListener;
    private static PingcooVideo instance = null;

    private PingcooVideo() {

    }

    public static PingcooVideo getInstance() {
        if (instance == null) {
            synchronized (PingcooVideo.class) {
                if (instance == null) {
                    instance = new PingcooVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Nulling instance makes the next getInstance build a fresh object, so the stored listener is
     * lost too.
     */
    public void destory() {
        Pingcoo.getInstance().destory();
        PlayRecord.clear();
        instance = null;
    }

    public VideoPlayListener getVideoPlayListener() {
        return mListener;
    }

    public void showList(Context context, VideoPlayListener listener) {
        // Defaults to the largest allowed page size, 10.
        showList(context, listener, 10);
    }

    public void showList(Context context, VideoPlayListener listener, int pageSize) {
        mListener = listener;
        Intent intent = new Intent(context, VideoListActivity.class);
        // Clamps to 6..10; for example 3 becomes 6, 20 becomes 10 and 8 passes through unchanged.
        if (pageSize < 6) {
            pageSize = 6;
        } else if (pageSize > 10) {
            pageSize = 10;
        }
        intent.putExtra("page_size", pageSize);
        context.startActivity(intent);
    }

    public void showPop(Context context, VideoPlayListener listener) {
        mListener = listener;
        new PlayStarter(context, false, Pingcoo.getInstance().getLoadPopDataDialog()).startPlay();

    }

}
