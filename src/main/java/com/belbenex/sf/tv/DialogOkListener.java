/*
 * Stops the player activity's video view when the user presses the button on the failure dialog
 * that VideoUrlTask shows.
 */
package com.belbenex.sf.tv;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	final VideoUrlTask task;
	
	DialogOkListener(VideoUrlTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.videoView.stopVideo();
	}
}
