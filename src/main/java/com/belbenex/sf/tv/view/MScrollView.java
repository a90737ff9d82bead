/*
 * Lays out adapter-supplied items in a single horizontal or vertical row, with animated scrolling
 * that centres whichever item gains focus. Only a run of consecutive items around the visible
 * range is attached as children. Each item is an MScrollViewItem whose left/top/right/bottom
 * fields are computed here and applied in onLayout; headEdge and tailEdge hold the outer pixel
 * edges of the attached run, and firstIndex and lastIndex hold its adapter indices. fillTrailing
 * and fillLeading extend the run while the next slot falls inside the visible range, and
 * scrollToItem removes children that scroll out and refills the other side. onMeasure sizes the
 * items, starts loading on the first nonzero measure, and focuses currentIndex when no child has
 * focus; focusNext and focusPrevious move focus to the adjacent index and build that item when it
 * is not attached.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.util.ViewAnimations;

import java.util.ArrayList;

public class MScrollView extends ViewGroup {

        // 滚动方向
        private int orientation;
        // 滚动可见范围
        private int visibleStart;
        // 滚动可见范围
        private int visibleEnd;

        private ItemAdapter adapter;
        /**
         * Every branch compares against HORIZONTAL only, so any other SF_orientation value lays
         * items out vertically.
         */
        private static final int HORIZONTAL = 1; // 水平

        // 可见的头部ScrollView putView的位置
        private int headEdge;
        // 可见的尾部ScrollView putView的位置
        private int tailEdge;

        // 第一个View
        private int firstIndex;
        // 最后一个View
        private int lastIndex;


        // item长度占MScrollView宽或高的比例
        private float widthRatio;
        // item宽高比
        private float aspectRatio;

        /**
         * Measured size from the last onMeasure. It is the length of the visible range and the
         * basis for centring in scrollToItem.
         */
        private int viewHeight;

        private int viewWidth;

        // 垂直方向item间距
        private int verticalSpacing;
        // 水平方向item间距
        private int horizontalSpacing;

        /**
         * Pixel offset of item 0 along the row, and in vertical mode the left edge of every item;
         * it comes from the paddingLeft weight and is not applied as View padding.
         */
        private int itemStartX;
        /**
         * Top edge of every item in horizontal mode, and the offset of item 0 in vertical mode.
         */
        private int itemStartY;

        /**
         * Invoked when focusNext lands on the adapter's last index.
         */
        private ActionListener scrollListener;
        /**
         * 0, the default, turns off every fade call in this class.
         */
        private float nonfocusedAlpha;

        private final int unitValue;

        public MScrollView(Context context) {
                this(context, null);
        }

        public MScrollView(Context context,
                        AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public MScrollView(Context context,
                        AttributeSet attrs, int defStyle) {
                // Most fields set here are declared at the end of the class.
                super(context, attrs, defStyle);
                unitValue = 1;
                orientation = HORIZONTAL;
                itemNormalBackground = 0;
                itemFocusedBackground = 0;
                itemCount = 0;
                recycledItems = new ArrayList<MScrollViewItem>();
                currentIndex = 0;
                dataObserver = new ScrollCallbackAdapter(this);
                // laidOut stays false until onMeasure sees a nonzero size, and refreshAdapter
                // returns early until then.
                laidOut = false;
                // -1 marks an empty run, so the ++lastIndex in fillTrailing starts at index 0.
                firstIndex = -1;
                lastIndex = -1;
                scroller = new Scroller(context);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);

                TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.SF);
                float verticalSpacingPercentage = attributeArray.getFloat(R.styleable.SF_verticalSpacingWeight, 0f);
                float horizontalSpacingPercentage = attributeArray.getFloat(R.styleable.SF_horizontalSpacingWeight, 0f);
                // These two weights become the first item's offsets rather than View padding; this
                // constructor never calls setPadding.
                float itemStartXPercentage = attributeArray.getFloat(R.styleable.SF_paddingLeftWeight, 0f);
                float itemStartYPercentage = attributeArray.getFloat(R.styleable.SF_paddingTopWeight, 0f);
                float paddingRightPercentage = attributeArray.getFloat(R.styleable.SF_paddingRightWeight, 0f);
                float paddingBottomPercentage = attributeArray.getFloat(R.styleable.SF_paddingBottomWeight, 0f);
                orientation = attributeArray.getInt(R.styleable.SF_orientation, HORIZONTAL);
                aspectRatio = attributeArray.getFloat(R.styleable.SF_itemRatio, 0f);
                // Defaults: widthRatio 1 lets items fill the view's length minus the offsets, and
                // aspectRatio 0 applies no aspect constraint; see onMeasure.
                widthRatio = attributeArray.getFloat(R.styleable.SF_itemWeight, 1f);
                attributeArray.recycle();

                // These locals hide the viewWidth/viewHeight fields, so spacing and offsets are
                // fractions of the screen, not of this view.
                float viewWidth = App.screenWidth;
                float viewHeight = App.screenHeight;

                // item间距
                this.verticalSpacing = (int) (verticalSpacingPercentage * viewHeight);
                this.horizontalSpacing = (int) (horizontalSpacingPercentage * viewWidth);
                // item外框间隙
                this.itemStartX = (int) (itemStartXPercentage * viewWidth);
                this.itemStartY = (int) (itemStartYPercentage * viewHeight);

                this.paddingRight = (int) (paddingRightPercentage * viewWidth);
                this.paddingBottom = (int) (paddingBottomPercentage * viewHeight);

        }

        /**
         * Asks the adapter for a view, passing a recycled item or null, and returns it wrapped in
         * an MScrollViewItem with the current item size and the given index. There are three
         * cases: the view is an item itself, its parent is an item, or it is detached from any
         * other parent and wrapped in a new item carrying the configured backgrounds. A null view
         * from the adapter gives null, and callers then place nothing for that index.
         */
        private MScrollViewItem obtainItem(int index) {
                View convertView = adapter.getView(index, getRecycleItem());
                if (convertView == null)
                        return null;
                MScrollViewItem item = null;
                if (convertView instanceof MScrollViewItem) {
                        item = (MScrollViewItem) convertView;
                } else {
                        ViewParent parent = convertView.getParent();
                        if (parent instanceof MScrollViewItem) {
                                item = (MScrollViewItem) parent;
                        } else {
                                // addView on the new item requires the view to have no parent;
                                // removeAllViews also drops any siblings in the old parent.
                                if (parent != null)
                                        ((ViewGroup) parent).removeAllViews();
                                item = new MScrollViewItem(getContext());
                                item.setNormalBackgroundResource(itemNormalBackground);
                                item.setFocusedBackgroundResource(itemFocusedBackground);
                                item.addView(convertView);
                        }
                }

                // item定长
                item.width = itemWidth;
                item.height = itemHeight;
                item.index = index;

                // This view calls addView on the item later, so the item is detached from any
                // parent it still has.
                ViewParent parent = item.getParent();
                if (parent != null)
                        ((ViewGroup) parent).removeAllViews();

                // New items start at the unfocused alpha, matching other unfocused items.
                if (nonfocusedAlpha != 0f) {
                        ViewAnimations.fade(item, 1f, nonfocusedAlpha, 0);
                }

                return item;
        }

        /**
         * Keeps at most three items for reuse and drops the rest. Focus is cleared so a reused
         * item is not found by findFocusedItem.
         */
        private void recycleItem(MScrollViewItem item) {
                if (recycledItems.size() < 3) {
                        item.clearFocus();
                        recycledItems.add(item);
                }
        }

        /**
         * Scrolls so the item's centre meets the view's centre, and sets the visible range to the
         * target before refilling children. For example, horizontally with scrollX 0, width 1000,
         * and item left 1200 and width 300, offset = 1200 - (0 + 500 - 150) = 850, giving a range
         * of 850 to 1850. A positive offset drops leading children and fills trailing ones, a
         * negative one does the reverse, and zero leaves the children unchanged.
         */
        private void scrollToItem(MScrollViewItem item, int duration) {

                int start, offset;
                if (orientation == HORIZONTAL) {
                        start = getScrollX();
                        offset = (int) (item.left - (start + viewWidth * 0.5 - item.width * 0.5f));
                        visibleStart = start + offset;
                        visibleEnd = visibleStart + viewWidth;
                } else {
                        start = getScrollY();
                        offset = (int) (item.top - (start + viewHeight * 0.5 - item.height * 0.5f));
                        visibleStart = start + offset;
                        visibleEnd = visibleStart + viewHeight;
                }

                // The Scroller's x axis carries the scroll in both orientations, and computeScroll
                // applies it to Y when vertical.
                scroller.startScroll(start, 0, offset, 0, duration);
                invalidate();
                if (offset > 0) {
                        ArrayList<MScrollViewItem> children = new ArrayList<MScrollViewItem>();
                        int position, slide;
                        if (orientation == HORIZONTAL) {
                                position = getScrollX();
                                slide = horizontalSpacing;
                        } else {
                                position = getScrollY();
                                slide = verticalSpacing;
                        }
                        // Scanning from the first child, children whose far edge plus spacing is
                        // still before the current scroll position are collected, and the scan
                        // stops at the first child that reaches it. They are removed after the
                        // scan, so the loop's indices stay valid.
                        for (int i = 0, count = getChildCount(); i < count; i++) {
                                MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                                if ((orientation == HORIZONTAL ? child.right : child.bottom) + slide >= position)
                                        break;
                                children.add(child);
                        }
                        for (int i = 0, count = children.size(); i < count; i++) {
                                MScrollViewItem child = children.get(i);
                                removeView(child);
                                recycleItem(child);
                        }
                        // firstIndex and headEdge follow the new first child so fillLeading can
                        // later extend from it.
                        if (getChildCount() > 0) {
                                MScrollViewItem first = (MScrollViewItem) getChildAt(0);
                                firstIndex = first.index;
                                if (orientation == HORIZONTAL)
                                        headEdge = first.left;
                                else
                                        headEdge = first.top;
                        }

                        // visibleEnd already points at the target, so fillTrailing adds items up
                        // to where the scroll will end.
                        fillTrailing();
                } else if (offset < 0) {
                        // Trailing children are removed before leading ones are added, so the
                        // count of attached items stays close to what fits.
                        recycleItemsAfter();
                        fillLeading();
                }
        }

        /**
         * Called for data changes. It does nothing before the first nonzero measure; after that it
         * reloads the count. If the run reaches past the new end, it clears all children and
         * scroll state so the run restarts at index 0; otherwise the attached items stay and only
         * the trailing side is filled.
         */
        final void refreshAdapter() {
                if (!laidOut) {
                        return;
                }

                // With no adapter, the previous itemCount is kept.
                if (adapter != null) {
                        itemCount = adapter.getCount();
                }

                // For example, with items attached up to index 7 and a count that shrinks to 5, 7
                // >= 5 resets everything; an empty run (-1) never triggers this.
                if (lastIndex >= itemCount) {
                        removeAllViews();
                        scrollTo(0, 0);
                        firstIndex = -1;
                        lastIndex = -1;
                        headEdge = 0;
                        tailEdge = 0;
                }

                if (orientation == HORIZONTAL) {
                        visibleStart = getScrollX();
                        visibleEnd = visibleStart + viewWidth;
                } else {
                        visibleStart = getScrollY();
                        visibleEnd = visibleStart + viewHeight;
                }

                fillTrailing();
        }

        /**
         * True while the slot before the run ends inside the visible range: for example, headEdge
         * 300, spacing 20 and visibleStart 0 give 280 > 0, so fillLeading adds another item. The
         * item count is checked by the caller, not here.
         */
        private boolean hasItemsBefore() {
                if (orientation == HORIZONTAL) {
                        int padding = headEdge - horizontalSpacing;
                        return padding > visibleStart;
                } else {
                        int padding = headEdge - verticalSpacing;
                        return padding > visibleStart;
                }
        }

        /**
         * Mirror of hasItemsBefore: for example, tailEdge 900, spacing 20 and visibleEnd 1000 give
         * 920 < 1000, so the next item would start inside the range.
         */
        private boolean hasItemsAfter() {
                if (orientation == HORIZONTAL) {
                        int padding = tailEdge + horizontalSpacing;
                        return padding < visibleEnd;
                } else {
                        int padding = tailEdge + verticalSpacing;
                        return padding < visibleEnd;
                }
        }

        /**
         * Scanning back from the last child, removes children whose near edge minus spacing lies
         * beyond the current scroll position plus the view's length, and stops at the first child
         * still inside. The measure is the current scroll position, not visibleStart, so it uses
         * the range as it is before the animation moves.
         */
        private void recycleItemsAfter() {
                ArrayList<MScrollViewItem> children = new ArrayList<MScrollViewItem>();
                int position, slide, size;
                if (orientation == HORIZONTAL) {
                        position = getScrollX();
                        slide = horizontalSpacing;
                        size = viewWidth;
                } else {
                        position = getScrollY();
                        slide = verticalSpacing;
                        size = viewHeight;
                }
                for (int i = getChildCount() - 1; i >= 0; i--) {
                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                        if ((orientation == HORIZONTAL ? child.left
                                        : child.top) - slide <= position + size)
                                break;
                        children.add(child);
                }
                for (int i = 0, count = children.size(); i < count; i++) {
                        MScrollViewItem child = children.get(i);
                        removeView(child);
                        recycleItem(child);
                }
                // If every child was removed, lastIndex and tailEdge keep their old values.
                if (getChildCount() > 0) {
                        MScrollViewItem last = (MScrollViewItem) getChildAt(getChildCount() - 1);
                        lastIndex = last.index;
                        if (orientation == HORIZONTAL)
                                tailEdge = last.right;
                        else
                                tailEdge = last.bottom;
                }
        }

        /**
         * Prepends items at child index 0, each one spacing before headEdge, until adapter index 0
         * or the start of the range is reached, so children stay in adapter-index order. A null
         * item uses up its index without moving headEdge, and the next lower index takes that
         * position.
         */
        private void fillLeading() {
                MScrollViewItem putView;
                if (orientation == HORIZONTAL) {
                        while (firstIndex > 0 && hasItemsBefore()) {
                                putView = obtainItem(--firstIndex);
                                if (putView != null) {
                                        putView.right = headEdge - horizontalSpacing;
                                        putView.left = putView.right - putView.width;
                                        putView.top = itemStartY;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView, 0);
                                        headEdge = putView.left;
                                }
                        }
                } else {
                        while (firstIndex > 0 && hasItemsBefore()) {
                                putView = obtainItem(--firstIndex);
                                if (putView != null) {
                                        putView.left = itemStartX;
                                        putView.right = putView.left + putView.width;
                                        putView.bottom = headEdge - verticalSpacing;
                                        putView.top = putView.bottom - putView.height;
                                        addView(putView, 0);
                                        headEdge = putView.top;
                                }
                        }
                }
        }

        private MScrollViewItem getRecycleItem() {
                // Reuses the oldest stored item first; returns null when none is stored.
                return recycledItems.isEmpty() ? null : recycledItems.remove(0);
        }

        /**
         * Appends items after tailEdge until the last adapter index or the end of the visible
         * range. Index 0 is anchored at itemStartX (or itemStartY) rather than after tailEdge,
         * which places the first item of an empty run. For example, with offset 40, width 300 and
         * spacing 20, items 0, 1 and 2 start at 40, 360 and 680.
         */
        private void fillTrailing() {
                int total = itemCount;
                MScrollViewItem putView;
                if (orientation == HORIZONTAL) {
                        while (lastIndex < total - 1 && hasItemsAfter()) {
                                putView = obtainItem(++lastIndex);
                                if (putView != null) {
                                        if (putView.index == 0) {
                                                putView.left = itemStartX;
                                        } else {
                                                putView.left = tailEdge + horizontalSpacing;
                                        }
                                        putView.right = putView.left + putView.width;
                                        putView.top = itemStartY;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView);
                                        tailEdge = putView.right;
                                }
                        }
                } else {
                        while (lastIndex < total - 1 && hasItemsAfter()) {
                                putView = obtainItem(++lastIndex);
                                if (putView != null) {
                                        if (putView.index == 0) {
                                                putView.top = itemStartY;
                                        } else {
                                                putView.top = tailEdge + verticalSpacing;
                                        }
                                        putView.left = itemStartX;
                                        putView.right = putView.left + putView.width;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView);
                                        tailEdge = putView.bottom;
                                }
                        }
                }
        }

        /**
         * Linear scan that returns null when no attached child is itself focused.
         */
        private MScrollViewItem findFocusedItem() {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                        MScrollViewItem view = (MScrollViewItem) getChildAt(i);
                        if (view.isFocused())
                                return view;
                }

                return null;
        }

        /**
         * Expects a focused child, since current.index is read after the loop. If the previous
         * index sits directly before the focused child in the child list, focus moves to it.
         * Otherwise that item is built and placed one spacing before the focused item. Returns the
         * newly focused item, or null at index 0 or when the adapter gives no view.
         */
        public final MScrollViewItem focusPrevious() {
                // 焦点移到前一个item

                MScrollViewItem putView, current;

                current = findFocusedItem();

                for (int i = 0, count = getChildCount(); i < count; i++) {
                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                        if (child != current)
                                continue;
                        if (i - 1 >= 0) {
                                putView = (MScrollViewItem) getChildAt(i - 1);
                                // An attached neighbour with a non-adjacent index is passed over,
                                // and the item is built below instead.
                                if (putView.index + 1 != current.index)
                                        continue;
                                if (nonfocusedAlpha != 0f) {
                                        ViewAnimations.fade(current, 1f, nonfocusedAlpha, 0);
                                        ViewAnimations.fade(putView, nonfocusedAlpha, 1f, 0);
                                }
                                current.clearFocus();
                                putView.select();
                                // The duration is in milliseconds and goes to
                                // Scroller.startScroll.
                                scrollToItem(putView, 750);

                                return putView;
                        }
                }

                // The head is re-anchored at the focused item, so the new item goes right before
                // it regardless of what precedes it in the child list.
                firstIndex = current.index;
                if (firstIndex > 0) {
                        putView = obtainItem(--firstIndex);
                        if (putView != null) {

                                if (orientation == HORIZONTAL) {
                                        headEdge = current.left;
                                        putView.right = headEdge - horizontalSpacing;
                                        putView.left = putView.right - putView.width;
                                        putView.top = itemStartY;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView, 0);
                                        headEdge = putView.left;
                                } else {
                                        headEdge = current.top;
                                        putView.bottom = headEdge - verticalSpacing;
                                        putView.top = putView.bottom - putView.height;
                                        putView.left = itemStartX;
                                        putView.right = putView.left + putView.width;
                                        addView(putView, 0);
                                        headEdge = putView.top;
                                }
                                if (nonfocusedAlpha != 0f) {
                                        ViewAnimations.fade(current, 1f, nonfocusedAlpha, 0);
                                        ViewAnimations.fade(putView, nonfocusedAlpha, 1f, 0);
                                }
                                current.clearFocus();
                                putView.select();
                                scrollToItem(putView, 750);

                                return putView;
                        }
                }

                return null;
        }

        /**
         * Mirror of focusPrevious toward higher indices, with the same focused-child requirement.
         * Returns null at the last index or when the adapter gives no view.
         */
        public final MScrollViewItem focusNext() {
                // 焦点移到后一个item

                MScrollViewItem putView, current;

                current = findFocusedItem();

                for (int i = 0, count = getChildCount(); i < count; i++) {
                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                        if (child != current)
                                continue;
                        if (i + 1 < count) {
                                putView = (MScrollViewItem) getChildAt(i + 1);
                                if (putView.index - 1 != current.index)
                                        continue;
                                if (nonfocusedAlpha != 0f) {
                                        ViewAnimations.fade(current, 1f, nonfocusedAlpha, 0);
                                        ViewAnimations.fade(putView, nonfocusedAlpha, 1f, 0);
                                }
                                current.clearFocus();
                                putView.select();
                                scrollToItem(putView, 750);
                                // Compares with adapter.getCount() rather than the cached
                                // itemCount, and fires on either path once focus reaches the last
                                // index.
                                if (scrollListener != null
                                                && putView.index == adapter.getCount() - 1)
                                        scrollListener.onAction();

                                return putView;
                        }
                }

                // The tail is re-anchored at the focused item, so the new item goes right after
                // it.
                lastIndex = current.index;
                if (lastIndex < itemCount - 1) {
                        putView = obtainItem(++lastIndex);
                        if (putView != null) {

                                if (orientation == HORIZONTAL) {
                                        tailEdge = current.right;
                                        putView.left = tailEdge + horizontalSpacing;
                                        putView.right = putView.left + putView.width;
                                        putView.top = itemStartY;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView);
                                        tailEdge = putView.right;
                                } else {
                                        tailEdge = current.bottom;
                                        putView.left = itemStartX;
                                        putView.right = putView.left + putView.width;
                                        putView.top = tailEdge + verticalSpacing;
                                        putView.bottom = putView.top + putView.height;
                                        addView(putView);
                                        tailEdge = putView.bottom;
                                }
                                if (nonfocusedAlpha != 0f) {
                                        ViewAnimations.fade(current, 1f, nonfocusedAlpha, 0);
                                        ViewAnimations.fade(putView, nonfocusedAlpha, 1f, 0);
                                }
                                current.clearFocus();
                                putView.select();
                                scrollToItem(putView, 750);

                                if (scrollListener != null
                                                && putView.index == adapter.getCount() - 1)
                                        scrollListener.onAction();

                                return putView;
                        }
                }

                return null;
        }

        /**
         * Steps the Scroller each frame and applies its x value to the scroll axis, invalidating
         * until the Scroller finishes. Negative values are clamped: for example, centring item 0
         * in a view wider than the item gives a negative target, and the scroll stops at 0.
         */
        @Override
        public void computeScroll() {
                if (scroller.computeScrollOffset()) {
                        int x = scroller.getCurrX();
                        if (x < 0)
                                x = 0;
                        if (orientation == HORIZONTAL)
                                scrollTo(x, 0);
                        else
                                scrollTo(0, x);
                        invalidate();
                }
        }

        public MScrollViewItem getCurrentFocus() {
                return findFocusedItem();
        }

        /**
         * Places children at the coordinates stored on each item and ignores this view's own
         * bounds; the scroll offset shifts those content coordinates on screen.
         */
        @Override
        protected void onLayout(boolean changed, int left,
                        int top, int right, int bottom) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                        child.layout(child.left, child.top,
                                        child.right, child.bottom);
                }
        }

        /**
         * Computes the item size from the measured size, starts loading on the first nonzero
         * measure, measures every child at exactly the item size, and then gives focus to
         * currentIndex when no child holds it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec,
                        int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();

                if (orientation == HORIZONTAL) {
                        visibleStart = getScrollX();
                        visibleEnd = visibleStart + viewWidth;
                } else {
                        visibleStart = getScrollY();
                        visibleEnd = visibleStart + viewHeight;
                }

                // By default an item fills the view minus the leading offset and the trailing
                // padding on both axes.
                itemWidth = viewWidth - this.itemStartX - paddingRight;
                itemHeight = viewHeight - this.itemStartY - paddingBottom;

                if (viewWidth != 0 && viewHeight != 0) {
                        // For example, horizontally with aspectRatio 1.5, height 600, itemStartY
                        // 40 and paddingBottom 20, itemHeight is 540 and itemWidth is 810. With
                        // aspectRatio 0 and widthRatio 0.25 on a width of 1920, itemWidth is 480.
                        // The vertical branch divides by the ratio instead.
                        if (orientation == HORIZONTAL) {
                                if (aspectRatio == 0f) {
                                        if (widthRatio != 1f) {
                                                itemWidth = (int) (viewWidth * widthRatio);
                                        }
                                } else {
                                        itemWidth = (int) (itemHeight * aspectRatio);
                                }
                        } else {
                                if (aspectRatio == 0f) {
                                        if (widthRatio != 1f) {
                                                itemHeight = (int) (viewHeight * widthRatio);
                                        }
                                } else {
                                        itemHeight = (int) (itemWidth / aspectRatio);
                                }
                        }
                }

                // This runs before children are measured and after the item size is set, so items
                // that refreshAdapter builds take this pass's size and are measured below.
                if (!laidOut && viewWidth > 0 && viewHeight > 0) {
                        laidOut = true;
                        refreshAdapter();
                }

                int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth,
                                MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight,
                                MeasureSpec.EXACTLY);
                for (int i = 0, count = getChildCount(); i < count; i++) {
                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                        child.measure(widthSpec, heightSpec);
                }

                // 没有获得焦点的item时，聚焦到当前item
                if (getChildCount() > 0 && findFocusedItem() == null) {
                        int index = currentIndex;
                        if (laidOut) {
                                MScrollViewItem current = findFocusedItem();
                                if (current != null) {
                                        current.clearFocus();
                                        if (nonfocusedAlpha != 0f)
                                                ViewAnimations.fade(current, 1f, nonfocusedAlpha, 0);
                                }

                                // Looks for currentIndex among the attached children.
                                MScrollViewItem putView = null;
                                for (int i = 0, count = getChildCount(); i < count; i++) {
                                        MScrollViewItem child = (MScrollViewItem) getChildAt(i);
                                        if (child.index == index) {
                                                putView = child;
                                                break;
                                        }
                                }

                                // currentIndex is not attached, so the attached items are dropped
                                // and it starts a new run, placed by formula from the start
                                // offset. Example: offset 40, gap 20, width 300, index 3 gives
                                // left 1000.
                                if (putView == null) {
                                        // recycleItem keeps at most three of these; removeAllViews
                                        // then detaches all of them.
                                        for (int i = 0, count = getChildCount(); i < count; i++)
                                                recycleItem((MScrollViewItem) getChildAt(i));
                                        removeAllViews();
                                        firstIndex = lastIndex = index;
                                        putView = obtainItem(index);
                                        if (putView != null) {
                                                if (orientation == HORIZONTAL) {
                                                        putView.left = itemStartX + (horizontalSpacing + putView.width) * index;
                                                        putView.right = putView.left + putView.width;
                                                        putView.top = itemStartY;
                                                        putView.bottom = putView.top + putView.height;
                                                        addView(putView);
                                                        // The new run holds this item alone, so both ends
                                                        // of the tracked range are set from it.
                                                        if (index >= lastIndex) {
                                                                lastIndex = index;
                                                                tailEdge = putView.right;
                                                        }
                                                        if (index <= firstIndex) {
                                                                firstIndex = index;
                                                                headEdge = putView.left;
                                                        }
                                                } else {
                                                        putView.top = itemStartY + (verticalSpacing + putView.height) * index;
                                                        putView.bottom = putView.top + putView.height;
                                                        putView.left = itemStartX;
                                                        putView.right = putView.left + putView.width;
                                                        addView(putView);
                                                        if (index >= lastIndex) {
                                                                lastIndex = index;
                                                                tailEdge = putView.bottom;
                                                        }
                                                        if (index <= firstIndex) {
                                                                firstIndex = index;
                                                                headEdge = putView.top;
                                                        }
                                                }
                                        }
                                }
                                // scrollToItem moves visibleStart and visibleEnd to the range
                                // around this item before the fills run, and its zero duration
                                // requests no gradual animation.
                                if (putView != null) {
                                        if (nonfocusedAlpha != 0f)
                                                ViewAnimations.fade(putView, nonfocusedAlpha, 1f, 0);
                                        putView.select();
                                        putView.requestFocus();
                                        scrollToItem(putView, 0);
                                        // A new run fills the rest of the view on both sides.
                                        fillLeading();
                                        fillTrailing();
                                }
                        }
                }
        }

        /**
         * Points the adapter's listener at dataObserver and notifies it at once, even when the
         * adapter is null.
         */
        public void setAdapter(ItemAdapter adapter) {
                this.adapter = adapter;
                if (adapter != null) {
                        adapter.listener = dataObserver;
                }
                dataObserver.onDataChanged();
        }

        /**
         * Only stores the index; it takes effect in onMeasure when no attached child has focus.
         */
        public void setCurrentItem(int index) {
                currentIndex = index;
        }

        /**
         * Background resources apply only to items that obtainItem wraps after the call.
         */
        public void setItemFocusedBackground(int res) {
                itemFocusedBackground = res;
        }

        public void setItemNormalBackground(int res) {
                itemNormalBackground = res;
        }

        public void setNonfocusedAlpha(float alpha) {
                nonfocusedAlpha = alpha;
        }

        public void setOnScrollListener(ActionListener listener) {
                scrollListener = listener;
        }

        private int itemNormalBackground;
        private int itemFocusedBackground;
        /**
         * Adapter count cached by refreshAdapter; fillTrailing and focusNext bound indices by it.
         */
        private int itemCount;
        /**
         * Holds at most three items; see recycleItem.
         */
        private ArrayList<MScrollViewItem> recycledItems;
        private int currentIndex;
        /**
         * Item size from the last onMeasure, which obtainItem copies onto each item.
         */
        private int itemWidth;
        private int itemHeight;
        private ScrollListener dataObserver;
        private boolean laidOut;
        private Scroller scroller;
        private Paint paint;
        private int paddingRight, paddingBottom;

}
