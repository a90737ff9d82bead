/*
 * Opens SiFangContentActivity0 the way the list screen would and checks the details it loads.
 * spot() fetches the first page of a tag's list through the app's ApiClient and BeanParser and
 * picks a ScenicBean by id. open() puts that bean in a bundle together with its type. The activity
 * then loads its details in a chain of calls, and loaded() waits until that chain has focused a
 * page inside contentScroll. Tests press D-pad keys to page right and to open cards with DOWN and
 * OK, then check texts, page focus ids and started intents; in these tests the first key press
 * only hides the guide image.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scenic detail screen against the API stand-in: its load chain, its pages and its keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SiFangContentActivity0Test {

    /** The spot as the list screen hands it on: from tv_scenic_list (tag 1), parsed by the app. */
    private static ScenicBean spot(String id) {
        // Only tag 1's list is searched, so a bare id such as "3" here means the spot with that id
        // in tag 1.
        return spot("1", id);
    }

    private static ScenicBean spot(String tag, String id) {
        HashMap params = new HashMap();
        params.put("method_name", "tv_scenic_list");
        params.put("tag", tag);
        params.put("page", "1");
        String content = new ApiClient(RuntimeEnvironment.getApplication())
                .post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
        // parseScenic yields untyped elements, hence the casts; only page 1 is searched, so an id
        // that isn't on it fails with an AssertionError naming the id.
        for (Object bean : BeanParser.parseScenic(content)) {
            if (((ScenicBean) bean).id.equals(id)) {
                return (ScenicBean) bean;
            }
        }
        throw new AssertionError("no spot " + id);
    }

    private static SiFangContentActivity0 open(ScenicBean scenic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ScenicBean", scenic);
        // The type travels in the bundle under its own key, next to the parcelled bean.
        bundle.putString("type", scenic.type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiFangContentActivity0.class)
                .putExtra("bundle", bundle);
        return Robolectric.buildActivity(SiFangContentActivity0.class, intent).setup().get();
    }

    /** Waits until the chain has set the adapter and the first page has focus. */
    private static void loaded(SiFangContentActivity0 a) {
        // A page inside contentScroll gets focus only once the chain has set the adapter, so a
        // null focus means the chain isn't done.
        assertTrue(TestSupport.idleUntil(() -> a.contentScroll.getCurrentFocus() != null, 10000));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void hotelAndCaterSpotPagesSummaryHotelCaterWeatherAndTips() {
        TestSupport.startServer();
        SiFangContentActivity0 a = open(spot("1"));
        loaded(a);

        // The first broadcast the app sent is the music request for this spot; get(0) throws if
        // nothing was broadcast.
        Intent music = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("tvmusic.play", music.getAction());
        assertEquals("1", music.getStringExtra("music_oid"));
        assertEquals(View.GONE, a.loadingBar.getVisibility());
        assertEquals(View.GONE, a.failToast.getVisibility());
        assertEquals("西湖三面环山，湖中有孤山、白堤、苏堤，四季景色各不相同，是杭州的名片。", text(a.descriptionText));

        // the first key only takes the guide away
        assertEquals(View.VISIBLE, a.guideImage.getVisibility());
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, a.guideImage.getVisibility());
        // index is the page position inside contentScroll; after the guide goes, focus is still on
        // the summary, page 0.
        assertEquals(0, a.contentScroll.getCurrentFocus().index);

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, a.contentScroll.getCurrentFocus().index);
        assertEquals("推窗见湖，步行十分钟到断桥。", text(a.hotelText));
        assertEquals("湖畔客栈", text((TextView) a.contentScroll.getCurrentFocus().findViewById(R.id.tv_name_content)));

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("西湖醋鱼和龙井虾仁值得一尝。", text(a.cateringText));
        assertEquals(2, a.eatTipLayout.getChildCount());

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        View weather = a.contentScroll.getCurrentFocus();
        assertEquals("杭州\n小雨", text((TextView) weather.findViewById(R.id.tv_city_and_status)));
        assertEquals("11℃", text((TextView) weather.findViewById(R.id.tv_weather)));
        assertEquals("14℃", text((TextView) weather.findViewById(R.id.tv_tep_max1)));
        assertEquals("13℃", text((TextView) weather.findViewById(R.id.tv_tep_max2)));
        assertEquals("晴", text((TextView) weather.findViewById(R.id.tv_weather4)));

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("节假日游人多，建议清晨环湖骑行；断桥看雪要趁雪后一早。", text(a.tipsText));
        // Each optional page takes the next id after the summary's 0; a spot with hotels and
        // caters gets hotel 1, cater 2, weather 3, tips 4 and zoom 5, and pageCount, one past the
        // last id, is 6.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), Arrays.asList(0, a.hotelFocusId, a.cateringFocusId,
                a.weatherFocusId, a.tipsFocusId, a.zoomFocusId, a.pageCount));
    }

    @Test
    public void spotsWithoutHotelsPageTheirCaters() {
        TestSupport.startServer();
        SiFangContentActivity0 a = open(spot("3", "14")); // 南锣鼓巷: caters and no hotels
        // firstLoadDone is awaited as well as focus, so paging starts only after the spot's first
        // load has finished.
        assertTrue(TestSupport.idleUntil(() -> a.firstLoadDone, 10000));
        loaded(a);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);

        assertEquals(1, a.contentScroll.getCurrentFocus().index);
        assertEquals("文宇奶酪", text((TextView) a.contentScroll.getCurrentFocus().findViewById(R.id.tv_name_content)));
        assertEquals("双皮奶和奶酪滑嫩香甜。", text(a.cateringText));
        // Without hotels the cater page moves up to id 1 and every later id moves down by one,
        // giving a pageCount of 5.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(a.cateringFocusId, a.weatherFocusId,
                a.tipsFocusId, a.zoomFocusId, a.pageCount));
        // its two pictures take turns on the card
        assertTrue(TestSupport.idleUntil(() -> a.secondPicIndex == 1, 15000));

        // 宽窄巷子: places and caters, no hotels: the caters follow the place page
        SiFangContentActivity0 b = open(spot("3", "16"));
        assertTrue(TestSupport.idleUntil(() -> b.firstLoadDone, 10000));
        // The place page takes id 1, so the caters get 2 and the weather 3.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(b.placeFocusId, b.cateringFocusId, b.weatherFocusId));
    }

    @Test
    public void downThenOkOnHotelCardOpensAlbumWithItsPictures() {
        String base = TestSupport.startServer();
        SiFangContentActivity0 a = open(spot("1"));
        loaded(a);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);

        // DOWN on the focused hotel page opens its card with the hotel text; OK on the open card
        // then starts AlbumActivity.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, a.hotelText.getVisibility());
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Bundle bundle = album.getBundleExtra("bundle");
        // The album gets all three hotel picture URLs, each starting with the server base, and
        // starts at index 0.
        assertEquals(new ArrayList<>(Arrays.asList(base + "/files/blue.png", base + "/files/teal.png",
                base + "/files/green.png")), bundle.getStringArrayList("picsUrlArray"));
        assertEquals(0, bundle.getInt("index"));
    }

    @Test
    public void placeSpotGivesPlacePageWhoseCardOpens() {
        TestSupport.startServer();
        SiFangContentActivity0 a = open(spot("3"));
        loaded(a);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);

        // This spot has places, so the page after the summary is the place page, and the card's
        // name comes from the place data.
        assertEquals(a.placeFocusId, a.contentScroll.getCurrentFocus().index);
        assertEquals("九马画山", text((TextView) a.contentScroll.getCurrentFocus().findViewById(R.id.tv_name_content)));
        assertEquals("石壁上的纹理像九匹形态各异的骏马。", text(a.placeText));
        // DOWN opens the place card, the same way it does on the hotel page.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, a.placeText.getVisibility());
    }

    @Test
    public void upFromSummaryEntersTopBarWhereOkOpensCitiesThenLogin() {
        TestSupport.startServer();
        SiFangContentActivity0 a = open(spot("1"));
        loaded(a);
        // Two UPs leave the summary for the top bar; OK on the item focused there opens the city
        // list, and two RIGHTs further on, OK opens the login screen.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_UP);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_UP);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(CitiesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void okAfterAFailedPlaceLoadLoadsThePlacesAgain() {
        TestSupport.startServer();
        ScenicBean scenic = spot("3"); // 漓江: places and hotels
        // the place call fails; the hotel call after it waits, so no page has focus yet
        Constants.apiBaseUrl = TestSupport.serve(1, 500, 0, "");
        SiFangContentActivity0 a = open(scenic);
        // needsReload marks the failed place load, and placeBean is left without a name.
        assertTrue(TestSupport.idleUntil(() -> a.needsReload, 10000));
        assertNull(a.placeBean.place_name);

        // Starting the server again points apiBaseUrl back at the full API before OK asks for the
        // places again.
        TestSupport.startServer();
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT); // takes the guide away
        // With needsReload set, OK loads the places again instead of acting on a card.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestSupport.idleUntil(() -> a.placeBean.place_name != null, 10000));
        assertEquals("九马画山", a.placeBean.place_name);
    }

    @Test
    public void failedLoadShowsFailText() {
        TestSupport.startServer();
        ScenicBean scenic = spot("1");
        // The spot is fetched while the server is up and the server is stopped afterwards, so only
        // the activity's own calls fail; the chain still focuses a page, and the fail text
        // replaces the loading bar.
        TestSupport.serverDown();
        SiFangContentActivity0 a = open(scenic);
        loaded(a);
        assertEquals(View.VISIBLE, a.failToast.getVisibility());
        assertEquals(View.GONE, a.loadingBar.getVisibility());
    }
}
