/*
 * Plays the activity's pending music URL on whatever thread runs it, printing the URL first and
 * printing any exception.
 */
package com.belbenex.sf.tv;

final class MusicPlayRunnable implements Runnable {
	final MusicUrlTask task;
	
	MusicPlayRunnable(MusicUrlTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			System.out.println("music_url:" + task.activity.pendingUrl);
			task.activity.player.playUrl(task.activity.pendingUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
