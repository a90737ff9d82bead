/*
 * Builds and at once starts property animations on views or on any object with matching setters.
 * Each returns its animator so callers can cancel it or add listeners. All use a decelerating
 * interpolator. Scale and translate play their X and Y animators together in an AnimatorSet for
 * 500 ms.
 */
package com.belbenex.sf.tv.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class ViewAnimations {
	
	public static AnimatorSet scaleView(View v, float startScaleX, float endScaleX, float startScaleY, float endScaleY) {
		// Centers the pivot so scaling happens around the middle; a view not yet laid out has zero
		// size and scales about its top-left corner.
		v.setPivotX(v.getWidth() * 0.5f);
        v.setPivotY(v.getHeight() * 0.5f);
        AnimatorSet as = new AnimatorSet();
        as.setInterpolator(new DecelerateInterpolator(1.0f));
        as.setDuration(500);
        as.playTogether(
        		ObjectAnimator.ofFloat(v, "scaleX", startScaleX, endScaleX),
        		ObjectAnimator.ofFloat(v, "scaleY", startScaleY, endScaleY));
        as.start();
        return as;
	}
	
	/**
	 * Unlike scaleView, it sets no pivot, so the target's existing pivot applies.
	 */
	public static AnimatorSet scaleObject(Object object, float startScaleX, float endScaleX, float startScaleY, float endScaleY) {
		AnimatorSet as = new AnimatorSet();
        as.setInterpolator(new DecelerateInterpolator(1.0f));
        as.setDuration(500);
        as.playTogether(ObjectAnimator.ofFloat(object, "scaleX", startScaleX, endScaleX),
        		ObjectAnimator.ofFloat(object, "scaleY", startScaleY, endScaleY));
        as.start();
        return as;
	}
	
	/**
	 * On a View, x and y are positions within the parent that include translation, so endX 100
	 * puts the left edge at 100 px.
	 */
	public static AnimatorSet translate(Object object, float startX, float endX, float startY, float endY) {
		AnimatorSet as = new AnimatorSet();
        as.setInterpolator(new DecelerateInterpolator(1.0f));
        as.setDuration(500);
        as.playTogether(ObjectAnimator.ofFloat(object, "x", startX, endX),
        		ObjectAnimator.ofFloat(object, "y", startY, endY));
        as.start();
        return as;
	}
	
	/**
	 * Goes from 0 to 180 degrees over 300 ms; each call starts again at 0 rather than continuing
	 * on to 360.
	 */
	public static ObjectAnimator spin(Object object) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(object, "rotation", 0f, 180f);
        oa.setInterpolator(new DecelerateInterpolator(1.0f));
        oa.setDuration(300);
        oa.start();
        return oa;
	}
	
	/**
	 * Runs alpha from start to end over duration milliseconds, e.g. 1f to 0f fades the target out.
	 */
	public static ObjectAnimator fade(Object object, float start, float end, int duration) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(object, "alpha", start, end);
        oa.setInterpolator(new DecelerateInterpolator(1.0f));
        oa.setDuration(duration);
        oa.start();
        return oa;
	}
}
