/*
 * Loads the home page tag list in the background while the loading bar is shown. On success it
 * builds the frame animations, attaches the list adapter and schedules handler messages; on
 * failure it shows the failure view.
 */
package com.belbenex.sf.tv;

import android.view.View;

import java.util.HashMap;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

final class IndexLoadTask extends BackgroundTask {
	final HomePageActivity activity;
	
	IndexLoadTask(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method_name", "tv_scenic_index");
		requestParams.put("is_test", "true");
		
		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", requestParams);
		if (response != null) {
			// A null or empty parsed list counts as failure and leads to -1.
			activity.tagList = BeanParser.parseTags(response);
			if (activity.tagList != null && !activity.tagList.isEmpty()) {
				return 1;
			}
		}
		return -1;
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		// A reload is requested whether or not the load succeeded.
		HomePageActivity.requestReload(activity);
		activity.loadingBar.setVisibility(View.GONE);
		if (resultCode == 1) {
			HomePageActivity.enableSiFangMode(activity);
			// tagCount is set before the adapter is attached, because getCount and the adapter's
			// arrays read it.
			activity.tagCount = activity.tagList.size();
			activity.createAnimations();
			activity.scrollView.setAdapter(activity.listAdapter);
			// Message 2 (frames) is sent at once, message 3 (weather) after 3000 ms and message 1
			// after 6000 ms.
			activity.handler.sendEmptyMessage(2);
			activity.handler.sendEmptyMessageDelayed(3, 3000L);
			activity.handler.sendEmptyMessageDelayed(1, 6000L);
		} else {
			activity.failToastView.setVisibility(View.VISIBLE);
		}
	}
}
