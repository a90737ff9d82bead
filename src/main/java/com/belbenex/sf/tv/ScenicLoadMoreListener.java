package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.view.ActionListener;

final class ScenicLoadMoreListener implements ActionListener
{
	final SiFangListActivity activity;

	ScenicLoadMoreListener(SiFangListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction()
	{
		// page is 1-based. It is raised before loadData, so the
		// request asks for the next page.
		this.activity.page += 1;

		this.activity.loadingBar.setVisibility(View.VISIBLE);
		this.activity.loadData();
	}
}
