/*
 * Slides the album panel out of view once more than 8000 ms have passed since
 * albumActivity.lastDate. The handler keeps no state of its own. It reads the activity's lastDate,
 * albumShown and picUrls, moves albumLayout down, clears albumShown and fades in the up arrow.
 * Message code 1 is the only trigger, and the time check happens only when such a message is
 * handled.
 */
package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;

import com.belbenex.sf.tv.util.DateUtils;
import com.belbenex.sf.tv.util.ViewAnimations;

import java.util.Date;

final class AlbumHideHandler extends Handler {

	final AlbumActivity albumActivity;

	AlbumHideHandler(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other message code, or a lastDate that is still null, ends the check with nothing
		// changed.
		if (msg.what != 1
		|| albumActivity.lastDate == null)
		{
			return;
		}

		if (albumActivity.albumShown && albumActivity.picUrls != null) {
			Date lastDate = albumActivity.lastDate;
			Date now = DateUtils.now();
			// For example, lastDate 10:00:00 and now 10:00:09 give 1000, so the panel hides.
			long ms = now.getTime() - lastDate.getTime() - 8000;
			if (ms > 0) {
                // The last two arguments run from getTop() to getTop() + getHeight(), a vertical
                // move of exactly the layout's own height.
                ViewAnimations.translate(albumActivity.albumLayout, 0, 0,
                        albumActivity.albumLayout.getTop(),
                        albumActivity.albumLayout.getTop()
                                + albumActivity.albumLayout.getHeight());
                // This branch is only entered while albumShown is true, so the toggle always sets
                // false.
                albumActivity.albumShown = albumActivity.albumShown ? false
                        : true;
                ViewAnimations.fade(albumActivity.arrowUp, 0, 1, 1000);
			}
		}
	}

}
