/*
 * Each message's what is an alpha value for the layout's background. While the layout is focused,
 * the alpha is applied and breathe is called again; unfocused messages are ignored.
 */
package com.belbenex.sf.tv.view;

import android.os.Handler;
import android.os.Message;

final class BreathLinearLayoutHandler extends Handler {
	final BreathLinearLayout layout;

	BreathLinearLayoutHandler(BreathLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (layout.focused) {
			layout.background.setAlpha(msg.what);
			BreathLinearLayout.breathe(layout);
		}
	}
}
