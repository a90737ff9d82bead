/*
 * When a video finishes, asks the player activity to load the stream info again and shows the
 * loading bar; any exception from either step is printed and swallowed.
 */
package com.belbenex.sf.tv;

import android.media.MediaPlayer;
import android.view.View;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerActivity activity;

	CompletionListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		try {
			activity.loadStreamInfo();
			activity.loadingBar.setVisibility(View.VISIBLE);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
