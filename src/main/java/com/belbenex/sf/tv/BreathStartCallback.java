/*
 * Starts the breathing effect of one home list item's layout once that item's background image has
 * loaded; the adapter attaches it only to the item at the current index.
 */
package com.belbenex.sf.tv;

import com.belbenex.sf.tv.view.BreathRelativeLayout;
import com.belbenex.sf.tv.view.OnImageLoadedListener;

final class BreathStartCallback implements OnImageLoadedListener {
	final HomeListAdapter adapter;
	private final BreathRelativeLayout breathLayout;
	
	BreathStartCallback(HomeListAdapter adapter, BreathRelativeLayout breathLayout) {
		this.adapter = adapter;
		this.breathLayout = breathLayout;
	}

	@Override
	public final void onImageLoaded() {
		breathLayout.startBreathing();
	}
}
