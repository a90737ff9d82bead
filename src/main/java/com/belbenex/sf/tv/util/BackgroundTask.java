package com.belbenex.sf.tv.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared thread pool and delivers the result and
 * progress updates through a {@link Handler}, similar to
 * {@link android.os.AsyncTask}.
 */
public abstract class BackgroundTask {

	/**
	 * One pool is shared by all tasks. A cached pool adds threads on demand, so tasks run in
	 * parallel with no queue limit.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper. Construct tasks
	 * on the thread that should receive callbacks, and that thread needs a Looper.
	 */
	final Handler handler = new TaskHandler(this);
	private TaskRunnable task = new TaskRunnable(this);
	
	protected abstract Object doInBackground(Object... params);
	protected void onProgressUpdate(Object... values) {}
	protected void onPreExecute() {}
	protected void onPostExecute(Object result) {}

	/**
	 * Enqueue the task onto the thread pool,
	 * {@link #doInBackground(Object... params)}
	 * will be called with the params provided here.
	 * 
	 * <b>Important</b>
	 * This method is NOT intended to return the result of this task.
	 * 
	 * @param params parameters passed to doInBackground
	 * @return the task(BackgroundTask)
	 */
	public final BackgroundTask execute(Object... params) {
		// Runs synchronously on the caller's thread, before the work is queued.
		onPreExecute();
		// Each task owns a single runnable, so a second execute before the first has run replaces
		// its params.
		task.params = params;
		executor.execute(task);
		return this;
	}

	/**
	 * Posts the values to {@link #onProgressUpdate(Object... values)}
	 * on the handler's thread.
	 * 
	 * @param values the progress values, which can be primitive or Object
	 */
	protected final void publishProgress(Object... values) {
		// what 2: progress update
		handler.obtainMessage(2, values).sendToTarget();
	}
}
