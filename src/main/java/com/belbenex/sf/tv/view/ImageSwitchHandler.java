/*
 * Calls switchImage only when the message's what matches the switcher's current index, so stale
 * messages are dropped.
 */
package com.belbenex.sf.tv.view;

import android.os.Handler;
import android.os.Message;

final class ImageSwitchHandler extends Handler {
	final MImageViewSwicher switcher;

	ImageSwitchHandler(MImageViewSwicher switcher) {
		this.switcher = switcher;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == switcher.index) {
			switcher.switchImage();
		}
	}
}
