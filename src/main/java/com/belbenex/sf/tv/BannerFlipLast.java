/*
 * Runs when a banner image finishes loading. It cross-fades bottomShownImage out and the slot -1
 * image from slotImageOf in over 1.5 seconds, then records that image as the new bottom. It marks
 * the placeTips dot at thirdPicIndex with tip_a and the rest with tip_c, then restarts the
 * auto-slide delay.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.util.ViewAnimations;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class BannerFlipLast implements OnImageLoadedListener {
	final SiFangContentActivity0 activity;

	BannerFlipLast(SiFangContentActivity0 activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded() {
		ViewAnimations.fade(this.activity.bottomShownImage, 1.0F, 0.0F, 1500);

		// Both slotImageOf calls name slot -1, so the image faded in is the same one recorded as
		// bottomShownImage.
		ViewAnimations.fade(SiFangContentActivity0.slotImageOf(this.activity, -1), 0.0F, 1.0F, 1500);

		this.activity.bottomShownImage = SiFangContentActivity0.slotImageOf(this.activity, -1);

		for (int i = 0; i < this.activity.placeTips.length; i++) {
			if (i == this.activity.thirdPicIndex) {
				this.activity.placeTips[i].setImageResource(R.drawable.tip_a);
			} else {
				this.activity.placeTips[i].setImageResource(R.drawable.tip_c);
			}
		}

		// Removing message 0 before posting it again makes each load restart the 5-second
		// countdown instead of adding another slide.
		this.activity.autoSlideHandler.removeMessages(0);
		this.activity.autoSlideHandler.sendEmptyMessageDelayed(0, 5000L);
	}
}
