package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.DateUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The weather screen: today and four day columns from the WeatherBean it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class WeatherActivityTest {

    private static WeatherDataBean day(String date, String weather, String temperature, String wind) {
        WeatherDataBean day = new WeatherDataBean();
        day.date = date;
        day.weather = weather;
        day.temperature = temperature;
        day.wind = wind;
        day.dayPictureUrl = Constants.apiBaseUrl + "/files/sun.png";
        day.nightPictureUrl = Constants.apiBaseUrl + "/files/night.png";
        return day;
    }

    private static WeatherBean weather() {
        WeatherBean bean = new WeatherBean();
        bean.currentCity = "杭州";
        bean.weatherDataBeans = new ArrayList();
        bean.weatherDataBeans.add(day("周三 12月16日 (实时：3℃)", "晴", "8 ~ 1℃", "北风微风"));
        bean.weatherDataBeans.add(day("周四", "多云", "9 ~ 2℃", "东风3-4级"));
        bean.weatherDataBeans.add(day("周五", "小雨", "7 ~ 3℃", "南风"));
        bean.weatherDataBeans.add(day("周六", "阴", "6 ~ 0℃", "西风"));
        return bean;
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsTodayAndFourColumnsAndBackCloses() {
        TestSupport.startServer();
        Bundle bundle = new Bundle();
        bundle.putParcelable("weatherBean", weather());
        Intent intent = new Intent().putExtra("bundle", bundle);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();

        assertEquals("杭州\n晴", text(activity, R.id.tv_site_and_status));
        assertEquals("3℃", text(activity, R.id.tv_weather));
        assertEquals("周三", text(activity, R.id.tv_week1));
        assertEquals("周六", text(activity, R.id.tv_week4));
        assertEquals(DateUtils.dateAfterDays(0), text(activity, R.id.tv_date1));
        assertEquals(DateUtils.dateAfterDays(3), text(activity, R.id.tv_date4));
        assertEquals("多云", text(activity, R.id.tv_weather2));
        assertEquals("9℃", text(activity, R.id.tv_tep_max2));
        assertEquals("2℃", text(activity, R.id.tv_tep_min2));
        assertEquals("小雨", text(activity, R.id.tv_weather3));
        assertEquals("西风", text(activity, R.id.tv_wind4));
        int highlight = activity.getResources().getColor(R.color.weather_font);
        assertEquals(highlight, ((TextView) activity.findViewById(R.id.tv_tep_max1)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) activity.findViewById(R.id.tv_tep_max2)).getCurrentTextColor());

        TestSupport.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
