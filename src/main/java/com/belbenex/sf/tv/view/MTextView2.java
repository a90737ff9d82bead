/*
 * A TextView whose size, padding and text size come from SF weight attributes multiplied by the
 * screen size held in App. Every constructor runs readAttributes, which computes these pixel
 * values once. onMeasure then forces the fixed width and height as exact specs when they are
 * nonzero, and otherwise leaves the parent's spec in place.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public class MTextView2 extends TextView {
    /**
     * Pixel sizes; a zero value leaves that dimension to the parent's measure spec.
     */
    private int fixedWidth;
    private int fixedHeight;
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;

    public MTextView2(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SF);
        float width = a.getFloat(R.styleable.SF_widthWeight, 0);
        float height = a.getFloat(R.styleable.SF_heightWeight, 0);
        float padAll = a.getFloat(R.styleable.SF_paddingWeight, 0);
        float padLeft = a.getFloat(R.styleable.SF_paddingLeftWeight, 0);
        float padTop = a.getFloat(R.styleable.SF_paddingTopWeight, 0);
        float padRight = a.getFloat(R.styleable.SF_paddingRightWeight, 0);
        float padBottom = a.getFloat(R.styleable.SF_paddingBottomWeight, 0);
        float textSize = a.getFloat(R.styleable.SF_textSizeWeight, 0);
        a.recycle();

        // paddingWeight acts as a fallback: it fills only the sides whose own weight is zero, so
        // an explicit side weight always wins.
        if (padAll != 0) {
            if (padLeft == 0) {
                padLeft = padAll;
            }
            if (padTop == 0) {
                padTop = padAll;
            }
            if (padRight == 0) {
                padRight = padAll;
            }
            if (padBottom == 0) {
                padBottom = padAll;
            }
        }

        float screenWidth = App.screenWidth;
        float screenHeight = App.screenHeight;
        fixedWidth = (int) (width * screenWidth);
        // MTextView2如果高度设置为1，将其高度设置成屏幕高度
        if(height == 1){
            fixedHeight = (int) screenHeight;
        } else {
            // Any other height weight is scaled by screen width, not height, so a weight of 0.1 on
            // a screen 1920 pixels wide gives 192 pixels.
            fixedHeight = (int) (height * screenWidth);
        }
        // All four paddings scale by screen width, including top and bottom.
        this.padLeft = (int) (screenWidth * padLeft);
        this.padTop = (int) (screenWidth * padTop);
        this.padRight = (int) (screenWidth * padRight);
        this.padBottom = (int) (screenWidth * padBottom);
        // A zero text size weight falls back to 2% of screen width, for example 38 px when the
        // screen is 1920 pixels wide.
        int realTextSize = textSize == 0 ? (int) (screenWidth * 0.02) : (int) (screenWidth * textSize);
        // Pixel units are used so the computed size is not scaled again by density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
        setPadding(this.padLeft, this.padTop, this.padRight, this.padBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.fixedWidth != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.fixedWidth, MeasureSpec.EXACTLY);
        }

        if (this.fixedHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
