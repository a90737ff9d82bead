/*
 * Runs doInBackground on a pool thread with the params set by execute, then posts the result to
 * the handler as code 1.
 */
package com.belbenex.sf.tv.util;

final class TaskRunnable implements Runnable {
	
	final BackgroundTask owner;
	
	Object[] params;
	
	TaskRunnable(BackgroundTask owner) {
		this.owner = owner;
	}
	
	@Override public final void run() {
		Object result = owner.doInBackground(params);
		
		owner.handler.obtainMessage(1 /*what: result*/, result/*obj*/)
				.sendToTarget();
	}

}
