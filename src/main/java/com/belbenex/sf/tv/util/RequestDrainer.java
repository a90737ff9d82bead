/*
 * Runnable bound to one ImageLoader. Each run drains the local jobs queued at that moment and
 * holds localLock throughout.
 */
package com.belbenex.sf.tv.util;

import android.os.Process;

import java.util.Iterator;
import java.util.Map;

/**
 * Hands each pending local load to the executor, at background thread priority.
 */
final class RequestDrainer implements Runnable
{
  final ImageLoader loader;

  RequestDrainer(ImageLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    try
    {
      this.loader.localLock.lock();
      // Removing each entry through the iterator before dispatch submits every job once and skips
      // nulls. The finally block also unlocks on the early return, and after an exception the
      // unvisited entries remain in the map.
      Iterator iterator = this.loader.pendingLocalLoads.entrySet().iterator();
      while (true)
        if (iterator.hasNext())
        {
          ImageLoadJob request = (ImageLoadJob)((Map.Entry)iterator.next()).getValue();
          iterator.remove();
          if (request != null)
            this.loader.executor.execute(new RequestTask(this, request));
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
      this.loader.localLock.unlock();
    }
  }
}
