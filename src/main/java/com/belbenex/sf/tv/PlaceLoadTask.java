/*
 * Fetches the place list for a scenic id (method_name tv_scenic_place). When the list has entries,
 * it makes the place page index 1 and collects the first entry's picture URLs into placePicUrls.
 * Whatever the result, it passes on to loadHotels, leaving any failure display to the later tasks.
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

final class PlaceLoadTask extends BackgroundTask {
	final SiFangContentActivity0 activity;
	private final String sid;
	private ArrayList places;

	PlaceLoadTask(SiFangContentActivity0 activity, String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// This reset happens on the background thread, before the request is sent; onPostExecute
		// sets pageCount to 1 again on success.
		this.activity.pageCount = 1;

		HashMap params = new HashMap();
		params.put("method_name", "tv_scenic_place");
		params.put("sid", this.sid);

		ApiClient client = new ApiClient(this.activity
				.getApplicationContext());
		String content = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		int result = -1;
		if (content == null) {
			return Integer.valueOf(result);
		}
		this.places = BeanParser.parsePlace(content);
		if (this.places == null) {
			return Integer.valueOf(result);
		}

		result = this.places.isEmpty() ? 0 : 1;
		return Integer.valueOf(result);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		SiFangContentActivity0.markNeedsReload(this.activity);
		if (r.intValue() == 1) {
			// So a successful place page always gets focus id 1, and pageCount ends at 2.
			this.activity.pageCount = 1;
			this.activity.placeFocusId = this.activity.pageCount;
			this.activity.pageCount++;
			this.activity.placeBean = ((PlaceBean) this.places.get(0));
			this.activity.thirdUrlList = this.activity.placeBean.placePicBeans;
			if (this.activity.thirdUrlList != null) {
				for (int i = 0; i < this.activity.thirdUrlList.size(); i++) {
					this.activity.placePicUrls
							.add(((CaterPicBean) this.activity.thirdUrlList
									.get(i)).pic);
				}

				// Computed only when thirdUrlList is non-null. Here > 9 caps the same way as the
				// >= 9 in the other tasks, so 10 URLs give 9.
				this.activity.thirdPicCount = (this.activity.placePicUrls
						.size() > 9 ? 9 : this.activity.placePicUrls.size());
			}
		}
		this.activity.loadHotels(this.sid);
	}
}
