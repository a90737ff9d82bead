/*
 * A grid ViewGroup that gives every child the same exact cell size and places children row by row.
 * The constructor reads spacing and padding weights, scaled by screen width or height, and integer
 * background paddings multiplied by App.densityScale, which it subtracts from the weighted values.
 * onMeasure splits the measured size into row × column cells, onLayout puts child i at column i %
 * column and row i / column, and getChildDrawingOrder draws the child picked by bringChildToFront
 * last. Focus handling expects every child to be a BreathRelativeLayout.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

/**
 * MGridLayout是一个配合sf namespace的网格布局<br/>
 * 它的间距、padding等属性将根据屏幕宽高重新计算
 *
 */
public class MGridLayout extends ViewGroup {
	/**
	 * row is the row count and column the column count. Both default to 1 and must stay at least
	 * 1, since onMeasure divides by them.
	 */
	private int row, column, verticalSpacing, horizontalSpacing,
			paddingLeft, paddingTop, paddingRight, paddingBottom;

	public MGridLayout(Context context) {
		this(context, null);
	}

	public MGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float verticalSpacingPer = 0, horizontalSpacingPer = 0;
		float paddingLeftPer = 0f, paddingTopPer = 0f, paddingRightPer = 0f, paddingBottomPer = 0f;
		// These locals hold the background paddings in pixels and shadow the fields of the same
		// names; the fields are set through this below.
		int padding = 0, paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

		// 读取属性XML（按属性在SF中的下标）
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SF);
		verticalSpacingPer = a.getFloat(R.styleable.SF_verticalSpacingWeight, 0);
		horizontalSpacingPer = a.getFloat(R.styleable.SF_horizontalSpacingWeight, 0);
		paddingLeftPer = a.getFloat(R.styleable.SF_paddingLeftWeight, 0f);
		paddingTopPer = a.getFloat(R.styleable.SF_paddingTopWeight, 0f);
		paddingRightPer = a.getFloat(R.styleable.SF_paddingRightWeight, 0f);
		paddingBottomPer = a.getFloat(R.styleable.SF_paddingBottomWeight, 0f);
		// 绝对padding，按密度换算
		padding = (int) (a.getInteger(R.styleable.SF_paddingBackground, 0) * App.densityScale);
		paddingLeft = (int) (a.getInteger(R.styleable.SF_paddingLeftBackground, 0) * App.densityScale);
		paddingTop = (int) (a.getInteger(R.styleable.SF_paddingTopBackground, 0) * App.densityScale);
		paddingRight = (int) (a.getInteger(R.styleable.SF_paddingRightBackground, 0) * App.densityScale);
		paddingBottom = (int) (a.getInteger(R.styleable.SF_paddingBottomBackground, 0) * App.densityScale);
		row = a.getInteger(R.styleable.SF_rowCount, 1);
		column = a.getInteger(R.styleable.SF_columnCount, 1);
		a.recycle();

		// 获取屏幕的宽和高
		float screenWidth = App.screenWidth;
		float screenHeight = App.screenHeight;

		// 计算padding
		if (padding != 0) {
			if (paddingLeft == 0)
				paddingLeft = padding;
			if (paddingTop == 0)
				paddingTop = padding;
			if (paddingRight == 0)
				paddingRight = padding;
			if (paddingBottom == 0)
				paddingBottom = padding;
		}
		// Spacing shrinks by the background paddings of both sides, each edge padding by that
		// side's one. Example on 1920 × 1080 with densityScale 1.5: paddingLeftWeight 0.05 and
		// paddingLeftBackground 10 give 96 - 15 = 81 px.
		this.verticalSpacing = (int) (screenHeight * verticalSpacingPer - (paddingTop + paddingBottom));
		this.horizontalSpacing = (int) (screenWidth * horizontalSpacingPer - (paddingLeft + paddingRight));
		// The grid paddings stay in fields and are never passed to setPadding, so they act only in
		// onMeasure and onLayout.
		this.paddingLeft = (int) (screenWidth * paddingLeftPer - paddingLeft);
		this.paddingTop = (int) (screenHeight * paddingTopPer - paddingTop);
		this.paddingRight = (int) (screenWidth * paddingRightPer - paddingRight);
		this.paddingBottom = (int) (screenHeight * paddingBottomPer - paddingBottom);

		// 设置可以绘制区域大于MGridLayout本身
		this.setClipChildren(false);
		// 可以改变绘制顺序
		this.setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
	}

	// -----------------后面的可以改变绘制顺序------------------

	private int frontChildIndex = -1;

	@Override
	public void bringChildToFront(View child) {
		// Records the child's index instead of reordering children; a child not found keeps the
		// previous front index.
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
	public void clearFocus() {
		// Casts the child at getFocusedPosition, which falls back to 0, so all children must be
		// BreathRelativeLayout; that child acts only if its own flag is set.
		if (this.getChildCount() != 0)
			((BreathRelativeLayout) getChildAt(getFocusedPosition()))
					.clearFocus();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example with 4 children and front index 1: drawing slots 0 to 3 map to children 0, 2, 3,
		// 1, so child 1 is drawn on top.
		if (frontChildIndex >= 0) {
			if (i == childCount - 1) {
				return frontChildIndex;
			} else if (i >= frontChildIndex) {
				return i+1;
			}
		}
		return i;
	}

	public int getFocusedPosition() {
		int childCount = this.getChildCount();// View的数量
		for (int i = 0; i < childCount; i++) {
			if (((BreathRelativeLayout) this.getChildAt(i)).isFocused()) {
				return i;
			}
		}
		return 0;
	}

	// -----------------measure and layout部分----------------

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();// View的数量
		int i = 0;
		for (i = 0; i < childCount; i++) {
			final View child = this.getChildAt(i);
			int childWidth = child.getMeasuredWidth();// 获取View宽度
			int childHeight = child.getMeasuredHeight();// 获取View高度

			// Children fill rows left to right; with 4 columns child 5 sits in column 1 of row 1,
			// one cell width plus spacing from paddingLeft.
			int left = paddingLeft + (i % column) * (horizontalSpacing + childWidth);
			int top = paddingTop + (i / column) * (verticalSpacing + childHeight);
			child.layout(left, top,
					left + childWidth,
					top + childHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = this.getChildCount();
		if (childCount != 0) {
			int thisWidth = this.getMeasuredWidth() - paddingLeft - paddingRight - (column -1) * this.horizontalSpacing;
			int thisHeight = this.getMeasuredHeight() - paddingTop - paddingBottom - (row -1) * this.verticalSpacing;
			// Integer division drops any remainder: a measured width of 1800 with paddings 81 +
			// 81, 4 columns and spacing 20 leaves 1578, so each child is 394 px wide.
			int childWidth = thisWidth / column;
			int childHeight = thisHeight / row;
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight,
					MeasureSpec.EXACTLY);
			for (int i = 0; i < childCount; i++) {
				this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
