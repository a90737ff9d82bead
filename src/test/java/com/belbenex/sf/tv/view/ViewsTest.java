/*
 * Robolectric tests that exercise the app's custom views one at a time on a landscape 960x540 dp
 * xhdpi screen. Each test builds a view directly and drives it through measure, layout and draw,
 * looper time, focus calls or frame calls. It then checks what that view shows: which child draws
 * last, its background alpha, its focus state, the line counts it reports, the end of its fade, or
 * the positions of its attached children. Two small helpers measure, lay out and draw a group at
 * 200x100 pixels, and make drawables that record when they are drawn.
 */
package com.belbenex.sf.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.belbenex.sf.tv.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The custom views on their own: drawing order, breathing, focus, line count, fade and strip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ViewsTest {

    /**
     * The Robolectric application, used for views that need no window; only the focus test builds
     * an activity, because framework focus is asked of views attached to one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps size in an EXACTLY MeasureSpec for the measure calls below.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Runs measure, layout and draw in the framework's order at 200x100 pixels into a throwaway
     * bitmap, so only the order of the draw calls and any exception they throw matter.
     */
    private static void draw(ViewGroup group) {
        group.measure(exactly(200), exactly(100));
        group.layout(0, 0, 200, 100);
        group.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    /** A drawable that notes its name each time it is drawn. */
    private static ColorDrawable noting(List<String> drawn, String name) {
        // The override skips ColorDrawable's own painting and only records the name, so the list
        // ends up holding the order in which the views drew their drawables.
        return new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(name);
            }
        };
    }

    @Test
    public void frontChildDrawsLastAndStaysDrawableAfterRemovals() {
        MImageViewSwicher switcher = new MImageViewSwicher(context);
        List<String> drawn = new ArrayList<>();
        switcher.firstImage.setImageDrawable(noting(drawn, "first"));
        switcher.secondImage.setImageDrawable(noting(drawn, "second"));
        // Bringing firstImage to the front must make it draw after secondImage, so the list reads
        // second, then first.
        switcher.bringChildToFront(switcher.firstImage);
        draw(switcher);
        assertEquals(List.of("second", "first"), drawn);

        // No assertion follows: each group only has to draw without throwing after both the child
        // brought to front and a child before it have been removed.
        for (ViewGroup group : new ViewGroup[] {new MRelativeLayout(context), new MViewGroup(context)}) {
            View kept = new View(context);
            View middle = new View(context);
            View front = new View(context);
            group.addView(kept);
            group.addView(middle);
            group.addView(front);
            group.bringChildToFront(front);
            group.removeView(middle);
            group.removeView(front);
            draw(group);
        }
    }

    @Test
    public void longerBreathKeepsItsLevelsOnTheCurve() {
        BreathRelativeLayout relative = new BreathRelativeLayout(context);
        // Both layouts need a focused background, since the alpha checked below is read from that
        // drawable.
        relative.setFocusedBackgroundResource(R.drawable.bg_pic_focused);
        relative.setBreathDuration(8000);
        relative.startBreathing();
        // The strip's item is the linear breathing layout; select() starts its breath.
        MScrollViewItem linear = new MScrollViewItem(context);
        linear.setFocusedBackgroundResource(R.drawable.bg_small_pic_focused0);
        linear.setBreathDuration(8000);
        linear.select();
        assertTrue(linear.isFocused());

        // Moves the main looper's clock 6000 ms ahead, which runs the breathing of both layouts;
        // the third argument of each assertion lets the alpha be off by up to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // 6000 of 8000 ms fading from 255: 255 - 0.75^3 x 225 = 160.
        assertEquals(160, relative.getBackground().getAlpha(), 3);
        assertEquals(160, linear.getBackground().getAlpha(), 3);
    }

    @Test
    public void listTakesAndGivesUpFrameworkFocus() {
        // Built through setup so that the list is attached to a real activity window when it asks
        // for focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View other = new View(activity);
        MListView list = new MListView(activity);
        // An empty list cannot take focus.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("a", "b")));
        // Both views can take focus in touch mode too, so requestFocus does not fail when the
        // window is in touch mode; other gives focus somewhere else to go once the list drops it.
        for (View view : new View[] {other, list}) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            root.addView(view, 100, 100);
        }
        activity.setContentView(root);
        // Idling the looper runs the pending layout pass, so the views have sizes before any focus
        // is asked for.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.requestFocus());
        assertTrue(list.isFocused());
        // isFocused and hasFocus must both be false afterwards: the list may not keep focus either
        // on itself or in a child.
        list.clearFocus();
        assertFalse(list.isFocused());
        assertFalse(list.hasFocus());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textViewTellsItsListenerTheNewLineCount() {
        // Native graphics measures text with real fonts, so the 60-pixel width below actually
        // breaks the text into several lines.
        MTextView text = new MTextView(context);
        List<Integer> lines = new ArrayList<>();
        text.setOnLineChangedListener(lines::add);
        text.setText("one two three four five six seven eight nine ten eleven twelve");
        // At 5000 pixels the text fits on one line, so the listener first hears 1; at 60 pixels it
        // wraps, and the listener hears the new count once, which gives [1, n].
        text.measure(exactly(5000), MeasureSpec.UNSPECIFIED);
        text.measure(exactly(60), MeasureSpec.UNSPECIFIED);
        assertTrue(text.getLineCount() > 1);
        assertEquals(List.of(1, text.getLineCount()), lines);
    }

    @Test
    public void finishedCrossFadeStaysOnTheNewPicture() {
        MSurfaceView surface = new MSurfaceView(context);
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A proxy holder that answers lockCanvas with a canvas over frame and returns null for
        // every other call, so drawFrame runs without a real surface.
        surface.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
        // Two pictures are set so that the second replaces the first and a cross-fade between them
        // runs.
        surface.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        surface.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The fade takes 51 frames; a few more come after it.
        for (int i = 0; i < 60; i++) {
            surface.drawFrame();
        }
        // An overlay alpha of 0 after the extra frames means the fade has ended on the new picture
        // and has not started again.
        assertEquals(0, surface.crossfader.overlayPaint.getAlpha());
    }

    @Test
    public void currentItemOutsideTheAttachedRunStartsANewRunOnTheGrid() {
        // The weights come in as attributes, as a layout file would give them; on this 960 dp
        // xhdpi screen the width is 960 x 2 = 1920 pixels, which is the base for the 38 and 19
        // below.
        MScrollView strip = new MScrollView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.paddingLeftWeight, "0.02")
                .addAttribute(R.attr.horizontalSpacingWeight, "0.01")
                .addAttribute(R.attr.itemWeight, "0.25").build());
        // Twenty items; convertView is reused when one is given, so the strip can recycle item
        // views.
        strip.setAdapter(new ItemAdapter() {
            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public View getView(int position, View convertView) {
                return convertView != null ? convertView : new View(context);
            }
        });
        // Index 0 starts at 0.02 x 1920 = 38; items are 250 wide with a gap of 19. The first
        // fill attaches 0..3, so 10 lies far after them, and then 2 before 8..12.
        for (int current : new int[] {10, 2}) {
            // The previous round's current item drops its focus first, so the focused item checked
            // below is the one the new setCurrentItem chose.
            MScrollViewItem focused = strip.getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
            strip.setCurrentItem(current);
            // Nothing draws in this test, so computeScroll, which a draw pass would call, is
            // called by hand after measuring to let the strip attach its items.
            strip.measure(exactly(1000), exactly(200));
            strip.computeScroll();
            assertEquals(current, strip.getCurrentFocus().index);
            MScrollViewItem head = (MScrollViewItem) strip.getChildAt(0);
            // The attached children must form one run of consecutive indices, in order from the
            // head.
            for (int i = 0; i < strip.getChildCount(); i++) {
                MScrollViewItem child = (MScrollViewItem) strip.getChildAt(i);
                assertEquals(head.index + i, child.index);
                // Each item sits at 38 + 269 x index, where 269 is the 250-pixel item plus the
                // 19-pixel gap; index 10 sits at 38 + 2690 = 2728.
                assertEquals(38 + 269 * child.index, child.left);
            }
            // The head of the run must start at or before the scroll position, so the run reaches
            // back to the strip's visible left edge.
            assertTrue(head.left <= strip.getScrollX());
        }
    }
}
