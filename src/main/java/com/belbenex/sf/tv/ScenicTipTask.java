/*
 * Loads one scenic spot's tips for SiFangContentActivity_test. A background POST sends method_name
 * tv_scenic_tips with the spot's sid, and the reply is parsed into activity.tipBean. On the UI
 * thread the task then hides the loading bar, reports the load finished and, when tips arrived,
 * counts one more content page. The status code links the two phases, while the parsed bean is
 * handed over through the activity field.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.bean.TipBean;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.Constants;

import java.util.HashMap;

// 加载注意事项信息的后台任务
final class ScenicTipTask extends BackgroundTask {

	final SiFangContentActivity_test activity;
	/**
	 * The spot id sent as the sid parameter; it stays fixed for the task's life.
	 */
	private final String sid;

	ScenicTipTask(SiFangContentActivity_test activity,
			String sid) {
		this.activity = activity;
		this.sid = sid;
	}

	/**
	 * Runs off the UI thread and writes activity.tipBean directly. Returns -1 when the request
	 * gives null, 0 when parsing gives null, and 1 when tips were parsed.
	 */
	@Override
	protected final Object doInBackground(Object... paramVarArgs) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method_name", "tv_scenic_tips");
		requestParams.put("sid", sid);

		String response = new ApiClient(activity.getApplicationContext())
				.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php",
						requestParams);

		Integer status = -1;
		if (response != null) {
			activity.tipBean = new TipBean();
			activity.tipBean = BeanParser.parseTip(response);
			// Status 0 means a reply arrived but parseTip gave null, which leaves tipBean null as
			// well.
			status = (activity.tipBean != null) ? 1 : 0;
		}

		return status;
	}

	@Override
	protected final void onPreExecute() {
	}

	/**
	 * The loading bar is hidden and tips are shown whatever the result. Only on 1 is a page added:
	 * with 3 pages, tipsFocusId becomes 3 and pageCount 4. Setting the adapter again makes the
	 * list read the new count.
	 */
	@Override
	protected final void onPostExecute(Object paramObject) {
		Integer status = (Integer) paramObject;
		activity.loadingBar.setVisibility(View.GONE);

		SiFangContentActivity_test.setLoadFinished(activity);

		if (status == 1) {
			// The new tips page takes the index equal to the old count, so it is recorded before
			// the count grows.
			activity.tipsFocusId = activity.pageCount;
			activity.pageCount += 1;
		}

		activity.contentScrollView.setAdapter(activity.contentAdapter);
	}
}
