/*
 * Weather step of the chain. It posts method_name tv_scenic_weather and encodes the reply as -1
 * (no response or unparsable), 0 (empty) or 1 (entries). On success the weather page takes the
 * next page index, after whichever place, hotel and catering pages loaded. On failure it hides the
 * loading bar but, unlike the catering and hotel steps, shows no failure toast.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches weather for sid. On success it keeps the first entry's city list, then always continues
 * with loadTips.
 */
final class WeatherLoadTask extends BackgroundTask {
	final SiFangContentActivity0 activity;
	private final String sid;
	private ArrayList weathers;

	WeatherLoadTask(SiFangContentActivity0 activity, String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		int result = -1;

		HashMap params = new HashMap();
		params.put("method_name", "tv_scenic_weather");
		params.put("sid", this.sid);

		ApiClient client = new ApiClient(this.activity
				.getApplicationContext());
		String content = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		if (content == null) {
			return Integer.valueOf(result);
		}
		this.weathers = BeanParser.parseWeather(content);
		if (this.weathers == null) {
			return Integer.valueOf(result);
		}

		result = this.weathers.isEmpty() ? 0 : 1;
		return Integer.valueOf(result);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		if (r.intValue() == 1) {
			// Example: hotels at 1 and caters at 2 leave pageCount at 3, so weather gets 3 and
			// tips start from 4.
			this.activity.weatherFocusId = this.activity.pageCount;
			this.activity.pageCount++;
			this.activity.lastWeatherBean = (WeatherBean) this.weathers.get(0);
			this.activity.loadedWeatherDataList = this.activity.lastWeatherBean.weatherDataBeans;
		}
		// A 0 result leaves the bar to TipLoadTask, which hides it for every result.
		if (r.intValue() == -1)
			this.activity.loadingBar.setVisibility(View.GONE);
		SiFangContentActivity0.loadTips(this.activity, this.sid);
	}
}
