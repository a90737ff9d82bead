package com.belbenex.sf.tv.view;

/**
 * Forwards every data-change callback to refreshAdapter on the owning scroll view.
 */
final class ScrollCallbackAdapter implements ScrollListener {
	final MScrollView scrollView;

	ScrollCallbackAdapter(MScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onDataChanged() {
		scrollView.refreshAdapter();
	}
}
