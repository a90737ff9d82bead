/*
 * Common base for the app's activities. onCreate takes the shared preferences from Constants,
 * reads the login flag and user id, gets the ImageLoader singleton and keeps the screen on.
 * onResume re-reads the preferences, so values saved by other activities show up on return.
 * Subclasses must call super.onCreate before using prefs, userId or imageLoader, and pause and
 * resume are also reported to StatService.
 */
package com.belbenex.sf.tv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.ImageLoader;
import com.belbenex.sf.tv.view.ToastHelper;

public class BaseActivity extends Activity
{

    public SharedPreferences prefs;

    public String userId;

    public ImageLoader imageLoader;

    public boolean loggedIn;

    public BaseActivity()
    {
    }

    /**
     * Needs prefs set first, as onCreate does. An empty or missing stored id becomes null, so
     * callers can test userId against null for the case of no user.
     */
    private void loadPrefs()
    {
        this.loggedIn = this.prefs.getBoolean(Constants.keyHasAuthAccount, false);
        this.userId = this.prefs.getString(Constants.keyUserId, "");
        if (this.userId.equals(""))
        {
            this.userId = null;
        }
    }

    /**
     * True for nine keys: escape, back, enter, center, the four arrows and power. Subclasses use
     * it to decide which keys they consume.
     */
    public static boolean isNavKey(int keyCode)
    {
        return (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK
            || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
            || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP)
            || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || keyCode == KeyEvent.KEYCODE_POWER);
    }

    public final void showToast(String value)
    {
        ToastHelper.show(getApplication(), value, 1500L);
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is ignored;
     * saveBoolean works the same way.
     */
    public final void saveString(String key, String value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void saveBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Uses the same 1500 ms as showToast, while showLongToast uses 3000 ms.
     */
    public final void showShortToast(String value)
    {
        ToastHelper.show(getApplication(), value, 1500L);
    }

    public final void showLongToast(String value)
    {
        ToastHelper.show(getApplication(), value, 3000L);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.prefs = Constants.prefs;
        loadPrefs();
        this.imageLoader = ImageLoader.getInstance();
        // 开启屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this);
        loadPrefs();
    }
}
