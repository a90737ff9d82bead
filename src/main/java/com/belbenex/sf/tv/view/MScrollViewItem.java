/*
 * A strip cell built on BreathLinearLayout. Its geometry and adapter position are plain public
 * ints that the strip sets and reads. select() changes only inherited breathing state.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * One cell of an MScrollView. The strip lays it out by the edges below; index is the adapter
 * position it shows. select() marks it focused and starts its background breathing.
 */
public class MScrollViewItem extends BreathLinearLayout {

	public int index;
	public int width;
	public int height;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public MScrollViewItem(Context context) {
		super(context);
	}

	/**
	 * Calling it on an item that is already focused does nothing. Otherwise breathing restarts
	 * from full alpha, 255, at the current animation time. Without a focused background resource,
	 * only the focused flag changes.
	 */
	public final void select() {
		if (!this.focused) {
			this.focused = true;
			if (this.focusedBackgroundRes != 0) {
				setBackgroundResource(this.focusedBackgroundRes);
				this.background = getBackground();
				this.alpha = 255;
				this.alphaLevel = 255;
				this.startTime = AnimationUtils.currentAnimationTimeMillis();
				// The message code it sends is the alpha level itself, 255 here.
				this.handler.sendEmptyMessage(this.alphaLevel);
			}
		}
	}
}
