/*
 * A focusable RelativeLayout that keeps its own focus flag and makes a focused background breathe.
 * startBreathing sets the flag, applies the focused resource, keeps its drawable in background,
 * starts the clock at full level 255 and sends that level to the handler at once. breathe then
 * works out each later level and posts it 16 ms apart. clearFocus drops the flag and restores the
 * normal background or none, while onDetachedFromWindow only drops the flag.
 */
package com.belbenex.sf.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

@SuppressLint("HandlerLeak")
public class BreathRelativeLayout extends RelativeLayout {

	private int focusedBackgroundRes = 0;
	private int normalBackgroundRes = 0;
	boolean focused = false;

	Handler handler = new BreathRelativeLayoutHandler(this);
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

	public BreathRelativeLayout(Context context) {
		this(context, null);
	}

	public BreathRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BreathRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// 呼吸动画的一步：计算新的透明度等级并发送给handler
	static void breathe(BreathRelativeLayout layout) {
		layout.elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - layout.startTime);
		// Inside a breath the level eases from alpha; after breathDuration a new breath starts and
		// alpha flips between 255 and -30, so both halves span 30 to 255: from 255 the level is
		// 255 - p³·225, from -30 it is 30 + (1-(1-p)³)·225. Example at 2000 of 4000 ms: 227 either
		// way.
		if (layout.elapsed <= layout.breathDuration) {
			layout.progress = layout.elapsed * layout.invDuration;
			if (layout.alpha == 255) {
				layout.progress = (float) Math.pow(layout.progress, 3.0);
			} else {
				layout.progress = (float) (1.0 - Math.pow(1.0f - layout.progress, 3.0));
			}
			layout.alphaLevel = Math.round(Math.abs(layout.alpha - layout.progress * layout.alphaRange));
		} else {
			layout.startTime = AnimationUtils.currentAnimationTimeMillis();
			layout.alpha = layout.alpha == 255 ? -30 : 255;
		}
		layout.handler.sendEmptyMessageDelayed(layout.alphaLevel, 16);
	}

	/**
	 * 开始背景呼吸
	 */
	public final void startBreathing() {
		// The flag is set even when no focused resource exists, so with resource 0 nothing
		// breathes and later calls do nothing until clearFocus runs.
		if (!this.focused) {
			this.focused = true;
			
			if (this.focusedBackgroundRes != 0) {
				setBackgroundResource(this.focusedBackgroundRes);
				this.background = getBackground();
				this.alpha = 255;
				this.alphaLevel = 255;
				this.startTime = android.view.animation.AnimationUtils
						.currentAnimationTimeMillis();
				this.handler.sendEmptyMessage(this.alphaLevel);
			}
		}
	}
	
	
	@Override
	public void clearFocus() {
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
			this.breathDuration = time;
			this.invDuration = 1 / (float) time;
		}
	}
	
	
	/**
	 * 设置被选中时的背景资源，焦点选中时生效
	 */
	public void setFocusedBackgroundResource(int res) {
		this.focusedBackgroundRes = res;
	}

	/**
	 * 设置正常时的背景
	 */
	public void setNormalBackgroundResource(int res) {
		this.normalBackgroundRes = res;
		// Resource 0 only records the value; the current background stays until clearFocus
		// replaces it with none.
		if (this.normalBackgroundRes != 0) {
			setBackgroundResource(this.normalBackgroundRes);
		}
	}

}
