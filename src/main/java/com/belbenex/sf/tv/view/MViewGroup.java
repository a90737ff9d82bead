/*
 * A ViewGroup sized by SF weights times screen size that lets one chosen child draw above the
 * others. The constructor computes size and padding, turns off clipping of children and padding,
 * and enables a custom drawing order. onMeasure reports the computed size and onLayout places
 * nothing. bringChildToFront records the child's index instead of reordering the children, and
 * getChildDrawingOrder uses that index to draw the child last.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public class MViewGroup extends ViewGroup {
    public int width;
    public int height;
    public int padLeft;
    public int padTop;
    public int padRight;
    public int padBottom;
    /**
     * Index of the child to draw last; -1 keeps the natural order.
     */
    private int frontChildIndex = -1;

    public MViewGroup(Context context) {
        this(context, null);
    }

    public MViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        this.padLeft = (int) (screenWidth * padLeft);
        this.padTop = (int) (screenHeight * padTop);
        this.padRight = (int) (screenWidth * padRight);
        this.padBottom = (int) (screenHeight * padBottom);
        setPadding(this.padLeft, this.padTop, this.padRight, this.padBottom);
        // Lets a child drawn on top extend past the bounds and padding without being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    public void bringChildToFront(View child) {
        int size = getChildCount();
        // If the child is not found, the previous front index stays unchanged, but invalidate
        // still redraws.
        for (int i = 0; i < size; i++) {
            if (getChildAt(i) == child) {
                frontChildIndex = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // An out-of-range index, such as one left after children are removed, falls back to the
        // natural order.
        if (frontChildIndex >= 0 && frontChildIndex < childCount) {
            // With 4 children and front index 1, draw slots 0 to 3 map to children 0, 2, 3, 1:
            // later children move down a slot and the chosen one takes the last slot.
            if (i == childCount - 1) {
                return frontChildIndex;
            } else if (i >= frontChildIndex) {
                return i + 1;
            } else {
                return i;
            }
        }
        return i;
    }
}
