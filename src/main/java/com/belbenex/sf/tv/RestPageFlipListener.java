/*
 * Once a picture for slot 0 has loaded, cross-fades slot 0 over 1500 ms and marks the dot at
 * hotelPicIndex. It then re-arms message 0 on autoSwitchHandler for 5000 ms, dropping any pending
 * one first.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class RestPageFlipListener implements OnImageLoadedListener {
	final SiFangContentActivity_test activity;

	RestPageFlipListener(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded() {
		ViewAnimations.fade(activity.slot0Current, 1.0F, 0.0F, 1500);
		ViewAnimations.fade(SiFangContentActivity_test.getSlotImageOf(activity, 0), 0.0F, 1.0F,
				1500);
		// slot0Current is updated only after both fades start, so the fade-out acts on the image
		// that was showing.
		activity.slot0Current = SiFangContentActivity_test.getSlotImageOf(activity, 0);
		
		for (int i = 0; i < activity.hotelDotImages.length; i++) {
			if(i == activity.hotelPicIndex){
				activity.hotelDotImages[i].setImageResource(R.drawable.tip_a);
			}else{
				activity.hotelDotImages[i].setImageResource(R.drawable.tip_c);
			}
		}

		activity.autoSwitchHandler.removeMessages(0);
		activity.autoSwitchHandler.sendEmptyMessageDelayed(0, 5000L);
	}
}
