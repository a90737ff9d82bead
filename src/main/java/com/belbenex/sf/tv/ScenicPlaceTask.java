/*
 * Requests the spot's places in the background with method tv_scenic_place, mapping the outcome to
 * 1, 0 or -1. On success the UI thread gives places page 1, which leaves pageCount at 2 for the
 * loads that follow, and collects up to nine picture URLs. Whatever the status, it then starts the
 * hotel load. A failure here changes neither the loading bar nor the toast.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.bean.CaterPicBean;
import com.belbenex.sf.tv.bean.PlaceBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

final class ScenicPlaceTask extends BackgroundTask {
    final SiFangContentActivity_test	activity;
    private ArrayList					results;
    private final String				scenicId;

    ScenicPlaceTask(SiFangContentActivity_test activity, String scenicId) {
        this.activity = activity;
        this.scenicId = scenicId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // pageCount is reset before the request, from the background thread.
        activity.pageCount = 1;
        HashMap requestParams = new HashMap();
        requestParams.put("method_name", "tv_scenic_place");
        requestParams.put("sid", scenicId);
        String response = new ApiClient(activity.getApplicationContext())
                .post(Constants.apiBaseUrl
                        + "/api/private_scenic/scenic.php",
                        requestParams);
        if (response != null) {
            this.results = BeanParser.parsePlace(response);
            if (this.results != null) {
                if (this.results.isEmpty())
                    return Integer.valueOf(0);
                return Integer.valueOf(1);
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
        if (status.intValue() == 1) {
            // The count is set again here: places always take page 1, so placeFocusId is 1 and
            // pageCount is 2.
            activity.pageCount = 1;
            activity.placeFocusId = activity.pageCount;
            activity.pageCount = (1 + activity.pageCount);
            activity.placeBean = ((PlaceBean) this.results.get(0));
            activity.placeTitles = activity.placeBean.placePicBeans;
            if (activity.placeTitles != null) {
                // Place pictures are read as CaterPicBean items.
                for (int i = 0; i < activity.placeTitles
                        .size(); i++)
                    activity.placePicUrls
                            .add(((CaterPicBean) activity.placeTitles.get(i)).pic);
                // This cap uses > 9, which gives the same result as >= 9: 9 URLs give 9, and 10
                // give 9. placePicCount is set only when placeTitles is non-null.
                if (activity.placePicUrls.size() > 9)
                    activity.placePicCount = 9;
                else
                    activity.placePicCount = activity.placePicUrls
                            .size();
            }
        }
        activity.loadHotels(scenicId);
    }
}
