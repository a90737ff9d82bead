/*
 * A ListView that tracks focus in its own flag, set by onFocusChanged and cleared by clearFocus,
 * and reports it from isFocused. While the flag is set, dispatchDraw paints a fixed color over the
 * whole canvas after the items, covering them.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自己维护焦点状态的ListView，有焦点时在列表上绘制半透明颜色
 *
 */
public class MListView extends ListView {
	private int pendingIndex = 0;
	private boolean focused = false;

	public MListView(Context context) {
		this(context, null);
	}

	public MListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void clearFocus() {
		focused = false;
		super.clearFocus();
		// Redraw so the overlay disappears at once.
		this.invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (focused) {
			canvas.drawColor(0x88FF00FF);
		}
	}
	

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The flag is set before super runs, so isFocused already returns the new state during
		// that call.
		focused = gainFocus;
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean isFocused() {
		// Reports the own flag, which onFocusChanged keeps in step with the framework's focus.
		return focused;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}

}
