/*
 * Cross-fades between two image views that share one area the width of the screen and 0.85 of its
 * height. curView marks the visible image; switchImage fades the other one in, fades curView out,
 * then swaps which is current, so calls alternate between the two. onMeasure sizes both children
 * to that area exactly and onLayout keeps the bounds set in the constructor.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.util.ViewAnimations;

public class MImageViewSwicher extends ViewGroup {
	RecycledImageView firstImage, secondImage;
	private View curView;
	int index;
	private Handler handler = new ImageSwitchHandler(this);
	
	public MImageViewSwicher(Context context) {
		this(context, null);
	}

	public MImageViewSwicher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MImageViewSwicher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.firstImage = new RecycledImageView(getContext());
		this.secondImage = new RecycledImageView(getContext());
		
		// Bounds are set here because onLayout only re-applies each child's current left, top,
		// right and bottom.
		firstImage.setLeft(0);
		firstImage.setRight((int) (App.screenWidth));
		firstImage.setTop(0);
		firstImage.setBottom((int) (App.screenHeight * 0.85));
		secondImage.setLeft(0);
		secondImage.setRight((int) (App.screenWidth));
		secondImage.setTop(0);
		secondImage.setBottom((int) (App.screenHeight * 0.85));
		
		firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		addView(firstImage);
		addView(secondImage);
		setChildrenDrawingOrderEnabled(true);
		// Starting from secondImage makes the first switchImage fade in firstImage.
		this.curView = secondImage;
	}
	
	public final void switchImage() {
		View nextView = this.getNextView();
		// Both fades start before curView changes, since getNextView depends on it.
		ViewAnimations.fade(nextView, 0f, 1.0f, 0);
		ViewAnimations.fade(curView, 1.0f, 0.0f, 0);
		if (curView == firstImage) {
			curView = secondImage;
		} else {
			curView = firstImage;
		}
	}

	// -----------------后面的可以改变绘制顺序------------------

	private int frontChildIndex = -1;

	@Override
	public void bringChildToFront(View child) {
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
		// With two children and front index 0, slot 0 draws child 1 and slot 1 draws child 0,
		// putting the first image on top; front index 1 leaves the order as added.
		if (frontChildIndex >= 0) {
			if (i == childCount - 1) {
				return frontChildIndex;
			} else if (i >= frontChildIndex) {
				return i + 1;
			}
		}
		return i;
	}

	public View getCurView() {
		return this.curView;
	}
	
	public View getNextView() {
		return this.curView == firstImage ? secondImage : firstImage;
	}

	// -----------------measure and layout部分----------------

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();// View的数量
		int i = 0;
		for (i = 0; i < childCount; i++) {
			final View child = this.getChildAt(i);
			child.layout(child.getLeft(), child.getTop(),
					child.getRight(), child.getBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = this.getChildCount();
		// Example on 1920 × 1080: each child is measured at exactly 1920 × 918, whatever specs
		// this view was given.
		int thisWidth = (int) (App.screenWidth);
		int thisHeight = (int) (App.screenHeight * 0.85);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(thisWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(thisHeight,
				MeasureSpec.EXACTLY);
		for (int i = 0; i < childCount; i++) {
			this.getChildAt(i)
					.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
