package com.belbenex.sf.tv;

import android.os.Handler;
import android.os.Message;

// 景区主页图片的轮播
final class PictureRotateHandler extends Handler {
	final SiFangContentActivity_test activity;

	PictureRotateHandler(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	// 根据消息类型加载下一张图片
	@Override
	public final void handleMessage(Message paramMessage) {
		// Messages 0, 10 and 20 advance the shared pageIndex and load the next place, hotel or
		// catering picture. pageIndex wraps to 0 at the end of the list it reads.
		if (paramMessage.what == 0) {
			activity.pageIndex += 1;
			if (activity.pageIndex >= activity.placePicUrls.size()) {
				activity.pageIndex = 0;
			}

			new ScenicPicTask(activity)
					.execute(new String[] { activity.placePicUrls
							.get(activity.pageIndex) + "@1080w" });
		}

		if (paramMessage.what == 10) {
			activity.pageIndex += 1;
			if (activity.pageIndex >= activity.hotelPicUrls.size()) {
				activity.pageIndex = 0;
			}

			new HotelPicTask(activity)
					.execute(new String[] { activity.hotelPicUrls
							.get(activity.pageIndex) + "@1080w" });
		}

		if (paramMessage.what == 20) {
			activity.pageIndex += 1;
			if (activity.pageIndex >= activity.caterPicUrls.size()) {
				activity.pageIndex = 0;
			}

			new CaterPicTask(activity)
					.execute(new String[] { activity.caterPicUrls
							.get(activity.pageIndex) + "@1080w" });
		}
	}

}
