/*
 * A focusable LinearLayout that keeps its own focus flag, which isFocused reports, and swaps
 * between a normal and a focused background resource. clearFocus drops the flag and restores the
 * normal background or none, and detaching from the window drops the flag as well. breathe
 * computes an alpha level from the time since startTime, eased by a cubic curve, and posts it to
 * the handler 16 ms later.
 */
package com.belbenex.sf.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

@SuppressLint("HandlerLeak")
public class BreathLinearLayout extends LinearLayout {

	int focusedBackgroundRes = 0;
	private int normalBackgroundRes = 0;
	boolean focused = false;

	Handler handler = new BreathLinearLayoutHandler(this);
	Drawable background;
	float alpha;
	float alphaRange = 225;
	int alphaLevel;

	long startTime;
	// 呼吸时间(ms)
	int breathDuration = 4000;
	// 用于缓存计算的值
	int elapsed;
	float invDuration = 1 / (float) breathDuration;
	// 进度，主要用于自定义插值函数
	float progress;

	public BreathLinearLayout(Context context) {
		this(context, null);
	}

	public BreathLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BreathLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// 呼吸动画的一步：计算新的透明度等级并发送给handler
	static void breathe(BreathLinearLayout layout) {
		layout.elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - layout.startTime);
		// Inside a breath the level is eased from alpha; once breathDuration has passed, a new
		// breath starts now and alpha flips between 255 and 0, while the message below repeats the
		// previous level.
		if (layout.elapsed <= layout.breathDuration) {
			layout.progress = layout.elapsed * layout.invDuration;
			// Example with the default 4000 ms: at 2000 ms progress is 0.5; when alpha is 255 it
			// becomes 0.125, giving |255 - 28.125| = 227, falling to 30 at the end; when alpha is
			// 0 it becomes 0.875, giving 197, rising to 225.
			if (layout.alpha == 255) {
				layout.progress = (float) Math.pow(layout.progress, 3.0);
			} else {
				layout.progress = (float) (1.0 - Math.pow(1.0f - layout.progress, 3.0));
			}
			layout.alphaLevel = Math.round(Math.abs(layout.alpha - layout.progress * layout.alphaRange));
		} else {
			layout.startTime = AnimationUtils.currentAnimationTimeMillis();
			layout.alpha = layout.alpha == 255 ? 0 : 255;
		}
		// The level travels as the message's what code, one step a frame (16 ms).
		layout.handler.sendEmptyMessageDelayed(layout.alphaLevel, 16);
	}

	@Override
	public void clearFocus() {
		// Acts only if the own flag is set; framework focus is left as it is because
		// super.clearFocus is not called.
		if (this.focused) {
			this.focused = false;
			if (this.normalBackgroundRes != 0) {
				setBackgroundResource(this.normalBackgroundRes);
			} else {
				setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public boolean isFocused() {
		return this.focused;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.focused = false;
	}

	/**
	 * 设置一次呼吸时间
	 * 
	 * @param time
	 *            >0时才会生效
	 */
	public void setBreathDuration(int time) {
		if (time > 0) {
			// invDuration is cached next to the duration so breathe multiplies instead of
			// dividing, and the two must change together.
			this.breathDuration = time;
			this.invDuration = 1 / (float) time;
		}
	}

	/**
	 * 设置被选中时的背景资源
	 */
	public void setFocusedBackgroundResource(int res) {
		this.focusedBackgroundRes = res;
	}

	/**
	 * 设置正常时的背景
	 */
	public void setNormalBackgroundResource(int res) {
		this.normalBackgroundRes = res;
		if (this.normalBackgroundRes != 0) {
			setBackgroundResource(this.normalBackgroundRes);
		}
	}
}
