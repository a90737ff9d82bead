/*
 * An LRU cache of RecyclableBitmapDrawable values for ImageLoader, sized in bytes by each bitmap's
 * byte count; a drawable without a bitmap counts as zero.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.belbenex.sf.tv.view.RecyclableBitmapDrawable;

final class DrawableLruCache extends LruCache {
    final ImageLoader owner;

    DrawableLruCache(ImageLoader imageLoader, int size) {
        super(size);
        owner = imageLoader;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = ((RecyclableBitmapDrawable) value).getBitmap();
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
