/*
 * Checks the packages the screens share, each test on its own. The application's start must set
 * preferences and screen metrics, and its uncaught-error handler must pass errors on. A download
 * cut short must not be cached. The bean parsers must read weather, scenic, tags, cities and tips,
 * and weather must survive a Parcel round trip. A no-network broadcast must show a toast. Tests
 * that change global state put it back or set up their own.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.bean.AnimPicsBean;
import com.belbenex.sf.tv.bean.CityBean;
import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.TagBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.receiver.AllBroadcastReceiver;
import com.belbenex.sf.tv.receiver.NetworkActions;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageCache;
import com.belbenex.sf.tv.util.ImageLoader;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.ToastHelperAccess;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The shared packages: the application's start, the parsers and beans, and the receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BaseTest {

    /**
     * A weather reply with a root-level date and one result. That result holds one index entry and
     * two forecast days, and the second day has no picture addresses.
     */
    static final String WEATHER = "{\"date\":\"2026-12-16\",\"results\":[{\"currentCity\":\"杭州\",\"pm25\":\"40\","
            + "\"index\":[{\"title\":\"穿衣\",\"zs\":\"冷\"}],"
            + "\"weather_data\":[{\"date\":\"周三 12月16日 (实时：3℃)\",\"weather\":\"晴\",\"wind\":\"北风\","
            + "\"temperature\":\"8 ~ 1℃\",\"dayPictureUrl\":\"http://h/d.png\",\"nightPictureUrl\":\"http://h/n.png\"},"
            + "{\"date\":\"周四\",\"weather\":\"多云\",\"wind\":\"东风\",\"temperature\":\"9 ~ 2℃\"}]}]}";

    /**
     * Writing through Constants.prefs and reading through the file named by R.string.sp_name must
     * give the same value, so both are one preferences file.
     */
    @Test
    public void appStartGivesPreferencesAndScreenMetrics() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(Constants.prefs);
        Constants.prefs.edit().putString(Constants.keyUserName, "u").commit();
        assertEquals("u", app.getSharedPreferences(app.getString(R.string.sp_name), 0)
                .getString(Constants.keyUserName, null));
        // The qualifiers give 960x540 dp at xhdpi, density 2, hence 1920x1080 pixels.
        assertEquals(1920f, App.screenWidth, 0f);
        assertEquals(1080f, App.screenHeight, 0f);
        assertEquals(2f, App.density, 0f);
    }

    @Test
    public void anUncaughtErrorGoesOnToTheHandlerBeforeTheApp() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] seen = new Throwable[1];
        // Installed before onCreate runs, so the handler the app sets there has this one to hand
        // errors on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen[0] = error);
        try {
            app.onCreate();
            RuntimeException error = new RuntimeException("uncaught");
            Thread thread = new Thread(() -> {
                throw error;
            });
            thread.start();
            // join returns only after the thread has died, and its uncaught error is handled
            // before then, so seen[0] is set by this point.
            thread.join();
            assertSame(error, seen[0]);
        } finally {
            // The earlier handler is restored whatever happens, so later tests keep the usual
            // handling.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aPictureCutShortIsNotKeptOnDisk() {
        // Mounted external storage with registered space, so the loader can try to write the
        // picture to disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // 100 of the 5000 bytes announced, then the connection ends
        String url = TestSupport.serve(Integer.MAX_VALUE, 200, 5000, "x".repeat(100)) + "/files/cut.png";
        ImageLoader.getInstance().load(new ImageView(RuntimeEnvironment.getApplication()),
                new ImageRequest(300.0F, url), null);
        // Gives the cut-short load time to end before the cache is checked.
        TestSupport.idleFor(2000);
        assertNull(ImageCache.getCachedPath(url));
    }

    @Test
    public void weatherParsesWithRootDateAndBothListsAndSurvivesParcel() {
        // parseWeather returns an untyped list, so each entry is cast.
        ArrayList weathers = BeanParser.parseWeather(WEATHER);
        WeatherBean bean = (WeatherBean) weathers.get(0);
        assertEquals("2026-12-16", bean.date);
        assertEquals("杭州", bean.currentCity);
        // One index entry and two days, matching WEATHER.
        assertEquals(1, bean.weatherIndexBeans.size());
        assertEquals(2, bean.weatherDataBeans.size());
        assertEquals("8 ~ 1℃", ((WeatherDataBean) bean.weatherDataBeans.get(0)).temperature);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        // Rewinding to position 0 is needed to read back what was just written; otherwise the read
        // would start after the data.
        parcel.setDataPosition(0);
        WeatherBean copy = parcel.readParcelable(WeatherBean.class.getClassLoader());
        parcel.recycle();
        assertEquals("杭州", copy.currentCity);
        assertEquals(1, copy.weatherIndexBeans.size());
        WeatherDataBean day = (WeatherDataBean) copy.weatherDataBeans.get(0);
        assertEquals("晴", day.weather);
        assertEquals("http://h/n.png", day.nightPictureUrl);
        // The second day survives as well, so the whole day list travels through the Parcel.
        assertEquals("东风", ((WeatherDataBean) copy.weatherDataBeans.get(1)).wind);

        // Input that is not JSON gives null, not an empty list.
        assertNull(BeanParser.parseWeather("not json"));
    }

    @Test
    public void scenicTagsCitiesAndTipParse() {
        // Two scenic entries: the first with two hotels and one cater, the second with neither
        // list.
        ArrayList scenic = BeanParser.parseScenic("{\"scenic\":[{\"id\":\"7\",\"title\":\"西湖\",\"type\":\"1\","
                + "\"hotel\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"cater\":[{\"id\":\"3\"}]},{\"id\":\"8\",\"type\":\"2\"}]}");
        ScenicBean first = (ScenicBean) scenic.get(0);
        assertEquals("西湖", first.title);
        assertEquals(2, first.scenicHotelBeans.size());
        assertEquals(1, first.scenicCaterBeans.size());
        // A spot with no hotel key gets a null list, not an empty one.
        assertNull(((ScenicBean) scenic.get(1)).scenicHotelBeans);

        ArrayList tags = BeanParser.parseTags("{\"tags\":[{\"id\":\"3\",\"type\":\"1\",\"tag_image\":\"http://h/t.png\","
                + "\"animPics\":[{\"url\":\"http://h/a1.png\"},{\"url\":\"http://h/a2.png\"}]}]}");
        TagBean tag = (TagBean) tags.get(0);
        assertEquals("http://h/t.png", tag.tag_image);
        // Frames are read from the raw animPics array into animPicsBeanList in order, so index 1
        // is the second address.
        assertEquals("http://h/a2.png", ((AnimPicsBean) tag.animPicsBeanList.get(1)).url);

        ArrayList cities = BeanParser.parseCities("{\"city\":[{\"id\":\"1\",\"name\":\"杭州\"},{\"id\":\"2\"}]}");
        assertEquals("杭州", ((CityBean) cities.get(0)).name);
        // A city with no name key gets an empty string.
        assertEquals("", ((CityBean) cities.get(1)).name);
        // Broken JSON and JSON without a city key both give null.
        assertNull(BeanParser.parseCities("{"));
        assertNull(BeanParser.parseCities("{\"status\":0}"));

        assertEquals("带伞", BeanParser.parseTip("{\"tips\":\"带伞\"}").tips);
    }

    @Test
    public void noNetworkBroadcastShowsToast() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The receiver is called directly with NO_NETWORK_ACTION, with no real broadcast, and must
        // show the toast text checked below.
        new AllBroadcastReceiver().onReceive(app, new Intent(NetworkActions.NO_NETWORK_ACTION));
        assertEquals("网络连接有误", ToastHelperAccess.text());
    }
}
