/*
 * An LRU bitmap cache whose sizes are counted in bytes, as row bytes times height, so its capacity
 * is a byte budget.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    final ImageCacheManager owner;

    BitmapLruCache(ImageCacheManager cacheManager, int size) {
        super(size);
        owner = cacheManager;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
