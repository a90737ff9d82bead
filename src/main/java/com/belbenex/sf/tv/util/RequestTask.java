/*
 * Executor job that runs ImageLoader.loadBitmap for one local job on the drainer's loader.
 */
package com.belbenex.sf.tv.util;

import android.os.Process;

final class RequestTask implements Runnable
{
  final RequestDrainer parent;
  private final ImageLoadJob request;

  RequestTask(RequestDrainer parent, ImageLoadJob request)
  {
    this.parent = parent;
    this.request = request;
  }

  @Override
  public final void run()
  {
    // Priority is set per thread, so the executor's thread is lowered here too.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    ImageLoader.loadBitmap(this.parent.loader, this.request);
  }
}
