/*
 * Fetches weather with a background POST whose method_name is weather, parses the reply with
 * BeanParser.parseWeather and, on the UI side, enables the home header and fills the city and
 * temperature texts. The two phases share two things: the Integer code that doInBackground
 * returns, and the weatherResults field it sets. Nothing on screen is touched unless the code is
 * 1.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads weather. Returns 1 only for a non-empty parsed list; on -1 nothing on screen changes.
 */
final class HomeWeatherTask extends BackgroundTask {
	final HomePageActivity activity;
	/**
	 * Untyped because parseWeather returns a raw ArrayList; entries are cast to WeatherBean when
	 * read.
	 */
	private ArrayList weatherResults;
	
	HomeWeatherTask(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A new map on each run, so no parameters carry over between loads.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method_name", "weather");
		
		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", requestParams);
		if (response != null) {
			// weatherResults is set in doInBackground and read in onPostExecute.
			weatherResults = BeanParser.parseWeather(response);
			if (weatherResults != null) {
				return !weatherResults.isEmpty() ? 1 : -1;
			}
		}
		return -1;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns only 1 or -1, so this unboxing never meets null.
		Integer resultCode = (Integer) result;
		if (resultCode == 1) {
			HomePageActivity.enableHeader(activity);
			// Results are appended, so index 0 is this load's first bean only if itemList started
			// empty.
			activity.itemList.addAll(weatherResults);
			activity.weatherBean = (WeatherBean) activity.itemList.get(0);
			activity.weatherList = activity.weatherBean.weatherDataBeans;
			// weatherDataBeans must be non-empty; its first entry supplies the temperature text.
			activity.weatherData = (WeatherDataBean) activity.weatherList.get(0);
			// Both header texts come from the first WeatherBean: its city name and the temperature
			// of its first forecast day.
			activity.cityText.setText(activity.weatherBean.currentCity);
			activity.weatherText.setText(activity.weatherData.temperature);
		}
	}
}
