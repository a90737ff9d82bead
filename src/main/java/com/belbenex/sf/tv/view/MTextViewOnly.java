/*
 * A scrollable TextView whose measured size is fixed from SF weights times the screen width and
 * height, with full screen (weight 1) as the default. The constructors chain into the
 * three-argument one, which computes size and padding once. onMeasure reports that size and picks
 * the gravity again: centered for a single line, vertically centered otherwise.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public class MTextViewOnly extends TextView {
    public int width;
    public int height;
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;

    public MTextViewOnly(Context context) {
        this(context, null);
    }

    public MTextViewOnly(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTextViewOnly(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets text that is taller than the fixed height be scrolled.
        setMovementMethod(ScrollingMovementMethod.getInstance());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SF);
        float width = a.getFloat(R.styleable.SF_widthWeight, 1);
        float height = a.getFloat(R.styleable.SF_heightWeight, 1);
        float padLeft = a.getFloat(R.styleable.SF_paddingLeftWeight, 0);
        float padTop = a.getFloat(R.styleable.SF_paddingTopWeight, 0);
        float padRight = a.getFloat(R.styleable.SF_paddingRightWeight, 0);
        float padBottom = a.getFloat(R.styleable.SF_paddingBottomWeight, 0);
        a.recycle();

        float screenWidth = App.screenWidth;
        float screenHeight = App.screenHeight;
        this.width = (int) (width * screenWidth);
        this.height = (int) (height * screenHeight);
        // Horizontal padding scales with screen width, vertical padding with screen height.
        this.padLeft = (int) (screenWidth * padLeft);
        this.padTop = (int) (screenHeight * padTop);
        this.padRight = (int) (screenWidth * padRight);
        this.padBottom = (int) (screenHeight * padBottom);
        setPadding(this.padLeft, this.padTop, this.padRight, this.padBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored; the weight-derived size is reported as is.
        setMeasuredDimension(width, height);
        if (getLineCount() == 1) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
