/*
 * Loads the city list from the scenic API in the background and stores it on the cities activity.
 * On the main thread it then hides the loading bar and either shows the cities or shows the
 * failure text.
 */
package com.belbenex.sf.tv;

import android.view.View;

import java.util.HashMap;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

final class CitiesLoadTask extends BackgroundTask {
	final CitiesActivity activity;
	
	CitiesLoadTask(CitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method_name", "tv_scenic_city");
		
		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", requestParams);
		if (response != null) {
			// A null or empty parsed list counts as failure and falls through to -1.
			activity.cities = BeanParser.parseCities(response);
			if (activity.cities != null && !activity.cities.isEmpty()) {
				return 1;
			}
		}
		return -1;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		// loadFailed is set and the loading bar closes on success and failure alike; dataReady gates it.
		activity.setLoadFailed();
		activity.loadingBar.setVisibility(View.GONE);
		if (resultCode == 1) {
			activity.setDataReady();
			activity.showCities();
		}
		// Only 1 and -1 are returned, so exactly one of the two branches runs.
		if (resultCode == -1) {
			activity.loadFailText.setVisibility(View.VISIBLE);
		}
	}
}
