/*
 * Fetches the hotel list for a scenic id with method_name tv_scenic_hotel, using the same -1/0/1
 * result codes as the other load tasks. On success the hotel page takes the next page index, and
 * the first entry's picture URLs fill hotelPicUrls, capped at 9 for firstPicCount. It then
 * continues the chain with loadCaters when the scenic has catering beans, and otherwise goes
 * straight to loadWeather.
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

final class HotelLoadTask extends BackgroundTask {
	final SiFangContentActivity0 activity;
	private final String sid;
	private ArrayList hotels;

	HotelLoadTask(SiFangContentActivity0 activity, String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		int result = -1;

		HashMap params = new HashMap();
		params.put("method_name", "tv_scenic_hotel");
		params.put("sid", this.sid);

		ApiClient client = new ApiClient(this.activity
				.getApplicationContext());
		String content = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		if (content == null) {
			return Integer.valueOf(result);
		}
		this.hotels = BeanParser.parseHotel(content);
		if (this.hotels == null) {
			return Integer.valueOf(result);
		}

		result = this.hotels.isEmpty() ? 0 : 1;
		return Integer.valueOf(result);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		SiFangContentActivity0.markNeedsReload(this.activity);
		// For pageType "1", hotels are the first page after the summary, so the index restarts at
		// 1. For pageType "2", the place page has already advanced pageCount, for example to 2, so
		// hotels take 2.
		if (this.activity.pageType.equals("1")) {
			this.activity.pageCount = 1;
		}

		if (r.intValue() == 1) {
			this.activity.hotelFocusId = this.activity.pageCount;
			this.activity.pageCount++;
			SiFangContentActivity0.markDataLoaded(this.activity);
			this.activity.hotelBean = ((HotelBean) this.hotels.get(0));
			this.activity.firstUrlList = this.activity.hotelBean.hotelPicBeans;
			if (this.activity.firstUrlList != null) {
				for (int i = 0; i < this.activity.firstUrlList.size(); i++) {
					this.activity.hotelPicUrls
							.add(((HotelPicBean) this.activity.firstUrlList
									.get(i)).pic);
				}
			}

			this.activity.firstPicCount = (this.activity.hotelPicUrls.size() >= 9 ? 9
					: this.activity.hotelPicUrls.size());
		}

		// The catering step is skipped when scenicCaterBeans is null or empty; in either branch,
		// weather is loaded next.
		if ((this.activity.scenic.scenicCaterBeans == null)
				|| (this.activity.scenic.scenicCaterBeans.isEmpty())) {
			SiFangContentActivity0.loadWeather(this.activity, this.sid);
		} else {
			this.activity.loadCaters(this.sid);
		}
		// Unlike CaterLoadTask, the failure toast here does not check dataLoaded.
		if (r.intValue() == -1) {
			this.activity.loadingBar.setVisibility(View.GONE);
			this.activity.failToast.setVisibility(View.VISIBLE);
		}
	}
}
