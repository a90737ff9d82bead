/*
 * Application subclass that, at startup, opens the app's private SharedPreferences into
 * Constants.prefs, records display size and density in static fields, and puts a logging handler
 * in front of the default uncaught-exception handler. The static metrics are recomputed on every
 * configuration change, so they follow the current display.
 */
package com.belbenex.sf.tv.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.util.Constants;

public class App extends Application
  implements Thread.UncaughtExceptionHandler
{
  public static float density;
  public static int densityDpi;
  /**
   * Stays 1.0 until updateScreenMetrics first runs in onCreate.
   */
  public static float densityScale = 1.0F;
  public static float screenHeight;
  public static float screenInches;
  public static float screenWidth;
  private SharedPreferences preferences;
  private Thread.UncaughtExceptionHandler previousHandler;

  private void updateScreenMetrics()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    // Swap so that the width is always the longer side
    if (screenHeight > screenWidth)
    {
      // Swaps through sums and differences. For 720x1280, width becomes 2000, then height becomes
      // 2000-1280=720, then width becomes 2000-720=1280.
      float height = screenHeight;
      screenWidth += height;
      screenHeight = screenWidth - height;
      screenWidth -= screenHeight;
    }
    density = metrics.density;
    densityDpi = metrics.densityDpi;
    // Diagonal in inches, rounded by rint. For example, 1920x1080 at 160 dpi gives 12 and 6.75
    // inches, 144+45.5625 under the root, about 13.77, which is stored as 14.
    float widthInchesSquared = screenWidth / metrics.xdpi * (screenWidth / metrics.xdpi);
    float heightInchesSquared = screenHeight / metrics.ydpi * (screenHeight / metrics.ydpi);
    screenInches = (float)Math.rint(Math.sqrt(widthInchesSquared + heightInchesSquared));
    // Gives 1.0 at 240 dpi, about 1.33 at 320 dpi and about 0.67 at 160 dpi.
    densityScale = densityDpi / 240.0F;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    updateScreenMetrics();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Constants.prefs = getSharedPreferences(getString(R.string.sp_name), MODE_PRIVATE);
    this.preferences = Constants.prefs;
    updateScreenMetrics();
    // Uncaught throwables are logged, then passed to the previous handler, which ends the process.
    previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    Log.e("00000", "uncaughtException:\n-----------------------");
    throwable.printStackTrace();
    Log.e("00000", "-----------------------");
    if (previousHandler != null)
      previousHandler.uncaughtException(thread, throwable);
  }
}
