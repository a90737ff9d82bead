/*
 * Drives the timed picture change on the focused page. Message 0 checks which page holds focus in
 * contentScrollView and advances that page's picture, and message 2 hides the right arrow. Every
 * message is ignored once the activity is finishing.
 */
package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 定时切换当前焦点页面的图片
final class FocusCarouselHandler extends Handler {
	final SiFangContentActivity_test activity;

	FocusCarouselHandler(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		if (!activity.isFinishing()) {
			switch (paramMessage.what) {
			case 0:
				if (activity.contentScrollView != null
						&& activity.contentScrollView.getCurrentFocus() != null) {
					// A page advances only when it has more than one URL; showNextPicture gets -1
					// for place, 0 for hotel and 1 for catering, and no follow-up message is
					// posted here then.
					if (activity.contentScrollView.getCurrentFocus().index == activity.placeFocusId
							&& activity.placePicUrls.size() > 1) {
						SiFangContentActivity_test.showNextPicture(activity, -1);
						break;
					}
					if (activity.contentScrollView.getCurrentFocus().index == activity.hotelFocusId
							&& activity.hotelPicUrls.size() > 1) {
						SiFangContentActivity_test.showNextPicture(activity, 0);
						break;
					}
					if (activity.contentScrollView.getCurrentFocus().index == activity.caterFocusId
							&& activity.caterPicUrls.size() > 1) {
						SiFangContentActivity_test.showNextPicture(activity, 1);
						break;
					}
					activity.autoSwitchHandler.sendEmptyMessageDelayed(0,
							5000L);
					break;
				}
				activity.autoSwitchHandler.sendEmptyMessageDelayed(0,
						5000L);
				break;
			case 2:
				activity.arrowRight.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
}
