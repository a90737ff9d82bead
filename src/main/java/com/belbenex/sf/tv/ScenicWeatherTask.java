/*
 * Requests the spot's weather in the background with method tv_scenic_weather, mapping the outcome
 * to 1, 0 or -1. On success the UI thread gives weather the next page number and caches the first
 * WeatherBean and its data items on the activity. The tips load then follows for every status.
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

final class ScenicWeatherTask extends BackgroundTask {
    final SiFangContentActivity_test	activity;
    private ArrayList					results;
    private final String				scenicId;

    ScenicWeatherTask(SiFangContentActivity_test activity, String scenicId) {
        this.activity = activity;
        this.scenicId = scenicId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        HashMap requestParams = new HashMap();
        requestParams.put("method_name", "tv_scenic_weather");
        requestParams.put("sid", scenicId);
        ApiClient apiClient = new ApiClient(
                activity.getApplicationContext());
        String response = apiClient.post(Constants.apiBaseUrl
                + "/api/private_scenic/scenic.php", requestParams);
        if (response != null) {
            this.results = BeanParser.parseWeather(response);
            if (this.results != null) {
                if (!this.results.isEmpty())
                    return Integer.valueOf(1);
                return Integer.valueOf(0);
            }
        }
        return Integer.valueOf(-1);
    }

    @Override
    protected final void onPreExecute() {
    }

    /**
     * No setScenicLoaded call happens here. Only a -1 status hides the loading bar, and no failure
     * toast is shown.
     */
    @Override
    protected final void onPostExecute(Object result) {
        // A 0 status from an empty parse changes nothing here but still leads on to tips.
        Integer status = (Integer) result;
        if (status.intValue() == 1) {
            // Weather comes after the others. For a contentType "2" spot with places, hotels and
            // caters loaded, pages 1 to 3 are already taken, so weatherFocusId is 4 and pageCount
            // becomes 5.
            activity.weatherFocusId = activity.pageCount;
            activity.pageCount = (1 + activity.pageCount);
            activity.cachedWeatherBean = ((WeatherBean) this.results
                    .get(0));
            activity.weatherDataBeanItems = activity.cachedWeatherBean.weatherDataBeans;
        }
        if (status.intValue() == -1)
            activity.loadingBar.setVisibility(View.GONE);
        // Tips load for every status, so a weather failure does not stop the chain.
        SiFangContentActivity_test.loadTips(activity, scenicId);
    }
}
