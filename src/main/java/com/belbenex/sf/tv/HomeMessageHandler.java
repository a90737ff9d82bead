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
		// What 2 loads the tag frames and 3 loads weather; 1, 4 and others do nothing.
		if (message.what != 1) {
			if (message.what == 2) {
				HomePageActivity.loadAnimationFrames(activity);
			} else if (message.what == 3) {
				HomePageActivity.loadWeather(activity);
			} else if (message.what == 4) {
			}
		}
	};
}
