/*
 * Runs when a banner image finishes loading. It cross-fades topShownImage out and the slot-0 image
 * from slotImageOf in over 1.5 seconds, then records that image as the new top. It marks the
 * restTips dot at firstPicIndex with tip_a and every other dot with tip_c, then restarts the
 * auto-slide delay.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class BannerFlipFirst implements OnImageLoadedListener {
	final SiFangContentActivity0 activity;

	BannerFlipFirst(SiFangContentActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded() {
		ViewAnimations.fade(this.activity.topShownImage, 1.0F, 0.0F, 1500);
		ViewAnimations.fade(SiFangContentActivity0.slotImageOf(this.activity, 0), 0.0F, 1.0F, 1500);
		this.activity.topShownImage = SiFangContentActivity0.slotImageOf(this.activity, 0);

		for (int i = 0; i < this.activity.restTips.length; i++) {
			if (i == this.activity.firstPicIndex)
				this.activity.restTips[i]
						.setImageResource(R.drawable.tip_a);
			else {
				this.activity.restTips[i]
						.setImageResource(R.drawable.tip_c);
			}
		}

		// Dropping pending message 0 first means each load restarts the 5-second countdown rather
		// than queuing a second slide.
		this.activity.autoSlideHandler.removeMessages(0);
		this.activity.autoSlideHandler.sendEmptyMessageDelayed(0, 5000L);
	}
}
