/*
 * At animation end, shows the activity's hotelEmptyView and hides hotelContentView and
 * hotelTextView; the other callbacks do nothing. Android also calls onAnimationEnd after a cancel,
 * so a cancelled animation makes the same swap.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class HotelAnimListener implements Animator.AnimatorListener {
	final SiFangContentActivity_test activity;

	HotelAnimListener(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationCancel(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		activity.hotelEmptyView.setVisibility(View.VISIBLE);
		activity.hotelContentView.setVisibility(View.GONE);
		activity.hotelTextView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationStart(Animator paramAnimator) {
	}
}
