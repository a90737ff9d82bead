/*
 * An image view whose exact size and padding come from SF weight attributes, with horizontal
 * values scaled by App.screenWidth and vertical ones by App.screenHeight. The constructor applies
 * the padding at once and keeps width and height in public fields, which onMeasure turns into
 * exact specs whenever they are non-zero.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

/**
 * MImageView是一个配合sf namespace的ImageView<br/>
 * 它的大小、padding等属性将根据屏幕宽高重新计算
 * 
 */
public class MImageView extends RecycledImageView {
	public int width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;

	public MImageView(Context context) {
		this(context, null);
	}

	public MImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MImageView(Context context, AttributeSet attrs, int defStyle) {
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
		// Example on 1920 × 1080: widthWeight 0.25 and heightWeight 0.5 give a 480 × 540 view; a
		// weight of 0 leaves that side to the layout.
		this.width = (int) (screenWidth * widthPer);// 图片宽度
		this.height = (int) (screenHeight * heightPer);// 图片高度
		this.paddingLeft = (int) (screenWidth * paddingLeftPer);
		this.paddingTop = (int) (screenHeight * paddingTopPer);
		this.paddingRight = (int) (screenWidth * paddingRightPer);
		this.paddingBottom = (int) (screenHeight * paddingBottomPer);

		// 设置padding，会在测量之前生效
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The public fields are read on each measure, so a changed value applies the next time
		// this view is measured.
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
