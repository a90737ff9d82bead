/*
 * Removes ToastHelper's toast view if it is still attached, then clears it so the next show
 * inflates a new one.
 */
package com.belbenex.sf.tv.view;

final class ToastDismissTask implements Runnable {
	@Override
	public final void run() {
		if (ToastHelper.toastView != null && ToastHelper.toastView.getParent() != null) {
			ToastHelper.windowManager.removeView(ToastHelper.toastView);
			ToastHelper.toastView = null;
		}
		ToastHelper.toastView = null;
	}
}
