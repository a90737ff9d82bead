package com.belbenex.sf.tv.view;

/**
 * A single no-argument callback that carries no scroll position or delta.
 */
public interface ScrollListener {
	void onScroll();
}
