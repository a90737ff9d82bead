/*
 * Callback interface with a single no-argument action hook.
 */
package com.belbenex.sf.tv.view;

public interface ActionListener {
	void onAction();
}
