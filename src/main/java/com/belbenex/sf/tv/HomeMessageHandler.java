package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;

final class HomeMessageHandler extends Handler {
	final HomePageActivity activity;
	
	HomeMessageHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// What 2 renders music and 3 loads weather; 1, 4 and others do nothing.
		if (message.what != 1) {
			if (message.what == 2) {
				HomePageActivity.access$2000(activity);
			} else if (message.what == 3) {
				HomePageActivity.access$1100(activity);
			} else if (message.what == 4) {
			}
		}
	};
}
