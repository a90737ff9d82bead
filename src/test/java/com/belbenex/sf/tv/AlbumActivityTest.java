/*
 * Drives AlbumActivity under Robolectric with three picture addresses on a local test server. Each
 * test presses keys, then checks the page counter, the left arrow, the image the loader was asked
 * for and albumShown. open builds the bundle the activity reads, picsUrlArray and index, and runs
 * it through setup. page reads the counter text.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album: the picture, "n/N" and the thumbnail strip, moved by the keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AlbumActivityTest {

    /**
     * base is the server root. index is zero-based, so 2 opens the third picture and shows 3/3.
     */
    private static AlbumActivity open(String base, int index) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picsUrlArray", new ArrayList<>(Arrays.asList(
                base + "/files/blue.png", base + "/files/teal.png", base + "/files/green.png")));
        bundle.putInt("index", index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("bundle", bundle);
        // setup() runs create, start and resume, so views and first-picture state are ready on
        // return.
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    private static String page(AlbumActivity a) {
        return ((TextView) a.findViewById(R.id.tv_page)).getText().toString();
    }

    @Test
    public void rightShowsNextPictureAndItsNumber() {
        String base = TestSupport.startServer();
        AlbumActivity a = open(base, 0);
        View picture = a.findViewById(R.id.imv_album);
        assertEquals("1/3", page(a));
        // The first picture has no left arrow.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imv_arrow_left).getVisibility());

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2/3", page(a));
        // The request recorded for the main picture view is the second address with @1080w
        // appended.
        assertEquals(base + "/files/teal.png@1080w", a.imageLoader.viewRequests.get(picture));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imv_arrow_left).getVisibility());
    }

    @Test
    public void opensAtIndexAndStripHidesShowsAndBackCloses() {
        String base = TestSupport.startServer();
        AlbumActivity a = open(base, 2);
        assertEquals("3/3", page(a));
        // Right on the last picture leaves the counter at 3/3; it does not wrap to the first.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("3/3", page(a));

        // Down hides the panel and up shows it again; albumShown follows each press.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(a.albumShown);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(a.albumShown);

        TestSupport.press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }
}
