/*
 * A progress bar measured as a square whose side is 0.135 of App.screenWidth.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.belbenex.sf.tv.app.App;

/**
 * MProgressBar的宽高相同，根据屏幕宽度计算
 * 
 */
public class MProgressBar extends ProgressBar {

	public MProgressBar(Context context) {
		super(context);
		
	}

	public MProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored; on a 1920-wide screen the side is 259 px.
		int width = (int) (App.screenWidth * 0.135);
		setMeasuredDimension(width, width);
	}
}
