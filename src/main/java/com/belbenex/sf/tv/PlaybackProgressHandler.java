/*
 * Drives the video controls. Message 0 refreshes the seek bar, buffer bar and played-time text,
 * then repeats every 100 ms while the video is prepared. Message 1 hides the control popup.
 */
package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PlaybackProgressHandler extends Handler {
	final VideoPlayerActivity activity;
	
	PlaybackProgressHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			int currentPosition = activity.videoView.getCurrentPosition();
			activity.seekBar.setProgress(currentPosition);
			int bufferPercentage = activity.videoView.getBufferPercentage();
			// The buffer percentage is scaled to the bar's max; for example, 40 percent of a
			// 600000 max gives 240000.
			activity.seekBar.setSecondaryProgress(bufferPercentage * activity.seekBar.getMax() / 100);
			// Milliseconds become HH:MM:SS; for example, 3725000 gives 01:02:05.
			String playedTextValue = String.format("%02d:%02d:%02d", currentPosition / 3600000, currentPosition / 60000 % 60,
					currentPosition / 1000 % 60);
			activity.playedText.setText(playedTextValue);

			if (activity.prepared) {
				sendEmptyMessageDelayed(0, 100L);
			}
			break;
		case 1:
			Log.e("******", "requst for hidden!!!");
			activity.hidePopup();
			break;
		}
		super.handleMessage(message);
	}
}
