/*
 * Runs BackgroundTask callbacks on the Looper of the thread that created the task, routing each
 * message by its code.
 */
package com.belbenex.sf.tv.util;

import android.os.Handler;
import android.os.Message;

/**
 * Handler class associated with {@link BackgroundTask}.
 */
final class TaskHandler extends Handler {

	final BackgroundTask owner;

	TaskHandler(BackgroundTask owner) {
		this.owner = owner;
	}

	/**
	 * Overriding dispatchMessage bypasses handleMessage; code 1 carries the result, code 2 an
	 * Object[] of progress values, and other codes are ignored.
	 */
	@Override public final void dispatchMessage(Message msg) {
		Object resultOrValues = msg.obj;

		switch (msg.what) {
		case 1: // result
			owner.onPostExecute(resultOrValues);
			break;
		case 2: // progress update
			owner.onProgressUpdate((Object[]) resultOrValues);
			break;
		default:
			break;
		}
	}
	
}
