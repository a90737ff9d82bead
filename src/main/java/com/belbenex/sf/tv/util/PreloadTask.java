/*
 * Executor job that runs ImageLoader.loadBitmap for one network job on the drainer's loader.
 */
package com.belbenex.sf.tv.util;

import android.os.Process;

final class PreloadTask implements Runnable
{
  final PreloadDrainer parent;
  private final ImageLoadJob request;

  PreloadTask(PreloadDrainer parent, ImageLoadJob request)
  {
    this.parent = parent;
    this.request = request;
  }

  @Override
  public final void run()
  {
    // Priority is set per thread, so the executor's thread is lowered again here.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    ImageLoader.loadBitmap(this.parent.loader, this.request);
  }
}
