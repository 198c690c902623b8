package com.pc.android.video.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU bitmap cache keyed by image URL, sized in bytes; keeps a reference to its adapter.
 */
class ThumbnailCache extends LruCache<String, Bitmap> {

	//CHECKSTYLE IGNORE 1 LINE
	final VideoAdapter adapter;

	ThumbnailCache(VideoAdapter adapter, int maxSize) {
		super(maxSize);
		this.adapter = adapter;
	}

	/**
	 * maxSize is a byte count, so each entry counts its bitmap's bytes.
	 */
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
