package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.sf.tv.view.ActionListener;

final class ScenicLoadMoreListener implements ActionListener
{
	final SiFangListActivity activity;

	ScenicLoadMoreListener(SiFangListActivity action)
	{
		this.activity = action;
	}

	@Override
	public final void onAction()
	{
		// initialSelection is the 1-based page number. It is raised before loadData, so the
		// request asks for the next page.
		this.activity.initialSelection += 1;

		this.activity.loadingBar.setVisibility(View.VISIBLE);
		this.activity.loadData();
	}
}
