/*
 * Fetches tips for a scenic id (method_name tv_scenic_tips) and stores the parsed TipBean directly
 * on the activity from the background thread. Its onPostExecute closes the load sequence: it hides
 * the loading bar, then numbers the tips and zoom pages after those already counted. Only after
 * that does it install scenicHelper on contentScroll.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.bean.TipBean;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;

import java.util.HashMap;

final class TipLoadTask extends BackgroundTask {
	final SiFangContentActivity0 activity;
	private final String sid;

	TipLoadTask(SiFangContentActivity0 activity, String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		int result = -1;

		HashMap params = new HashMap();
		params.put("method_name", "tv_scenic_tips");
		params.put("sid", this.sid);

		ApiClient client = new ApiClient(this.activity
				.getApplicationContext());
		String content = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		// Result -1 means no response, 0 means a reply that parseTip could not turn into a
		// TipBean, and 1 means a parsed TipBean.
		if (content != null) {
			this.activity.tipBean = new TipBean();
			this.activity.tipBean = BeanParser.parseTip(content);
			if (this.activity.tipBean != null)
				result = 1;
			else {
				result = 0;
			}
		}
		return Integer.valueOf(result);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		this.activity.loadingBar.setVisibility(View.GONE);

		// markFirstLoadDone runs for every result, before the pages are numbered.
		SiFangContentActivity0.markFirstLoadDone(this.activity);
		if (r.intValue() == 1) {
			this.activity.tipsFocusId = this.activity.pageCount;
			this.activity.pageCount++;
		}
		// Example: place 1, hotel 2, cater 3, weather 4 and tips 5 leave pageCount at 6, so a
		// non-null web_url gives the zoom page 6.
		if (this.activity.scenic.web_url != null) {
			this.activity.zoomFocusId = this.activity.pageCount;
			this.activity.pageCount++;
		}
		this.activity.contentScroll
				.setAdapter(this.activity.scenicHelper);
		if (r.intValue() == 1)
			return;
	}
}
