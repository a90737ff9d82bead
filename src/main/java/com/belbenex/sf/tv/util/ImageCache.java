/*
 * Resolves image keys to files in an image cache directory on external storage, creating that
 * directory when it is missing.
 */
package com.belbenex.sf.tv.util;

import android.os.Environment;

import java.io.File;

public final class ImageCache
{
  final ImageLoader loader;

  public ImageCache(ImageLoader loader)
  {
    this.loader = loader;
  }

  /**
   * Returns null when external storage is not mounted, when it has no directory, or when any step
   * throws.
   */
  static String getCacheDir()
  {
    String path = null;
    try
    {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
        File storageDir = Environment.getExternalStorageDirectory();
        if (storageDir != null)
        {
          File cacheDir = new File(storageDir + "/LvKeTV/image_cache");
          if (!cacheDir.exists())
            cacheDir.mkdirs();
          path = storageDir + "/LvKeTV/image_cache";
        }
      }
      return path;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return null;
  }

  // Absolute paths are returned as is; other keys map to a cache file named by their hash code.
  public static String getCachedPath(String url)
  {
    String cacheDir = getCacheDir();
    if ((cacheDir == null) || (url == null))
      return null;
    if (url.startsWith("/"))
      return url;
    // The file name is the key's hashCode, so "a" maps to <cacheDir>/97. The name can be negative,
    // and a path is returned only if that file already exists.
    String cachedPath = cacheDir + "/" + url.hashCode();
    if (new File(cachedPath).exists())
      return cachedPath;
    return null;
  }
}
