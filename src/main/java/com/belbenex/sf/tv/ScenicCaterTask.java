/*
 * Requests the spot's caters in the background by posting method tv_scenic_cater with the spot id,
 * and reduces the outcome to 1 (items parsed), 0 (empty list) or -1 (no response or nothing
 * parsed). On the UI thread a success gives caters the next page number and puts up to nine
 * picture URLs on the activity. Whatever the status, the chain then moves on to the weather load.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.bean.CaterBean;
import com.belbenex.sf.tv.bean.CaterPicBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

final class ScenicCaterTask extends BackgroundTask {
    final SiFangContentActivity_test	activity;
    private ArrayList					results;
    private final String				scenicId;

    ScenicCaterTask(SiFangContentActivity_test activity, String scenicId) {
        this.activity = activity;
        this.scenicId = scenicId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        HashMap requestParams = new HashMap();
        requestParams.put("method_name", "tv_scenic_cater");
        requestParams.put("sid", scenicId);
        ApiClient apiClient = new ApiClient(
                activity.getApplicationContext());
        String response = apiClient.post(Constants.apiBaseUrl
                + "/api/private_scenic/scenic.php", requestParams);
        if (response != null) {
            this.results = BeanParser.parseCater(response);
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

    @Override
    protected final void onPostExecute(Object result) {
        // Every path of doInBackground returns an Integer, so this cast holds.
        Integer status = (Integer) result;
        SiFangContentActivity_test.setScenicLoaded(activity);
        // A contentType "1" spot without hotels loads its caters first: page 0 is the summary, so
        // they take page 1. A contentType "2" spot's places have already taken it.
        if (activity.contentType.equals("1") && (activity.scenicBean.scenicHotelBeans == null
                || activity.scenicBean.scenicHotelBeans.isEmpty())) {
            activity.pageCount = 1;
        }
        if (status.intValue() == 1) {
            // Caters take the current page number and then advance the count: with pageCount 2,
            // caterFocusId becomes 2 and pageCount becomes 3.
            activity.caterFocusId = activity.pageCount;
            activity.pageCount = (1 + activity.pageCount);
            SiFangContentActivity_test.setHotelsLoaded(activity);
            // Only the first parsed CaterBean is used.
            activity.caterBean = ((CaterBean) this.results.get(0));
            activity.caterTitles = activity.caterBean.caterPicBeans;
            if (activity.caterTitles != null) {
                // URLs are appended to caterPicUrls, which is not cleared here.
                for (int i = 0; i < activity.caterTitles.size(); i++)
                    activity.caterPicUrls.add(((CaterPicBean) activity.caterTitles
                            .get(i)).pic);
            }
            // The picture count is capped at nine: 12 URLs give 9, and 5 give 5.
            if (activity.caterPicUrls.size() >= 9)
                activity.caterPicCount = 9;
            else
                activity.caterPicCount = activity.caterPicUrls
                        .size();
        }
        SiFangContentActivity_test.loadWeather(activity, scenicId);
        // The failure toast appears only when hotels were not loaded either, so a spot with hotel
        // pages keeps them even when the cater request fails.
        if ((status.intValue() == -1)
                && (activity.hotelsLoaded == false)) {
            activity.loadingBar.setVisibility(View.GONE);
            activity.failToast.setVisibility(View.VISIBLE);
        }
    }
}
