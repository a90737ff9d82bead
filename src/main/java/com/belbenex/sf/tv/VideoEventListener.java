package com.belbenex.sf.tv;

import com.belbenex.travel.video.VideoStateListener;

/**
 * Every size change reported by the video view fits the video to the screen again.
 */
final class VideoEventListener implements VideoStateListener {
	final VideoPlayerActivity activity;

	VideoEventListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged() {
		activity.fitVideoSize();
	}
}
