/*
 * At animation end, shows the activity's placeEmptyView and hides placeContentView and
 * placeTextView; the other callbacks do nothing. Android also calls onAnimationEnd after a cancel,
 * so a cancelled animation makes the same swap.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class RestImageAnimListener implements Animator.AnimatorListener {
	final SiFangContentActivity_test activity;

	RestImageAnimListener(SiFangContentActivity_test activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationCancel(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationEnd(Animator paramAnimator) {
		activity.placeEmptyView.setVisibility(View.VISIBLE);
		activity.placeContentView.setVisibility(View.GONE);
		activity.placeTextView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator paramAnimator) {
	}

	@Override
	public final void onAnimationStart(Animator paramAnimator) {
	}
}
