package com.belbenex.sf.tv;

import com.belbenex.travel.video.VideoStateListener;

/**
 * Every state change reported by the video view replays the completion animation.
 */
final class VideoEventListener implements VideoStateListener {
	final VideoPlayerActivity activity;

	VideoEventListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged() {
		activity.runCompletionAnim();
	}
}
