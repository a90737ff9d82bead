/*
 * Loads one page of scenic beans off the main thread and merges it into SiFangListActivity.
 * doInBackground posts the request and reduces the reply to a state; onPostExecute then updates
 * the list, itemCount and page on the main thread.
 */
package com.belbenex.sf.tv;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BeanParser;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.view.ItemAdapter;

final class ScenicListTask extends BackgroundTask
{
	private ArrayList scenics;

	final SiFangListActivity activity;

	ScenicListTask(SiFangListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// 添加请求参数
		HashMap commitData = new HashMap();
		commitData.put("method_name", "tv_scenic_list");
		// A non-null city is sent as "city"; otherwise itemId is sent as "tag".
		if (this.activity.city != null)
			commitData.put("city", this.activity.city);
		else
			commitData.put("tag", this.activity.itemId);
		commitData.put("page", "" + this.activity.page);

		ApiClient client = new ApiClient(this.activity.getApplicationContext());

		String response = client.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php",
				commitData);

		// The state is 1 for a non-empty page, 0 for an empty parsed list, and -1 for a null
		// response or a null parse result.
		if (response != null) {
			scenics = BeanParser.parseScenic(response);
			if (scenics != null)
				return !scenics.isEmpty() ? 1 : 0;
		}
		return -1;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Integer state = (Integer) result;

		this.activity.loadingBar.setVisibility(View.GONE);
		SiFangListActivity.markLoadFailed(this.activity);

		if (state == 1)
		{
			SiFangListActivity.markScenicReady(this.activity);

			// Page 1 replaces the list; later pages are appended to it.
			if (this.activity.page == 1)
			{
				this.activity.itemCount = 0;

				this.activity.scenicBeans.clear();
			}

			this.activity.scenicBeans.addAll(this.scenics);

			// itemCount is the adapter's count, so it must be updated after addAll and
			// before the listener runs.
			this.activity.itemCount = this.activity.scenicBeans.size();

			ItemAdapter adapter = this.activity.adapter;

			if (adapter.listener != null)
			{
				adapter.listener.onDataChanged();
			}

		}

		if (state == 0)
		{
			SiFangListActivity.markScenicReady(this.activity);

			this.activity.showShortToast("没有更多信息了，看看其他吧。");

			// After an empty page the counter steps back, but not below 1, so the next load-more
			// asks for the same page again. E.g. if page 3 is empty, page becomes 2 and the
			// listener raises it to 3 again.
			this.activity.page -= 1;
			if (this.activity.page <= 0)
				this.activity.page = 1;
		}
		// A failed request shows toastText and rolls page back the same way.
		if (state == -1)
		{
			this.activity.toastText.setVisibility(View.VISIBLE);
			this.activity.page -= 1;
			if (this.activity.page <= 0)
				this.activity.page = 1;
		}
	}
}
