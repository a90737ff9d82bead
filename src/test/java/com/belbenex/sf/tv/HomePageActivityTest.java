/*
 * Runs HomePageActivity under Robolectric against a local test server. Expected values come from
 * the file the server answers from, read by data(). Each test starts or stops the server first and
 * builds the activity. It then waits with idleUntil for loads to land. Last it presses keys, sends
 * broadcasts or feeds activity results, and checks fields, views and started intents. Only the
 * exit test looks at a second activity, ExitActivity.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageLoader;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home screen: tag strip, weather header, music, and the exit dialog it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomePageActivityTest {

    /**
     * The path is relative, so it resolves against the working directory, which must be where
     * stubs/ sits.
     */
    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data.json")), "UTF-8"));
    }

    /**
     * Waits up to 10000 ms for siFangMode, which the tests take as the tags having loaded.
     */
    static HomePageActivity homeWithTags() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> home.siFangMode, 10000));
        return home;
    }

    @Test
    public void tagsFillStripWithAnimationsAndRightMovesFocus() throws Exception {
        TestSupport.startServer();
        JSONArray tags = data().getJSONArray("tags");
        HomePageActivity home = homeWithTags();
        // One tag count and one strip child per tag in the data file.
        assertEquals(tags.length(), home.tagCount);
        assertEquals(tags.length(), home.scrollView.getChildCount());
        int frames = tags.getJSONObject(0).getJSONArray("animPics").length();
        // Frames arrive after the tags, so the test waits until the first animation holds as many
        // frames as the first tag's animPics.
        assertTrue(TestSupport.idleUntil(() -> home.animations[0].getNumberOfFrames() == frames, 10000));
        assertEquals(home.animations[0], home.imageViews[0].getDrawable());

        // Right moves focus from index 0 to 1: the new item is focused and the old one no longer.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, home.currentIndex);
        assertTrue(home.breathLayouts[1].isFocused());
        assertFalse(home.breathLayouts[0].isFocused());
    }

    @Test
    public void resumeWithARecycledFrameLoadsTheFramesAgain() throws Exception {
        TestSupport.startServer();
        int frames = data().getJSONArray("tags").getJSONObject(0).getJSONArray("animPics").length();
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        assertTrue(TestSupport.idleUntil(() -> home.siFangMode && home.animations[0].getNumberOfFrames() == frames, 10000));
        // the system took the frame's memory back: recycled, and gone from the cache
        ((BitmapDrawable) home.frames[0][0]).getBitmap().recycle();
        ImageLoader.getInstance().memoryCache.evictAll();

        // Pausing and resuming must see the recycled frame and load the frames again rather than
        // reuse the dead bitmap.
        controller.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> home.animations[0].getNumberOfFrames() == frames, 10000));
        // The rebuilt first frame has a live bitmap, and the image view shows the rebuilt
        // animation.
        assertFalse(((BitmapDrawable) home.animations[0].getFrame(0)).getBitmap().isRecycled());
        assertEquals(home.animations[0], home.imageViews[0].getDrawable());
    }

    @Test
    public void weatherFillsHeaderAndUpThenOkOpensCities() throws Exception {
        TestSupport.startServer();
        JSONObject data = data();
        JSONArray cities = data.getJSONArray("cities");
        JSONObject city = null;
        // Finds the city whose id equals default_city; its name and first temperature are what the
        // header should show.
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getString("id").equals(data.getString("default_city"))) {
                city = cities.getJSONObject(i);
            }
        }
        HomePageActivity home = homeWithTags();
        // The header counts as enabled only once weather has loaded.
        assertTrue(TestSupport.idleUntil(() -> home.headerEnabled, 10000));
        assertEquals(city.getString("name"), home.cityText.getText().toString());
        assertEquals(city.getJSONArray("weather").getJSONObject(0).getString("temperature"),
                home.weatherText.getText().toString());

        // Up moves to the header, and OK there opens CitiesActivity.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_UP);
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CitiesActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void okOnTagOpensItsList() throws Exception {
        TestSupport.startServer();
        JSONObject tag = data().getJSONArray("tags").getJSONObject(0);
        HomePageActivity home = homeWithTags();
        // OK with focus on the first tag opens SiFangListActivity with that tag's id and type in
        // the bundle.
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SiFangListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tag.getString("id"), started.getBundleExtra("bundle").getString("id"));
        assertEquals(tag.getString("type"), started.getBundleExtra("bundle").getString("type"));
    }

    @Test
    public void failedLoadShowsFailTextAndOkRetries() {
        // With the server down the load fails, the fail text shows and siFangMode stays false.
        TestSupport.serverDown();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> home.failToastView.getVisibility() == View.VISIBLE, 10000));
        assertFalse(home.siFangMode);

        // With the server back, OK hides the fail text at once and retries. The retry fills the
        // tags and starts no activity.
        TestSupport.startServer();
        TestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, home.failToastView.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> home.siFangMode && home.tagCount > 0, 10000));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void musicBroadcastPlaysTheUrlGivenForTheOid() throws Exception {
        TestSupport.startServer();
        String oid = data().getJSONArray("scenic").getJSONObject(0).getString("id");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method_name", "tv_music_url");
        params.put("oid", oid);
        // Asks the server for the music address the same way the app would, with method_name
        // tv_music_url and the oid, so the test does not hard-code it.
        String url = new JSONObject(new ApiClient(RuntimeEnvironment.getApplication())
                .post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params)).getString("music_url");
        // What the device would find at that address: a track of four minutes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(240000, 0));

        HomePageActivity home = homeWithTags();
        // The tvmusic.play broadcast with music_oid must lead to playback of that address and a
        // visible progress bar.
        home.sendBroadcast(new Intent("tvmusic.play").putExtra("music_oid", oid));
        assertTrue(TestSupport.idleUntil(() -> home.player != null && home.player.mediaPlayer.isPlaying(), 10000));
        MediaPlayer player = home.player.mediaPlayer;
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(View.VISIBLE, home.musicProgress.getVisibility());
    }

    @Test
    public void exitDialogOtherChoiceClosesItWithoutEndingTheApp() {
        TestSupport.startServer();
        HomePageActivity home = homeWithTags();
        // Back starts ExitActivity for a result instead of finishing home.
        TestSupport.press(home, KeyEvent.KEYCODE_BACK);
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        // Right then OK picks the other choice, which finishes ExitActivity with RESULT_CANCELED.
        TestSupport.press(exit, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

        // Feeding the canceled result back to home leaves it running.
        shadowOf(home).receiveResult(forResult.intent, shadowOf(exit).getResultCode(), null);
        assertFalse(home.isFinishing());
        // Exit's own OK ends the process; the result it sets first closes home.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }
}
