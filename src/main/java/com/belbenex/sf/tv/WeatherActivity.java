/*
 * Shows the weather passed in a "bundle" extra: the update time, the city and today's condition
 * with a day or night icon, then four day columns filled from the first four entries of
 * weatherDataBeans. bindDay fills one column and then increments dayIndex, so the columns must be
 * bound in order 1 to 4. Only the first column gets the highlight colour and a day-or-night icon;
 * later ones always load the day icon. Back finishes the activity, and the other navigation keys
 * are consumed without effect.
 */
package com.belbenex.sf.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.DateUtils;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.MTextView;

import java.util.ArrayList;

public class WeatherActivity extends BaseActivity {

	/**
	 * Replaced in onCreate by the bean's list, which must hold at least four entries for the four
	 * get calls.
	 */
	private ArrayList dailyList = new ArrayList();
	private WeatherBean weatherBean;
	private WeatherDataBean todayData;
	private String updateTime;
	private TextView weatherText;
	private MTextView siteStatusText;
	private TextView weekText1;
	private TextView weekText2;
	private TextView weekText3;
	private TextView weekText4;
	private TextView dateText1;
	private TextView dateText2;
	private TextView dateText3;
	private TextView dateText4;
	private TextView conditionText1;
	private TextView conditionText2;
	private TextView conditionText3;
	private TextView conditionText4;
	private TextView maxTempText1;
	private TextView maxTempText2;
	private TextView maxTempText3;
	private TextView maxTempText4;
	private TextView minTempText1;
	private TextView minTempText2;
	private TextView minTempText3;
	private TextView minTempText4;
	private TextView windText1;
	private TextView windText2;
	private TextView windText3;
	private TextView windText4;
	private ImageView iconView1;
	private ImageView iconView2;
	private ImageView iconView3;
	private ImageView iconView4;
	private ImageView currentIcon;

