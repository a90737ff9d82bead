/*
 * Maps seek bar progress onto the music player's duration and seeks to that point when the user
 * releases the bar.
 */
package com.belbenex.sf.tv;

import android.media.MediaPlayer;
import android.widget.SeekBar;

final class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
	final HomePageActivity activity;
	int targetPosition;
	
	MusicSeekListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			MediaPlayer mediaPlayer = activity.player.mediaPlayer;
			int duration = mediaPlayer.getDuration();
			// Example: progress 50 with a max of 100 on a 240000 ms track gives 120000.
			targetPosition = progress * duration / seekBar.getMax();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		MediaPlayer mediaPlayer = activity.player.mediaPlayer;
		// This seeks to the last computed position, which stays 0 if no progress change came
		// first.
		mediaPlayer.seekTo(targetPosition);
	}
}
