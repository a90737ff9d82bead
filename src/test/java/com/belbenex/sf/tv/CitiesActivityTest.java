/*
 * Opens CitiesActivity against the local test server and waits for the grid to fill. It then moves
 * right once and presses OK, checking which list screen starts and which city its bundle carries.
 * The grid's size and first name are also checked against the server's city list.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belbenex.sf.tv.view.MGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cities grid from the stand-in, and OK on a city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class CitiesActivityTest {

    @Test
    public void gridFillsAndOkOpensThatCitysList() {
        TestSupport.startServer();
        // The activity gets a bundle extra with nothing in it.
        Intent intent = new Intent().putExtra("bundle", new Bundle());
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        MGridLayout grid = (MGridLayout) activity.findViewById(R.id.Grid_layout);
        // The grid fills only after the load finishes, so the test waits up to 10000 ms for its
        // first child.
        assertTrue(TestSupport.idleUntil(() -> grid.getChildCount() > 0, 10000));
        assertEquals(6, grid.getChildCount());
        assertEquals("北京", ((TextView) grid.getChildAt(0)).getText().toString());

        // One step right moves from the first city to the second, whose name the started bundle
        // must carry.
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Robolectric records started intents instead of launching them, and this returns the
        // latest.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiFangListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("杭州", started.getBundleExtra("bundle").getString("city"));
    }
}
