/*
 * A TextView whose fixed size, padding and text size are SF styleable weights multiplied by App's
 * screen size, applied by applyAttributes from every constructor. onMeasure forces a nonzero fixed
 * width or height with EXACTLY specs. After measuring, it reports a changed line count to an
 * OnLineChangedListener.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public class MTextView extends TextView {

    // 固定宽度
    private int fixedWidth;
    // 固定高度
    private int fixedHeight;

    // 内边距,长度占比，乘以屏幕宽高
    public int paddingTop, paddingLeft, paddingRight, paddingBottom;
    // 行改变监听
    private OnLineChangedListener lineChangeListener;
    // 上次行数大小
    private int lineCount = 0;

    /**
     * Each constructor calls the matching super constructor and then applies the weights; with
     * null attrs, every weight reads as its default of 0.
     */
    public MTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MTextView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context,
            AttributeSet attrs) {

        // 加载自定义参数
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.SF);
        float widthPercentage = attributeArray.getFloat(R.styleable.SF_widthWeight, 0f); // 定宽，占屏宽百分比
        float heightPercentage = attributeArray.getFloat(R.styleable.SF_heightWeight, 0f); // 定高，占屏高百分比
        float leftPadding = attributeArray.getFloat(R.styleable.SF_paddingLeftWeight, 0f); // 左边距，占屏宽度百分比
        float topPadding = attributeArray.getFloat(R.styleable.SF_paddingTopWeight, 0f); // 上边距，占屏高百分比
        float rightPadding = attributeArray.getFloat(R.styleable.SF_paddingRightWeight, 0f); // 右边距，占屏宽百分比
        float bottomPadding = attributeArray.getFloat(R.styleable.SF_paddingBottomWeight, 0f); // 下边距，占屏高百分比
        float textSizePercentage = attributeArray.getFloat(R.styleable.SF_textSizeWeight, 0); // 字体大小，占屏高百分比
        attributeArray.recycle();

        float width = App.screenWidth;
        float height = App.screenHeight;
        // 设置大小
        this.fixedWidth = (int) (width * widthPercentage);
        this.fixedHeight = (int) (height * heightPercentage);
        // 设置padding
        this.paddingLeft = (int) (width * leftPadding);
        this.paddingTop = (int) (height * topPadding);
        this.paddingRight = (int) (width * rightPadding);
        this.paddingBottom = (int) (height * bottomPadding);
        // 设置文字大小
        int textSize = 0;
        // For example, a textSizeWeight of 0.05 on a 1080-pixel-high screen gives 54 px; with no
        // weight, the size is 20 scaled by App.density.
        textSize = textSizePercentage != 0 ? (int) (height * textSizePercentage) :
                (int) (20 * App.density);

        // The value is already in pixels; setTextSize without a unit would treat it as sp and
        // scale it again.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // This runs after the super constructor, so white overrides any text colour set in XML.
        setTextColor(Color.WHITE);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero fixed size passes the parent's spec through unchanged.
        super.onMeasure(
                fixedWidth != 0 ? MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY) :
                        widthMeasureSpec,
                fixedHeight != 0 ? MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY) :
                        heightMeasureSpec);

        // 记录行数变化
        if (lineChangeListener != null) {
            // The listener is called only when the count differs from the last one reported. The
            // first comparison is against 0, so a layout with 0 lines is not reported.
            int linesCount = getLineCount();
            if (linesCount != lineCount) {
                lineCount = linesCount;
                lineChangeListener.onLineChanged(lineCount);
            }
        }
    }

    /**
     * lineCount is not reset, so a new listener hears only about later changes.
     */
    public void setOnLineChangedListener(OnLineChangedListener listener) {
        lineChangeListener = listener;
    }

}
