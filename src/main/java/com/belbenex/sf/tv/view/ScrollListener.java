package com.belbenex.sf.tv.view;

/**
 * Told when an adapter's items change, so the scroll view lays them out again.
 */
public interface ScrollListener {
	void onDataChanged();
}
