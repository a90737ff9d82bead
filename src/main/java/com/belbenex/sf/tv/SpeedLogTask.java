/*
 * A TimerTask whose every run asks VideoPlayerActivity to log the download speed; it holds nothing
 * beyond that activity.
 */
package com.belbenex.sf.tv;

import java.util.TimerTask;

/**
 * When scheduled on a Timer, this runs on that Timer's thread, not the UI thread.
 */
final class SpeedLogTask extends TimerTask {
	final VideoPlayerActivity activity;

	SpeedLogTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.logDownloadSpeed();
	}
}
