package com.pc.android.video.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU bitmap cache keyed by image URL; keeps a reference to its adapter.
 */
class ThumbnailCache extends LruCache<String, Bitmap> {

	//CHECKSTYLE IGNORE 1 LINE
	final VideoAdapter adapter;

	ThumbnailCache(VideoAdapter adapter, int maxSize) {
		super(maxSize);
		this.adapter = adapter;
	}
}
