/*
 * A Button whose size, padding and text size come from the SF weight attributes scaled by
 * App.screenWidth. initFromAttributes runs from every constructor, turns the weights into pixels,
 * applies text size and padding at once, and keeps width and height for onMeasure, which forces
 * them as exact sizes when they are non-zero.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

/**
 * MButton是一个配合sf namespace的Button<br/>
 * 它的大小、padding等属性将根据屏幕宽度重新计算
 *
 */
public class MButton extends Button {
	private int width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;

	public MButton(Context context) {
		super(context);
		initFromAttributes(context, null);
	}

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFromAttributes(context, attrs);
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		float widthPer = 0f, heightPer = 0f, text_sizePer = 0f;
		float paddingPer = 0f, paddingLeftPer = 0f, paddingTopPer = 0f, paddingRightPer = 0f, paddingBottomPer = 0f;

		// 读取属性XML（按属性在SF中的下标）
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SF);
		widthPer = a.getFloat(R.styleable.SF_widthWeight, 0f);
		heightPer = a.getFloat(R.styleable.SF_heightWeight, 0f);
		paddingPer = a.getFloat(R.styleable.SF_paddingWeight, 0f);
		paddingLeftPer = a.getFloat(R.styleable.SF_paddingLeftWeight, 0f);
		paddingTopPer = a.getFloat(R.styleable.SF_paddingTopWeight, 0f);
		paddingRightPer = a.getFloat(R.styleable.SF_paddingRightWeight, 0f);
		paddingBottomPer = a.getFloat(R.styleable.SF_paddingBottomWeight, 0f);
		text_sizePer = a.getFloat(R.styleable.SF_textSizeWeight, 0f);
		a.recycle();

		// 计算padding
		if (paddingPer != 0) {
			if (paddingLeftPer == 0)
				paddingLeftPer = paddingPer;
			if (paddingTopPer == 0)
				paddingTopPer = paddingPer;
			if (paddingRightPer == 0)
				paddingRightPer = paddingPer;
			if (paddingBottomPer == 0)
				paddingBottomPer = paddingPer;
		}

		// 计算padding, width and height
		float screenWidth = App.screenWidth;
		this.width = (int) (screenWidth * widthPer);// 宽度
		// Height normally scales by the screen width too, not the height; only the exact weight 1
		// takes the full screen height. Example on a 1920-wide screen: heightWeight 0.05 gives 96
		// px.
		if (heightPer == 1f)// 高度为1时取屏幕高度
			this.height = (int) App.screenHeight;
		else
			this.height = (int) (screenWidth * heightPer);
		this.paddingLeft = (int) (screenWidth * paddingLeftPer);
		this.paddingTop = (int) (screenWidth * paddingTopPer);
		this.paddingRight = (int) (screenWidth * paddingRightPer);
		this.paddingBottom = (int) (screenWidth * paddingBottomPer);

		// 计算字体大小
		int text_size;
		// Without a text size weight the text is 0.025 of the screen width, 48 px on a 1920-wide
		// screen.
		if (text_sizePer != 0)
			text_size = (int) (screenWidth * text_sizePer);
		else
			text_size = (int) (screenWidth * 0.025);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

		// 设置padding，会在测量之前生效
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero size means no weight was given, so the parent's spec is passed on unchanged.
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
