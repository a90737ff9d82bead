/*
 * At animation end, shows the activity's caterEmptyView and hides caterContentView and
 * caterTextView; the other callbacks do nothing. Android also calls onAnimationEnd after a cancel,
 * so a cancelled animation makes the same swap.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class CaterAnimListener implements Animator.AnimatorListener {
	final SiFangContentActivity_test activity;

	CaterAnimListener(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationCancel(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		activity.caterEmptyView.setVisibility(View.VISIBLE);
		activity.caterContentView.setVisibility(View.GONE);
		activity.caterTextView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationStart(Animator paramAnimator) {
	}
}
