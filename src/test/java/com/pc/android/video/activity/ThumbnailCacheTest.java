/*
 * Expects a cache limited to two 40x40 ARGB_8888 bitmaps (4 bytes a pixel, 6400 bytes each, 12800
 * in all) to drop the first cover put once a third arrives, and to report exactly 12800 as its
 * size.
 */
package com.pc.android.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheTest {
    @Test
    public void theLimitCountsBitmapBytesSoTheOldestCoverIsEvicted() {
        ThumbnailCache cache = new ThumbnailCache(null, 2 * 40 * 40 * 4);
        for (String url : new String[] {"a.png", "b.png", "c.png"}) {
            cache.put(url, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        }
        assertNull(cache.get("a.png"));
        assertEquals(2 * 40 * 40 * 4, cache.size());
    }
}
