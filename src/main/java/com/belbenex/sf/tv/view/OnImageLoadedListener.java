/*
 * Callback invoked when an image view receives a usable bitmap.
 */
package com.belbenex.sf.tv.view;

public interface OnImageLoadedListener {
	void onImageLoaded();
}
