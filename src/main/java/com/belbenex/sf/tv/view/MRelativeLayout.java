/*
 * Sizes and pads a RelativeLayout from fractions of App.screenWidth and App.screenHeight, which
 * the constructor reads from the SF styleable weights. In onMeasure, a nonzero fixed width or
 * height replaces the parent's spec with an EXACTLY spec. bringChildToFront keeps the child list
 * as it is and only records the child's index. getChildDrawingOrder then draws that child last,
 * and the others keep their relative order.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public class MRelativeLayout extends RelativeLayout {

        // 固定宽度
        public int fixedWidth;
        // 固定高度
        public int fixedHeight;
        // 顶层View索引
        private int frontChildIndex = -1;

        /**
         * Public copies of the pixel padding that the constructor passes to setPadding.
         */
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public MRelativeLayout(Context context) {
                this(context, null);
        }

        public MRelativeLayout(Context context,
                        AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public MRelativeLayout(Context context,
                        AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);

                TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                                R.styleable.SF);
                // Each weight defaults to 0, which leaves that dimension unfixed and that padding
                // at zero.
                float widthPercentage = attributeArray.getFloat(R.styleable.SF_widthWeight, 0f);
                float heightPercentage = attributeArray.getFloat(R.styleable.SF_heightWeight, 0f);
                float leftPadding = attributeArray.getFloat(R.styleable.SF_paddingLeftWeight, 0f);
                float topPadding = attributeArray.getFloat(R.styleable.SF_paddingTopWeight, 0f);
                float rightPadding = attributeArray.getFloat(R.styleable.SF_paddingRightWeight, 0f);
                float bottomPadding = attributeArray.getFloat(R.styleable.SF_paddingBottomWeight, 0f);
                attributeArray.recycle();

                // Widths and left/right padding scale by the screen width, heights and top/bottom
                // padding by the screen height, and the int casts truncate; for example,
                // widthWeight 0.5 on a 1921-pixel-wide screen gives fixedWidth 960.
                float width = App.screenWidth;
                float height = App.screenHeight;

                // Set size
                this.fixedWidth = (int) (width * widthPercentage);
                this.fixedHeight = (int) (height * heightPercentage);

                // Set padding
                this.paddingLeft = (int) (width * leftPadding);
                this.paddingTop = (int) (height * topPadding);
                this.paddingRight = (int) (width * rightPadding);
                this.paddingBottom = (int) (height * bottomPadding);
                setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);

                // To allow overflowing the boundary
                setClipChildren(false);
                setClipToPadding(false);

                // Without this, getChildDrawingOrder is not consulted and the index stored by
                // bringChildToFront has no effect on drawing.
                setChildrenDrawingOrderEnabled(true);
        }

        /**
         * Unlike the base method, this does not move the child within the child list: it stores
         * the child's current index and redraws. If the view is not a child, the previous index is
         * kept.
         */
        @Override
        public void bringChildToFront(View child) {
                for(int i=0, count=getChildCount();i<count;i++){
                        if(getChildAt(i)==child){
                                frontChildIndex=i;
                                break;
                        }
                }
                invalidate();
        }

        @Override
        protected int getChildDrawingOrder(int childCount,
                        int index) {
                // Maps each drawing slot to a child index. The last slot draws frontChildIndex,
                // and slots from frontChildIndex onward shift up by one to skip it; for example, 4
                // children with front 1 draw in order 0, 2, 3, 1. An index outside
                // 0..childCount-1, such as the initial -1 or one left stale after removals, gives
                // natural order.
                if(frontChildIndex>=0&&frontChildIndex<childCount){
                        if(index==childCount-1){
                                return frontChildIndex;
                        }
                        if(index>=frontChildIndex){
                                return index+1;
                        }
                }
                return index;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec,
                        int heightMeasureSpec) {
                // A zero fixed size passes the parent's spec through unchanged, so an unset weight
                // keeps the ordinary layout parameters in control.
                super.onMeasure(
                                fixedWidth != 0 ? MeasureSpec.makeMeasureSpec(fixedWidth,
                                                MeasureSpec.EXACTLY) : widthMeasureSpec,
                                fixedHeight != 0 ? MeasureSpec.makeMeasureSpec(fixedHeight,
                                                MeasureSpec.EXACTLY) : heightMeasureSpec);
        }


}
