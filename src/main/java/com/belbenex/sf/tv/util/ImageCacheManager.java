/*
 * Builds a bitmap memory cache limited to one eighth of the maximum heap, measured in bytes,
 * together with a StoragePaths helper for the given context.
 */
package com.belbenex.sf.tv.util;

import android.content.Context;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;

public final class ImageCacheManager {
    private StoragePaths sourceHelper;
    private LruCache memoryCache;
    private ExecutorService executor = null;

    public ImageCacheManager(Context context) {
        int memClass = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapLruCache(this, memClass);
        sourceHelper = new StoragePaths(context);
    }
}
