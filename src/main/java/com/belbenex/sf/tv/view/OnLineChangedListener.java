/*
 * A single-method callback, so it can be given as a lambda.
 */
package com.belbenex.sf.tv.view;

/**
 * Told by MTextView when its text wraps onto a different number of lines.
 */
public interface OnLineChangedListener {
	void onLineChanged(int lineCount);
}
