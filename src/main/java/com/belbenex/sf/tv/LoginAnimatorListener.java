/*
 * Hides the small QR image when the animation it listens to ends; the start, repeat and cancel
 * callbacks do nothing.
 */
package com.belbenex.sf.tv;

import android.animation.Animator;
import android.view.View;

final class LoginAnimatorListener implements Animator.AnimatorListener {
	final LoginActivity activity;
	
	LoginAnimatorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		activity.qrImageSmall.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
