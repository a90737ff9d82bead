/*
 * LRU cache of bitmaps keyed by string, measuring entries in kilobytes.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {

	public BitmapCache(int maxSize) {
		super(maxSize);
	}

	@Override protected final int sizeOf(String key, Bitmap value) {
		// So maxSize counts KB; a 100x100 ARGB_8888 bitmap (40000 bytes) counts as 39.
		return value == null ? 0 : value.getByteCount() / 1024;
	}

}
