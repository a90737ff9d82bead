/*
 * Requests the spot's hotels in the background with method tv_scenic_hotel and the spot id,
 * mapping the outcome to 1, 0 or -1 as the cater and weather tasks do. On the UI thread a success
 * gives hotels the next page number and up to nine picture URLs. The chain then goes on to caters
 * when the scenic bean lists any, or straight to weather otherwise. A -1 status hides the loading
 * bar and shows the failure toast.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.bean.HotelBean;
import com.belbenex.sf.tv.bean.HotelPicBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

final class ScenicHotelTask extends BackgroundTask {
    final SiFangContentActivity_test	activity;
    private ArrayList					results;
    private final String				scenicId;

    ScenicHotelTask(SiFangContentActivity_test activity, String scenicId) {
        this.activity = activity;
        this.scenicId = scenicId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        HashMap requestParams = new HashMap();
        requestParams.put("method_name", "tv_scenic_hotel");
        requestParams.put("sid", scenicId);
        ApiClient apiClient = new ApiClient(
                activity.getApplicationContext());
        String response = apiClient.post(Constants.apiBaseUrl
                + "/api/private_scenic/scenic.php", requestParams);
        if (response != null) {
            this.results = BeanParser.parseHotel(response);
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
        Integer status = (Integer) result;
        SiFangContentActivity_test
                .setScenicLoaded(activity);
        // For contentType "1" the count is reset so hotels take page 1. For other types it keeps
        // what earlier loads left, such as 2 after places.
        if (activity.contentType.equals("1"))
            activity.pageCount = 1;
        if (status.intValue() == 1) {
            // With pageCount 2, hotelFocusId becomes 2 and pageCount becomes 3.
            activity.hotelFocusId = activity.pageCount;
            activity.pageCount = (1 + activity.pageCount);
            SiFangContentActivity_test
                    .setHotelsLoaded(activity);
            activity.hotelBean = ((HotelBean) this.results.get(0));
            activity.hotelTitles = activity.hotelBean.hotelPicBeans;
            if (activity.hotelTitles != null) {
                for (int i = 0; i < activity.hotelTitles.size(); i++)
                    activity.hotelPicUrls.add(((HotelPicBean) activity
                            .hotelTitles.get(i)).pic);
            }
            // The picture count is capped at nine: 9 or more URLs give 9.
            if (activity.hotelPicUrls.size() >= 9)
                activity.hotelPicCount = 9;
            else
                activity.hotelPicCount = activity.hotelPicUrls.size();
        }
        // When the scenic bean lists no caters, no cater request is made and weather is loaded
        // directly.
        if ((activity.scenicBean.scenicCaterBeans == null)
                || (activity.scenicBean.scenicCaterBeans.isEmpty() == true))
            activity
                    .loadWeather(activity, scenicId);
        else
            activity.loadCaters(scenicId);
        // Unlike the cater task, this check does not look at hotelsLoaded.
        if (status.intValue() == -1) {
            activity.loadingBar.setVisibility(View.GONE);
            activity.failToast.setVisibility(View.VISIBLE);
        }
    }
}
