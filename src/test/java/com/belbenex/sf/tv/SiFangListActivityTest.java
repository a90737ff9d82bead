package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.view.MScrollView;
import com.belbenex.sf.tv.view.ToastHelperAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scenic list: pages from the stand-in by tag or city, paging on the last row, and OK on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SiFangListActivityTest {

    static SiFangListActivity open(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Intent intent = new Intent().putExtra("bundle", bundle);
        return Robolectric.buildActivity(SiFangListActivity.class, intent).setup().get();
    }

    static MScrollView list(SiFangListActivity activity) {
        return (MScrollView) activity.findViewById(R.id.mscr_list);
    }

    static String focusedTitle(SiFangListActivity activity) {
        return ((TextView) list(activity).getCurrentFocus().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tagShowsFirstPageAndLastRowBringsTheNext() {
        TestSupport.startServer();
        SiFangListActivity activity = open("id", "1");
        assertTrue(TestSupport.idleUntil(() -> list(activity).getCurrentFocus() != null, 10000));
        assertEquals("西湖", focusedTitle(activity));
        assertEquals(3, activity.scenicBeans.size());

        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("漓江", focusedTitle(activity));
        assertEquals(View.VISIBLE,
                list(activity).getCurrentFocus().findViewById(R.id.imv_specil_icon).getVisibility());
        assertTrue(TestSupport.idleUntil(() -> activity.scenicBeans.size() == 6, 10000));
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("象鼻山", focusedTitle(activity));
    }

    @Test
    public void aRowReusedFromATypeTwoSpotLosesItsSpecialIcon() {
        TestSupport.startServer();
        SiFangListActivity activity = open("id", "1");
        assertTrue(TestSupport.idleUntil(() -> list(activity).getCurrentFocus() != null, 10000));
        // the list hands a row scrolled away back to the adapter for another spot
        View row = activity.adapter.getView(2, null); // 漓江, type 2
        assertEquals(View.VISIBLE, row.findViewById(R.id.imv_specil_icon).getVisibility());
        activity.adapter.getView(0, row); // 西湖, type 1
        assertEquals(View.GONE, row.findViewById(R.id.imv_specil_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.view).getVisibility());
    }

    @Test
    public void pagePastTheEndGivesToastAndKeepsPage() {
        TestSupport.startServer();
        SiFangListActivity activity = open("city", "杭州");
        assertTrue(TestSupport.idleUntil(() -> activity.scenicBeans.size() == 3, 10000));
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(TestSupport.idleUntil(() -> "没有更多信息了，看看其他吧。".equals(ToastHelperAccess.text()), 10000));
        assertEquals(1, activity.page);
        assertEquals(3, activity.scenicBeans.size());
    }

    @Test
    public void okOnRowStartsContentWithThatSpot() {
        TestSupport.startServer();
        SiFangListActivity activity = open("id", "2");
        assertTrue(TestSupport.idleUntil(() -> list(activity).getCurrentFocus() != null, 10000));
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiFangContentActivity0.class.getName(), started.getComponent().getClassName());
        Bundle bundle = started.getBundleExtra("bundle");
        bundle.setClassLoader(ScenicBean.class.getClassLoader());
        ScenicBean spot = bundle.getParcelable("ScenicBean");
        assertEquals("八达岭长城", spot.title);
        assertEquals("2", bundle.getString("type"));
    }

    @Test
    public void failedLoadShowsFailTextAndOkRetries() {
        TestSupport.serverDown();
        SiFangListActivity activity = open("id", "3");
        View failText = activity.findViewById(R.id.tv_toast_failload);
        assertTrue(TestSupport.idleUntil(() -> failText.getVisibility() == View.VISIBLE, 10000));

        // UP with nothing listed leaves the list's keys as they were
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);

        TestSupport.startServer();
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, failText.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> list(activity).getCurrentFocus() != null, 10000));
        assertEquals("南锣鼓巷", focusedTitle(activity));
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("锦里", focusedTitle(activity));
    }
}
