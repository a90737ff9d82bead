/*
 * Runs when the video is prepared. It fits the video size, sets the seek bar max and duration text
 * from the video length, and marks the activity prepared. It then hides the loading bar, starts
 * playback with the pause icon and sends message 0 to hideHandler.
 */
package com.belbenex.sf.tv;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerActivity activity;

	PreparedListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		activity.fitVideoSize();
		activity.pendingSizeChange = false;

		if (activity.controlsVisible) {
			activity.showPopup();
		}

		int duration = activity.videoView.getDuration();
		Log.d("onCompletion############################", duration + "");
		// The seek bar max is the duration in milliseconds, so the progress handler can set the
		// current position directly as progress.
		activity.seekBar.setMax(duration);
		String durationTextValue = String.format("%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration / 1000 % 60);
		activity.durationText.setText(durationTextValue);

		activity.prepared = true;
		activity.loadingBar.setVisibility(View.GONE);
		activity.videoView.start();
		activity.playButton.setImageResource(R.drawable.pause);
		activity.hideHandler.sendEmptyMessage(0);
	}
}
