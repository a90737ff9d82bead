/*
 * Opens SiFangContentActivity_test with a bundle built the way the list screen builds one.
 * intent() fetches the first page of a tag's list and the weather list through ApiClient and
 * BeanParser, taking the spot at a position and the first weather entry. open() waits until
 * contentScrollView has a focused page and presses RIGHT once to hide the guide, so tests start on
 * page 0 and page on with pageTo. One test edits the server's parsed data by reflection and
 * restores it in a finally block; the others check page ids, card texts and how the picture
 * carousels' indexes change over time.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.view.MImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The second detail screen, opened with a spot of the stand-in's first tag as the list opens a detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SiFangContentActivity_testTest {

    /** The spot at position of tag 1's first page, the default city's weather, and the spot's type. */
    private static SiFangContentActivity_test open(int position) {
        return open("1", position);
    }

    private static SiFangContentActivity_test open(String tag, int position) {
        SiFangContentActivity_test activity = Robolectric.buildActivity(SiFangContentActivity_test.class,
                intent(tag, position)).setup().get();
        // A page gets focus only after the load has set the pages, so paging before this would
        // find nothing to move to.
        assertTrue(TestSupport.idleUntil(() -> activity.contentScrollView.getCurrentFocus() != null, 10000));
        // the first key only takes the guide away
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        return activity;
    }

    private static Intent intent(String tag, int position) {
        ApiClient client = new ApiClient(RuntimeEnvironment.getApplication());
        String url = Constants.apiBaseUrl + "/api/private_scenic/scenic.php";
        HashMap params = new HashMap();
        params.put("method_name", "tv_scenic_list");
        params.put("tag", tag);
        params.put("page", "1");
        // get(position) throws IndexOutOfBoundsException when the first page holds fewer spots.
        ScenicBean spot = (ScenicBean) BeanParser.parseScenic(client.post(url, params)).get(position);
        // The same map is cleared and reused, so the weather call carries only method_name.
        params.clear();
        params.put("method_name", "weather");
        Bundle bundle = new Bundle();
        bundle.putParcelable("ScenicBean", spot);
        // Only the first weather entry is passed on in the bundle.
        bundle.putParcelable("weatherBean", (WeatherBean) BeanParser.parseWeather(client.post(url, params)).get(0));
        bundle.putString("type", spot.type);
        return new Intent(RuntimeEnvironment.getApplication(), SiFangContentActivity_test.class)
                .putExtra("bundle", bundle);
    }

    private static void pageTo(SiFangContentActivity_test activity, int page) {
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The check polls because the page change can finish after the key event is handled;
        // getCurrentFocus() must not be null by then.
        assertTrue(TestSupport.idleUntil(() -> activity.contentScrollView.getCurrentFocus().index == page, 5000));
    }

    @Test
    public void placeSpotPagesFillWithItsTexts() {
        TestSupport.startServer();
        SiFangContentActivity_test activity = open(2); // 漓江: place, hotel, weather and tips pages
        assertEquals("从桂林到阳朔的八十三公里水路，两岸奇峰倒影，竹筏点点。", activity.descriptionView.getText().toString());
        pageTo(activity, 1);
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN); // opens the place card
        assertEquals(View.VISIBLE, activity.placeTextView.getVisibility());
        assertEquals("石壁上的纹理像九匹形态各异的骏马。", activity.placeTextView.getText().toString());
        // Pages 2 to 4 are hotel, weather and tips, one RIGHT each, and their texts are read only
        // after all of them have been paged through.
        for (int page = 2; page <= 4; page++)
            pageTo(activity, page);

        assertEquals("露台正对漓江。", activity.hotelTextView.getText().toString());
        String weather = ((TextView) activity.findViewById(R.id.tv_city_and_status)).getText().toString();
        assertTrue(weather, weather.startsWith("桂林\n"));
        assertEquals("竹筏游建议选上午，光线好，倒影清楚。", activity.tipsTextView.getText().toString());
    }

    @Test
    public void spotsWithoutHotelsPageTheirCaters() {
        TestSupport.startServer();
        SiFangContentActivity_test activity = open("3", 0); // 南锣鼓巷: caters and no hotels
        assertTrue(TestSupport.idleUntil(() -> activity.loadFinished, 10000));
        pageTo(activity, 1);
        assertEquals("文宇奶酪", ((TextView) activity.contentScrollView.getCurrentFocus()
                .findViewById(R.id.tv_name_content)).getText().toString());
        assertEquals("双皮奶和奶酪滑嫩香甜。", activity.caterTextView.getText().toString());
        // Without hotels the cater page takes id 1, giving the four pages counted below.
        assertEquals(1, activity.caterFocusId);
        assertEquals(4, activity.pageCount); // summary, cater, weather, tips
        // its two pictures take turns on the card
        assertTrue(TestSupport.idleUntil(() -> activity.caterPicIndex == 1, 15000));

        // 宽窄巷子: places and caters, no hotels: the caters follow the place page
        SiFangContentActivity_test other = open("3", 2);
        assertTrue(TestSupport.idleUntil(() -> other.loadFinished, 10000));
        assertEquals(1, other.placeFocusId);
        assertEquals(2, other.caterFocusId);
        assertEquals(3, other.weatherFocusId);
    }

    @Test
    public void placeWithoutPicturesStillGetsItsPage() throws Exception {
        TestSupport.startServer();
        // 漓江's place, its pictures taken away in the stand-in for this test
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonObject place = ((JsonObject) data.get(TestSupport.server)).getAsJsonArray("scenic").get(2)
                .getAsJsonObject().getAsJsonArray("place").get(0).getAsJsonObject();
        // The removed pics element is kept so the finally block can put it back;
        // TestSupport.server is a static field, so later tests can reach the same object.
        JsonElement pictures = place.remove("pics");
        place.add("pics", new JsonArray());
        try {
            SiFangContentActivity_test activity = open(2);
            pageTo(activity, 1);
            // With an empty picture list the place page still gets id 1 and shows the place name.
            assertEquals("九马画山", ((TextView) activity.contentScrollView.getCurrentFocus()
                    .findViewById(R.id.tv_name_content)).getText().toString());
        } finally {
            place.add("pics", pictures);
        }
    }

    @Test
    public void carouselMovesToTheNextPicture() {
        TestSupport.startServer();
        SiFangContentActivity_test activity = open(0); // 西湖: its hotel page has three pictures
        pageTo(activity, activity.hotelFocusId);
        // The carousel replaces the view held in slot0Current, so a change in identity shows that
        // it moved.
        MImageView first = activity.slot0Current;

        assertTrue(TestSupport.idleUntil(() -> activity.slot0Current != first, 15000));
        assertEquals(1, activity.hotelPicIndex);
        // tip_a marks the dot of the picture on show and tip_c the others, so after one move dot 1
        // is tip_a and dot 0 is tip_c.
        assertEquals(R.drawable.tip_a, shadowOf(activity.hotelDotImages[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tip_c, shadowOf(activity.hotelDotImages[0].getDrawable()).getCreatedFromResId());
        // and keeps moving, and so do the surface pictures behind: the hotel's third, past the
        // end of the two-picture cater list that shares their index
        assertTrue(TestSupport.idleUntil(() -> activity.hotelPicIndex == 2 && activity.pageIndex == 2, 15000));
    }

    @Test
    public void okAfterAFailedPlaceLoadLoadsThePlacesAgain() {
        TestSupport.startServer();
        // The intent is built while the full server answers, before apiBaseUrl points at the
        // failing one.
        Intent intent = intent("1", 2); // 漓江: places and hotels
        // the place call fails; the hotel call after it waits, so no page has focus yet
        Constants.apiBaseUrl = TestSupport.serve(1, 500, 0, "");
        SiFangContentActivity_test activity = Robolectric.buildActivity(SiFangContentActivity_test.class, intent)
                .setup().get();
        // scenicLoaded becomes true even though the place call failed, and place_name stays null.
        assertTrue(TestSupport.idleUntil(() -> activity.scenicLoaded, 10000));
        assertNull(activity.placeBean.place_name);

        TestSupport.startServer();
        // RIGHT only hides the guide; OK then loads the places again from the restarted server.
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // takes the guide away
        TestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestSupport.idleUntil(() -> activity.placeBean.place_name != null, 10000));
        assertEquals("九马画山", activity.placeBean.place_name);
    }
}
