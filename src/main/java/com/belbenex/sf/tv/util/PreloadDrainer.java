/*
 * Runnable bound to one ImageLoader. Each run drains the network jobs that are queued at that
 * moment.
 */
package com.belbenex.sf.tv.util;

import android.os.Process;

import java.util.Iterator;
import java.util.Map;

/**
 * Hands each pending network load to the executor as a PreloadTask, under networkLock.
 */
final class PreloadDrainer implements Runnable
{
  final ImageLoader loader;

  PreloadDrainer(ImageLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    try
    {
      this.loader.networkLock.lock();
      // Each entry is removed through the iterator before dispatch, so this drain submits a job
      // once, and null jobs are dropped. The finally block also unlocks on the return path. If
      // anything throws, entries not yet reached stay queued.
      Iterator iterator = this.loader.pendingNetworkLoads.entrySet().iterator();
      while (true)
        if (iterator.hasNext())
        {
          ImageLoadJob request = (ImageLoadJob)((Map.Entry)iterator.next()).getValue();
          iterator.remove();
          if (request != null)
            this.loader.executor.execute(new PreloadTask(this, request));
        }
        else
        {
          return;
        }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      this.loader.networkLock.unlock();
    }
  }
}
