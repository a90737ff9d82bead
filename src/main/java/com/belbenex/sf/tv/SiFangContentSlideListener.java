/*
 * Runs at the end of the slide animation and leaves the second section with its top view shown and
 * its bottom view and catering text hidden.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class SiFangContentSlideListener implements Animator.AnimatorListener {

	final SiFangContentActivity0 content;

	SiFangContentSlideListener(SiFangContentActivity0 content) {
		this.content = content;
	}

	@Override
	public final void onAnimationCancel(Animator arg0) {
	}

	/**
	 * Animator also calls this after a cancel, so a cancelled slide still ends in the same
	 * visibility.
	 */
	@Override
	public final void onAnimationEnd(Animator arg0) {
	    content.secondTopView.setVisibility(View.VISIBLE);
        content.secondBottomView.setVisibility(View.GONE);
        content.cateringText.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public final void onAnimationStart(Animator arg0) {
	}
}
