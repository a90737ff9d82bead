/*
 * Lets the user pick a city from a grid of six cells per row, or move up to a top bar with a
 * weather button and a login/logout button. onCreate reads an optional weather bean from the
 * intent, fills the top bar with the city and today's temperature, and starts CitiesLoadTask. The
 * flags dataReady and loadFailed, set through setDataReady and setLoadFailed, decide what the keys
 * do. dispatchKeyEvent moves a cell index over the grid, keeping lastCityIndex and rowIndex in
 * step, and enter opens the list, weather, login or logout screen for the current focus.
 */
package com.belbenex.sf.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.bean.CityBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.view.MGridLayout;

import java.util.ArrayList;

public class CitiesActivity extends BaseActivity
{

    /**
     * Index of the focused grid cell, or -1 while the top bar has focus.
     */
    private int cityIndex = 0;

    /**
     * Holds the loaded cities; showCities and the enter handler cast each element to CityBean.
     */
    ArrayList cities;

    /**
     * True while focus is on the top bar buttons instead of the grid.
     */
    private boolean topFocused;

    boolean loadFailed;

    boolean dataReady;

    /**
     * 上一个城市 Index
     */
    private int lastCityIndex = 0;

    /**
     * 当前城市数量
     */
    int cityCount = 21;

    /**
     * 当前行 Index
     */
    private int rowIndex = 0;

    /**
     * 城市的行数
     */
    int rowCount = 0;

    /**
     * 0 for the weather button and 1 for the login/logout button.
     */
    private int buttonIndex = 0;

    private ArrayList weatherDataList;

    private WeatherDataBean todayData;

    private TextView siteText;

    private TextView weatherListText;

    private TextView loginText;

    MGridLayout gridLayout;

    ProgressBar loadingBar;

    TextView loadFailText;

    private RelativeLayout weatherListLayout;

    private RelativeLayout loginLayout;

    private WeatherBean weather;

    /**
     * Highlights cityIndex when it is a valid cell and restores the plain background of
     * lastCityIndex when the two differ. With cityIndex at -1 only the old cell is cleared, which
     * is how focus leaves the grid.
     */
    private void updateCityFocus()
    {
        if (this.cityIndex >= 0 && this.cityIndex < this.cityCount)
        {
            ((TextView)this.gridLayout.getChildAt(cityIndex)).setBackgroundResource(R.drawable.bg_shape_city_selected);
        }

        if (this.lastCityIndex != this.cityIndex)
        {
            ((TextView)this.gridLayout.getChildAt(lastCityIndex)).setBackgroundResource(R.drawable.bg_shape_city);
        }
    }

    public CitiesActivity()
    {

    }

    /*
     * 请求城市列表
     */
    private void loadCities()
    {
        // Each retry creates a new task, so a failed load can be started again from the enter key.
        CitiesLoadTask loader = new CitiesLoadTask(this);
        loader.execute();
    }

    /**
     * After this, enter retries the load instead of acting on focus.
     */
    void setLoadFailed()
    {
        this.loadFailed = true;
    }

    /**
     * After this, arrows and enter act on the grid and top bar.
     */
    void setDataReady()
    {
        this.dataReady = true;
    }

    /*
     * 按城市列表填充网格，每行 6 个
     */
    void showCities()
    {
        // Rows are rounded up: 21 cities give 21 / 6 = 3 full rows plus one row of 3, so rowCount
        // is 4, while 18 cities give exactly 3.
        this.cityCount = this.cities.size();
        this.rowCount = this.cityCount % 6 > 0 ? this.cityCount / 6 + 1 : this.cityCount / 6;
        for (int i = 0; i < this.cityCount; i++)
        {
            // Each inflated item is read back as child i right after being added and cast to
            // TextView. Later code relies on child index matching city index.
            View view = getLayoutInflater().inflate(R.layout.citties_item, null);
            this.gridLayout.addView(view);
            TextView cityText = (TextView)this.gridLayout.getChildAt(i);
            cityText.setText(((CityBean)this.cities.get(i)).name);
            int length = ((CityBean)this.cities.get(i)).name.length();
            // 名字较长时缩小字号
            if (length >= 5)
            {
                // Names of five or more characters shrink to fit a cell: on a screen 1920 wide, a
                // six-character name gets 1920 * 0.08 / 6 = 25.6.
                cityText.setTextSize((float)(App.screenWidth * 0.08 / length));
            }
        }
        ((TextView)this.gridLayout.getChildAt(0)).setBackgroundResource(R.drawable.bg_shape_city_selected);
    }

