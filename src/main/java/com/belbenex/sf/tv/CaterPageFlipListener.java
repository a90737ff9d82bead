/*
 * Once a picture for slot 1 has loaded, cross-fades slot 1 over 1500 ms and marks the dot at
 * caterPicIndex. It then re-arms message 0 on autoSwitchHandler for 5000 ms, dropping any pending
 * one first so only one stays queued.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

// 餐饮图片加载完成后淡入切换，并更新指示点
final class CaterPageFlipListener implements OnImageLoadedListener {
	final SiFangContentActivity_test activity;

	CaterPageFlipListener(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded() {
		ViewAnimations.fade(activity.slot1Current, 1.0F, 0.0F, 1500);
		ViewAnimations.fade(SiFangContentActivity_test.getSlotImageOf(activity, 1), 0.0F, 1.0F, 1500);
		activity.slot1Current = SiFangContentActivity_test.getSlotImageOf(activity, 1);
		
		// For example, caterPicIndex 2 with four dots gives tip_a to dot 2 and tip_c to dots 0, 1
		// and 3.
		for (int i = 0; i < activity.caterDotImages.length; i++) {
			if(i == activity.caterPicIndex){
				activity.caterDotImages[i].setImageResource(R.drawable.tip_a);
			}else{
				activity.caterDotImages[i].setImageResource(R.drawable.tip_c);
			}
		}

		activity.autoSwitchHandler.removeMessages(0);
		activity.autoSwitchHandler.sendEmptyMessageDelayed(0, 5000L);
	}
}
