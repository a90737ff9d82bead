package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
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

    private static AlbumActivity open(String base, int index) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picsUrlArray", new ArrayList<>(Arrays.asList(
                base + "/files/blue.png", base + "/files/teal.png", base + "/files/green.png")));
        bundle.putInt("index", index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("bundle", bundle);
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, intent).create().start().resume().get();
        // Laid out by hand rather than shown: the focused thumbnail breathes, and each breath step
        // posts the next at once, so an idle looper never returns.
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return a;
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
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imv_arrow_left).getVisibility());

        SiFangContentActivity0Test.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2/3", page(a));
        assertEquals(base + "/files/teal.png@1080w", a.session.viewRequests.get(picture));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imv_arrow_left).getVisibility());
    }

    @Test
    public void opensAtIndexAndStripHidesShowsAndBackCloses() {
        String base = TestSupport.startServer();
        AlbumActivity a = open(base, 2);
        assertEquals("3/3", page(a));
        SiFangContentActivity0Test.key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("3/3", page(a));

        SiFangContentActivity0Test.key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(a.albumShown);
        SiFangContentActivity0Test.key(a, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(a.albumShown);

        SiFangContentActivity0Test.key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }
}
