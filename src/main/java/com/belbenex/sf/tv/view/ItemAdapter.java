/*
 * Supplies item views by position and holds a listener for data changes.
 */
package com.belbenex.sf.tv.view;

import android.view.View;

public abstract class ItemAdapter {
	public ScrollListener listener;

	public abstract int getCount();

	public abstract View getView(int position, View convertView);
}