    /**
     * Moves focus to button 0: the weather button gets the frame and highlight color, and the
     * login button gets a transparent frame and white text.
     */
    private void resetButtonFocus()
    {
        this.buttonIndex = 0;

        weatherListLayout.setBackgroundResource(R.drawable.frame_text);
        weatherListText.setTextColor(weatherListText.getResources()
            .getColor(R.color.font_cwn));

        loginLayout.setBackgroundResource(R.drawable.frame_text_transparency);
        loginText.setTextColor(loginText.getResources().getColor(R.color.white));
    }

    /**
     * Only navigation keys are handled; any other key returns false without going to the default
     * dispatch. Navigation key-up events, and key downs before data is ready other than back and
     * enter, are consumed with no effect.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (isNavKey(keyCode))
        {
            if (action == KeyEvent.ACTION_DOWN)
            {
                // 返回
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    finish();
                    return true;
                }

                // 确认键
                if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                {

                    // While loading, neither flag is set, so enter does nothing.
                    if (this.dataReady)
                    {
                        // Grid focus opens SiFangListActivity with the weather bean and the
                        // focused city's name.
                        if (!this.topFocused)
                        {

                            Intent intent =
                                new Intent(getApplicationContext(),
                                           SiFangListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("weatherBean", weather);
                            bundle.putString("city",
                                             ((CityBean)this.cities.get(this.cityIndex)).name);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                        else
                        {
                            // 天气预报
                            if (this.buttonIndex == 0)
                            {
                                Intent intent =
                                    new Intent(getApplicationContext(),
                                               WeatherActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("weatherBean", weather);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            }
                            else if (this.buttonIndex == 1)
                            {
                                // After login the label holds the stored user name, so any text
                                // other than the login label opens the logout screen.
                                if (!loginText.getText().equals("登录"))
                                {
                                    Intent intent =
                                        new Intent(getApplicationContext(),
                                                   LogoutActivity.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    Intent intent =
                                        new Intent(getApplicationContext(),
                                                   LoginActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                    else if (this.loadFailed)
                    {
                        // Retry: clears the failure, restarts the load and swaps the failure text
                        // for the progress bar.
                        loadCities();
                        loadFailed = false;
                        loadingBar.setVisibility(View.VISIBLE);
                        loadFailText.setVisibility(View.GONE);
                    }

                    return true;
                }

                if (this.dataReady)
                {
                    if (!this.topFocused)
                    {
                        // Saved before moving so updateCityFocus can clear the old cell. It is not
                        // updated while the top bar has focus, so it keeps the city to return to.
                        this.lastCityIndex = this.cityIndex;

                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            if (this.cityIndex < this.cityCount - 1)
                            {
                                this.cityIndex++;
                                // Left and right run across row ends, e.g. right from index 5 goes
                                // to 6 on row 1, and rowIndex follows the new cell.
                                this.rowIndex = (this.cityIndex / 6);
                            }

                        }

                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        {
                            if (this.cityIndex > 0)
                            {
                                this.cityIndex--;
                                this.rowIndex = (this.cityIndex / 6);
                            }

                        }

                        // Down moves six cells, and on reaching the last, shorter row it clamps to
                        // the final city: with 21 cities, index 17 becomes 23 and is clamped to
                        // 20.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            if (this.rowIndex < this.rowCount - 1)
                            {
                                this.rowIndex++;
                                this.cityIndex += 6;

                                if (this.rowIndex == this.rowCount - 1)
                                {
                                    if (this.cityIndex > this.cityCount - 1)
                                    {
                                        this.cityIndex = (this.cityCount - 1);
                                    }
                                }

                            }

                        }

                        // Up from row 0 sends focus to the top bar: cityIndex -1 makes
                        // updateCityFocus clear the old cell, and resetButtonFocus highlights the
                        // weather button.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        {
                            if (this.rowIndex > 0)
                            {
                                this.rowIndex--;
                                this.cityIndex -= 6;
                            }
                            else if (this.rowIndex == 0)
                            {
                                this.cityIndex = -1;
                                updateCityFocus();

                                this.topFocused = true;
                                resetButtonFocus();
                            }

                        }

                        updateCityFocus();
                    }
                    else
                    {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            if (this.buttonIndex == 0)
                            {
                                this.buttonIndex = 1;

                                loginLayout.setBackgroundResource(R.drawable.frame_text);
                                loginText.setTextColor(loginText.getResources()
                                    .getColor(R.color.font_cwn));

                                weatherListLayout.setBackgroundResource(R.drawable.frame_text_transparency);
                                weatherListText.setTextColor(weatherListText.getResources()
                                    .getColor(R.color.white));

                            }
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        {
                            if (this.buttonIndex == 1)
                            {
                                resetButtonFocus();
                            }
                        }
                        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        {
                            // Down returns to the saved city and clears the highlight of whichever
                            // button had focus, leaving buttonIndex at 0 for the next visit.
                            this.topFocused = false;

                            this.cityIndex = this.lastCityIndex;

                            updateCityFocus();
                            switch (this.buttonIndex)
                            {
                            case 0:
                                weatherListLayout.setBackgroundResource(R.drawable.frame_text_transparency);
                                weatherListText.setTextColor(weatherListText.getResources()
                                    .getColor(R.color.white));
                                this.buttonIndex = 0;
                                break;
                            case 1:
                                loginLayout.setBackgroundResource(R.drawable.frame_text_transparency);
                                loginText.setTextColor(loginText.getResources()
                                    .getColor(R.color.white));
                                this.buttonIndex = 0;
                                break;
                            default:
                                break;
                            }

                        }

                    }

                    // Once data is ready, every navigation key down is consumed here.
                    return true;
                }

            }

            result = true;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);

        cities = new ArrayList();

        this.gridLayout = (MGridLayout)findViewById(R.id.Grid_layout);
        this.loadingBar = (ProgressBar)findViewById(R.id.pb_loading_my);
        this.loadFailText = (TextView)findViewById(R.id.tv_toast_failload);
        siteText = (TextView)findViewById(R.id.tv_site);
        weatherListText = (TextView)findViewById(R.id.tv_weather_list);
        loginText = (TextView)findViewById(R.id.tv_login_city);
        weatherListLayout = (RelativeLayout)findViewById(R.id.ln_weather_list);
        loginLayout = (RelativeLayout)findViewById(R.id.ln_login_city);

        // 获得传来的 bundle 数据
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The "bundle" extra must be present, but the weather bean may be absent, in which case
        // the top bar keeps its layout text. When it is present, its first entry is taken as
        // today's.
        weather = bundle.getParcelable("weatherBean");

        if (weather != null)
        {
            this.weatherDataList = weather.weatherDataBeans;
            todayData = (WeatherDataBean)this.weatherDataList.get(0);
            siteText.setText(weather.currentCity);
            weatherListText.setText(todayData.temperature);
        }

        loadCities();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A missing key defaults to the login label, and an empty stored name also falls back to
        // it, so the enter handler treats both as logged out.
        String userName = prefs.getString(Constants.keyUserName, "登录");
        if (!userName.equals(""))
        {
            loginText.setText(userName);
        }
        else
        {
            loginText.setText("登录");
        }
    }

}
