/*
 * Drives MainActivity, the launch screen, through each outcome of its init call against the API
 * server that TestSupport starts. A newer server version shows the update notes; there the D-pad
 * chooses between downloading the package, which ends in an installer intent, and going on to
 * HomePageActivity. An equal version stores the token, shows the day's text and launch image, and
 * goes home by itself; a bare answer also goes home, and no server shows the fail text. State
 * outside the activity, such as the image memory cache and the package versionCode, is set before
 * launch() because the init call starts during setup().
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageLoader;
import com.belbenex.sf.tv.view.RecyclableBitmapDrawable;
import com.belbenex.sf.tv.view.ToastHelperAccess;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launch screen: the init call, the update dialog and download, going on to home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MainTest {

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so idleUntil can call this again and
     * again; it returns false until an activity starts, and also when that activity isn't
     * HomePageActivity.
     */
    static boolean startedHome(MainActivity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && HomePageActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsNotesAndUpdateDownloadsAndOpensInstaller() throws Exception {
        TestSupport.startServer();
        MainActivity a = launch();
        // With the package's default versionCode the server's version counts as newer, so the
        // update layout appears.
        assertTrue(TestSupport.idleUntil(() -> a.updateLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals("   最新版：1.1\n   1.新增城市天气预报\n2.景点音乐随页面播放\n3.修复图片加载缓慢的问题",
                a.updateLogsText.getText().toString());
        // RIGHT moves focus to cancel and LEFT brings it back to update, so CENTER presses update.
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // The installer intent is the sign that the download has finished; by then the bar and its
        // text both read 100 of 100.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        assertEquals(100, a.downloadProgressBar.getProgress());
        assertEquals("100 / 100", a.downloadProgressText.getText().toString());
        Intent installer = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The package is written to the app's private file new_version_apk, and its bytes are
        // compared as text with what the server sends.
        assertEquals("apk 2: 1.1", new String(Files.readAllBytes(
                a.getFileStreamPath("new_version_apk").toPath()), "UTF-8"));
    }

    @Test
    public void failedUpdateDownloadStartsNoInstallerAndGoesHome() {
        String base = TestSupport.startServer();
        MainActivity a = launch();
        assertTrue(TestSupport.idleUntil(() -> a.updateLayout.getVisibility() == View.VISIBLE, 10000));
        // Setting updateUrl after the dialog shows makes the download use a path the server has no
        // file for.
        a.updateUrl = base + "/media/apk/missing.apk"; // the server answers 404
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // A failed download still moves on to home, and the toast shown is the one asking for the
        // current version to be removed and installed again.
        assertTrue(TestSupport.idleUntil(() -> startedHome(a), 10000));
        assertEquals("更新失败，删除当前版本后重新下载安装。", ToastHelperAccess.text());
    }

    @Test
    public void cancelGoesOnToHome() {
        TestSupport.startServer();
        MainActivity a = launch();
        assertTrue(TestSupport.idleUntil(() -> a.updateLayout.getVisibility() == View.VISIBLE, 10000));
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Cancel hides the dialog at once, and the move to home follows.
        assertEquals(View.GONE, a.updateLayout.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> startedHome(a), 3000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalVersionStoresTokenShowsSentenceAndAdThenGoesHome() {
        TestSupport.startServer();
        // An ad download an earlier test left running lands first: a cached ad shows no launch image.
        TestSupport.idleFor(1000);
        // Emptying the memory cache makes the ad load again, so the launch image is set during
        // this test.
        ImageLoader.getInstance().memoryCache.evictAll();
        // versionCode 2 equals the server's version, so the screen takes the no-update branch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        MainActivity a = launch();
        assertTrue(TestSupport.idleUntil(() -> a.launchImage.getDrawable() instanceof RecyclableBitmapDrawable, 10000));
        assertEquals(View.GONE, a.updateLayout.getVisibility());
        // The token from the init answer is now stored in prefs, and the day's text is filled in.
        assertFalse(Constants.prefs.getString(Constants.keyToken, "").isEmpty());
        assertFalse(a.dayText.getText().toString().isEmpty());
        assertTrue(TestSupport.idleUntil(() -> startedHome(a), 8000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void initWithoutAdOrKeysStillGoesHome() {
        // serve() answers every request, up to Integer.MAX_VALUE of them, with status 200 and the
        // bare body {"status":1}; there is no ad, token or version, and the screen must still
        // reach home.
        Constants.apiBaseUrl = TestSupport.serve(Integer.MAX_VALUE, 200, 12, "{\"status\":1}");
        MainActivity a = launch();
        assertTrue(TestSupport.idleUntil(() -> startedHome(a), 8000));
        assertEquals(View.GONE, a.updateLayout.getVisibility());
    }

    @Test
    public void serverDownShowsFailText() {
        // With no server reachable the init call fails: the fail text replaces the loading bar,
        // and after a further idleFor(1000) still no activity has started.
        TestSupport.serverDown();
        MainActivity a = launch();
        assertTrue(TestSupport.idleUntil(() -> a.toastText.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.loadingBar.getVisibility());
        TestSupport.idleFor(1000);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