	/**
	 * Counts the columns bound so far; it is also the day offset shown in each column's date.
	 */
	private int dayIndex = 0;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_weather);
		siteStatusText = (MTextView) findViewById(R.id.tv_site_and_status);
		weatherText = (TextView) findViewById(R.id.tv_weather);
		weekText1 = (TextView) findViewById(R.id.tv_week1);
		weekText2 = (TextView) findViewById(R.id.tv_week2);
		weekText3 = (TextView) findViewById(R.id.tv_week3);
		weekText4 = (TextView) findViewById(R.id.tv_week4);
		dateText1 = (TextView) findViewById(R.id.tv_date1);
		dateText2 = (TextView) findViewById(R.id.tv_date2);
		dateText3 = (TextView) findViewById(R.id.tv_date3);
		dateText4 = (TextView) findViewById(R.id.tv_date4);
		conditionText1 = (TextView) findViewById(R.id.tv_weather1);
		conditionText2 = (TextView) findViewById(R.id.tv_weather2);
		conditionText3 = (TextView) findViewById(R.id.tv_weather3);
		conditionText4 = (TextView) findViewById(R.id.tv_weather4);
		dateText1 = (TextView) findViewById(R.id.tv_date1);
		dateText2 = (TextView) findViewById(R.id.tv_date2);
		dateText3 = (TextView) findViewById(R.id.tv_date3);
		dateText4 = (TextView) findViewById(R.id.tv_date4);
		maxTempText1 = (TextView) findViewById(R.id.tv_tep_max1);
		maxTempText2 = (TextView) findViewById(R.id.tv_tep_max2);
		maxTempText3 = (TextView) findViewById(R.id.tv_tep_max3);
		maxTempText4 = (TextView) findViewById(R.id.tv_tep_max4);
		minTempText1 = (TextView) findViewById(R.id.tv_tep_min1);
		minTempText2 = (TextView) findViewById(R.id.tv_tep_min2);
		minTempText3 = (TextView) findViewById(R.id.tv_tep_min3);
		minTempText4 = (TextView) findViewById(R.id.tv_tep_min4);
		minTempText1 = (TextView) findViewById(R.id.tv_tep_min1);
		minTempText2 = (TextView) findViewById(R.id.tv_tep_min2);
		minTempText3 = (TextView) findViewById(R.id.tv_tep_min3);
		minTempText4 = (TextView) findViewById(R.id.tv_tep_min4);
		windText1 = (TextView) findViewById(R.id.tv_wind1);
		windText2 = (TextView) findViewById(R.id.tv_wind2);
		windText3 = (TextView) findViewById(R.id.tv_wind3);
		windText4 = (TextView) findViewById(R.id.tv_wind4);
		iconView1 = (ImageView) findViewById(R.id.imv_icon1);
		iconView2 = (ImageView) findViewById(R.id.imv_icon2);
		iconView3 = (ImageView) findViewById(R.id.imv_icon3);
		iconView4 = (ImageView) findViewById(R.id.imv_icon4);

		currentIcon = (ImageView) findViewById(R.id.imv_cur_weather);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		weatherBean = bundle.getParcelable("weatherBean");
		dailyList = weatherBean.weatherDataBeans;
		todayData = (WeatherDataBean) dailyList.get(0);
		// Text after the full-width colon
		updateTime = todayData.date.substring(todayData.date
				.indexOf('\uFF1A') + 1);
		updateTime = updateTime.replace(")", "");
		weatherText.setText(updateTime);
		siteStatusText.setText(weatherBean.currentCity +"\n"+todayData.weather);
		// Between 06:00:00 and 18:00:00 the day picture is loaded, otherwise the night picture.
		if (DateUtils.isTimeInRange(DateUtils.currentTime(), "06:00:00",
				"18:00:00"))
			imageLoader.load(currentIcon, new ImageRequest(49f,
					todayData.dayPictureUrl), null);
		else
			imageLoader.load(currentIcon,
					new ImageRequest(49f, todayData.nightPictureUrl), null);
		// Cuts the first entry's date to its first two characters for the week label. It changes
		// the bean itself, so it must come after the update time has been read from the full
		// string.
		todayData.date = todayData.date.substring(0, 2);
		bindDay(todayData, weekText1, dateText1, iconView1, conditionText1,
				maxTempText1, minTempText1, windText1);
		// The todayData field is reused for the later days once the first column is bound.
		todayData = (WeatherDataBean) dailyList.get(1);
		bindDay(todayData, weekText2, dateText2, iconView2, conditionText2,
				maxTempText2, minTempText2, windText2);
		todayData = (WeatherDataBean) dailyList.get(2);
		bindDay(todayData, weekText3, dateText3, iconView3, conditionText3,
				maxTempText3, minTempText3, windText3);
		todayData = (WeatherDataBean) dailyList.get(3);
		bindDay(todayData, weekText4, dateText4, iconView4, conditionText4,
				maxTempText4, minTempText4, windText4);

	}

	private void bindDay(WeatherDataBean todayData, TextView week,
			TextView date, ImageView weatherImg, TextView weatherText,
			TextView maxTempText, TextView minTempText,TextView windText) {
		week.setText(todayData.date);
		// Column n shows the date n days after today, because dayIndex is 0, 1, 2, 3 in binding
		// order.
		date.setText(DateUtils.dateAfterDays(dayIndex));
		weatherText.setText(todayData.weather);
		// Spaces are removed and the text split on "~": "20 ~ 12℃" becomes "20~12℃", so max is
		// "20" plus "℃" and min is "12℃". Text without "~" has no second part, and index 1 throws.
		String temp = todayData.temperature.replace(" ", "");
		String max = temp.split("~")[0] + "℃";
		String min = temp.split("~")[1];
		maxTempText.setText(max);
		minTempText.setText(min);
		windText.setText(todayData.wind);
		// Only the first column uses the time of day to pick its icon and gets the weather_font
		// colour on every text.
		if (dayIndex == 0) {

			if (DateUtils.isTimeInRange(DateUtils.currentTime(), "06:00:00",
					"18:00:00"))
				imageLoader.load(weatherImg, new ImageRequest(50f,
						todayData.dayPictureUrl), null);
			else
				imageLoader.load(weatherImg,
						new ImageRequest(50f, todayData.nightPictureUrl), null);
			
			week.setTextColor(week.getResources().getColor(R.color.weather_font));
			date.setTextColor(date.getResources().getColor(R.color.weather_font));
			weatherText.setTextColor(weatherText.getResources().getColor(R.color.weather_font));
			maxTempText.setTextColor(maxTempText.getResources().getColor(R.color.weather_font));
			minTempText.setTextColor(minTempText.getResources().getColor(R.color.weather_font));
			windText.setTextColor(windText.getResources().getColor(R.color.weather_font));
		} else
			imageLoader.load(weatherImg, new ImageRequest(
					todayData.dayPictureUrl), null);
		dayIndex++;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Navigation keys are consumed on both down and up; only Back does anything, and others
		// return false without going to super.
		if (isNavKey(keyCode)) {
			handled = true;
			if (action == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				} 
			}
		}
		return handled;
	}

}
