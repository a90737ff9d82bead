/*
 * Fetches the catering list for a scenic id by posting method_name tv_scenic_cater to scenic.php.
 * It reduces the reply to -1 (no response or unparsable), 0 (empty list) or 1 (entries found).
 * Back on the UI thread it gives the catering page the next page index and copies the first
 * entry's picture URLs into cateringPicUrls. It then hands off to loadWeather, which keeps the
 * load chain going whatever the result.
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

final class CaterLoadTask extends BackgroundTask {
	final SiFangContentActivity0 activity;
	private final String sid;
	/**
	 * Set by doInBackground and read in onPostExecute; it is non-null and non-empty whenever the
	 * result is 1, so get(0) there cannot fail.
	 */
	private ArrayList caters;

	CaterLoadTask(SiFangContentActivity0 activity, String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		int result = -1;

		HashMap params = new HashMap();
		params.put("method_name", "tv_scenic_cater");
		params.put("sid", this.sid);

		ApiClient client = new ApiClient(this.activity
				.getApplicationContext());
		String content = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		if (content == null) {
			return Integer.valueOf(result);
		}
		this.caters = BeanParser.parseCater(content);
		if (this.caters == null) {
			return Integer.valueOf(result);
		}

		result = this.caters.isEmpty() ? 0 : 1;
		return Integer.valueOf(result);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		SiFangContentActivity0.markNeedsReload(this.activity);
		// A pageType "1" spot without hotels loads its caters first: page 0 is the summary, so they
		// take page 1. A pageType "2" spot's places have already taken it.
		if (this.activity.pageType.equals("1") && (this.activity.scenic.scenicHotelBeans == null
				|| this.activity.scenic.scenicHotelBeans.isEmpty())) {
			this.activity.pageCount = 1;
		}
		if (r.intValue() == 1) {
			// Example: pageType "1" with no hotels resets pageCount to 1, so caters get focus id 1
			// and pageCount becomes 2.
			this.activity.cateringFocusId = this.activity.pageCount;
			this.activity.pageCount++;
			SiFangContentActivity0.markDataLoaded(this.activity);
			this.activity.caterBean = ((CaterBean) this.caters.get(0));
			this.activity.secondUrlList = this.activity.caterBean.caterPicBeans;
			if (this.activity.secondUrlList != null) {
				for (int i = 0; i < this.activity.secondUrlList.size(); i++) {
					this.activity.cateringPicUrls
							.add(((CaterPicBean) this.activity.secondUrlList
									.get(i)).pic);
				}
			}

			// Caps the picture count at 9: 12 URLs give 9, and 4 URLs give 4.
			this.activity.secondPicCount = (this.activity.cateringPicUrls
					.size() >= 9 ? 9 : this.activity.cateringPicUrls.size());
		}

		SiFangContentActivity0.loadWeather(this.activity, this.sid);
		// The failure toast appears only when this request failed and dataLoaded is still false,
		// so a failed catering call alone does not hide content once dataLoaded is set.
		if (r.intValue() != -1 || this.activity.dataLoaded)
			return;
		this.activity.loadingBar.setVisibility(View.GONE);
		this.activity.failToast.setVisibility(View.VISIBLE);
	}
}
