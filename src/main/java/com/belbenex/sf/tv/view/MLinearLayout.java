/*
 * A LinearLayout whose exact size and padding come from SF weight attributes, with horizontal
 * values scaled by App.screenWidth and vertical ones by App.screenHeight. Children may draw
 * outside its bounds and into its padding, and the child passed to bringChildToFront is drawn last
 * without moving in the child list, so linear placement stays the same.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

/**
 * MLinearLayout是一个配合sf namespace的线性布局<br/>
 * 它的大小、padding等属性将根据屏幕宽高重新计算<br/>
 * 可以调整子View的绘制顺序
 * 
 */
public class MLinearLayout extends LinearLayout {
	public int width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;

	public MLinearLayout(Context context) {
		this(context, null);
	}

	public MLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float widthPer = 0f, heightPer = 0f;
		float paddingLeftPer = 0f, paddingTopPer = 0f, paddingRightPer = 0f, paddingBottomPer = 0f;

		// 读取属性XML（按属性在SF中的下标）
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SF);
		widthPer = a.getFloat(R.styleable.SF_widthWeight, 0f);
		heightPer = a.getFloat(R.styleable.SF_heightWeight, 0f);
		paddingLeftPer = a.getFloat(R.styleable.SF_paddingLeftWeight, 0f);
		paddingTopPer = a.getFloat(R.styleable.SF_paddingTopWeight, 0f);
		paddingRightPer = a.getFloat(R.styleable.SF_paddingRightWeight, 0f);
		paddingBottomPer = a.getFloat(R.styleable.SF_paddingBottomWeight, 0f);
		a.recycle();

		// 计算padding, width and height
		float screenWidth = App.screenWidth;
		float screenHeight = App.screenHeight;
		// Example on 1920 × 1080: paddingTopWeight 0.02 gives 21 px and paddingLeftWeight 0.02
		// gives 38 px; a weight of 0 leaves that size to the parent's spec.
		this.width = (int) (screenWidth * widthPer);// 宽度
		this.height = (int) (screenHeight * heightPer);// 高度
		this.paddingLeft = (int) (screenWidth * paddingLeftPer);
		this.paddingTop = (int) (screenHeight * paddingTopPer);
		this.paddingRight = (int) (screenWidth * paddingRightPer);
		this.paddingBottom = (int) (screenHeight * paddingBottomPer);

		// 设置padding，会在测量之前生效
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// 设置可以绘制区域大于MLinearLayout本身
		this.setClipChildren(false);
		// 设置内容可以绘制在padding
		this.setClipToPadding(false);
		// 可以改变绘制顺序
		this.setChildrenDrawingOrderEnabled(true);
	}

	// -----------------后面的可以改变绘制顺序------------------

	private int frontChildIndex = -1;

	@Override
	public void bringChildToFront(View child) {
		// Only the index is recorded; a child not found keeps the earlier choice.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			if (this.getChildAt(i) == child) {
				frontChildIndex = i;
				break;
			}
		}
		this.invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Child indexes from frontChildIndex onward draw one slot earlier so the front child fits
		// in the last slot; before any call, -1 keeps the normal order.
		if (frontChildIndex >= 0) {
			if (i == childCount - 1) {
				return frontChildIndex;
			} else if (i >= frontChildIndex) {
				return i + 1;
			}
		}
		return i;
	}

	// -----------------measure and layout部分----------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Non-zero sizes replace the parent's spec with an exact one, so LinearLayout lays out
		// children within that fixed size.
		if (width != 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
		}

		if (height != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
