package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

/**
 * At the end of the slide, the first section shows its top view and hides its bottom view and
 * hotel text. Animator also calls onAnimationEnd after a cancel.
 */
final class SiFangContentFadeListener implements Animator.AnimatorListener {

	final SiFangContentActivity0 content;

	SiFangContentFadeListener(SiFangContentActivity0 content) {
		this.content = content;
	}

	@Override
	public final void onAnimationCancel(Animator arg0) {
	}

	@Override
	public final void onAnimationEnd(Animator arg0) {
		content.firstTopView.setVisibility(View.VISIBLE);
		content.firstBottomView.setVisibility(View.GONE);
		content.hotelText.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public final void onAnimationStart(Animator arg0) {
	}
}
