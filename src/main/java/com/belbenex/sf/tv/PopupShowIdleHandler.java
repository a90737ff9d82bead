/*
 * Runs when the main thread's queue goes idle and, if the popup exists and the video view is
 * shown, places the control popup at the bottom at screen width and popup height. Returning false
 * removes this handler after one run.
 */
package com.belbenex.sf.tv;

import android.os.MessageQueue;
import android.view.Gravity;

final class PopupShowIdleHandler implements MessageQueue.IdleHandler {
	final VideoPlayerActivity activity;

	PopupShowIdleHandler(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean queueIdle() {
		if (activity.controlPopup != null && activity.videoView.isShown()) {
			activity.controlPopup.showAtLocation(activity.videoView, Gravity.BOTTOM, 0, 0);
			activity.controlPopup.update(0, 0, VideoPlayerActivity.screenWidth, VideoPlayerActivity.popupHeight);
		}
		return false;
	}
}
