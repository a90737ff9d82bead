/*
 * Shows a toast-like text window through WindowManager, reusing one view across calls. The first
 * show inflates and adds the view. Later shows, while the view exists, cancel the pending dismiss
 * and only update the text. A nonzero period schedules ToastDismissTask, which removes and clears
 * the shared view.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.belbenex.sf.tv.R;
import com.belbenex.sf.tv.app.App;

public final class ToastHelper {
	static WindowManager windowManager;
	static View toastView;
	private static final Handler handler = new Handler();
	private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

	static final Runnable dismissTask = new ToastDismissTask();

	public static void show(Context context, String text, long period) {
		if (toastView == null) {
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			// The window neither takes focus nor receives touches, so input goes to whatever lies
			// beneath it.
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.RGBA_8888;
			params.windowAnimations = R.style.Toast; // 动画
			params.type = LayoutParams.TYPE_TOAST;
			params.gravity = gravity;
			if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
				// Lifts a bottom-centered toast 72 dp off the bottom edge.
				params.y = (int) (App.density * 72);
			}
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
			windowManager.addView(toastView, params);
		} else {
			handler.removeCallbacks(dismissTask);
		}

		TextView textView = ((TextView) toastView.findViewById(R.id.tv));
		textView.setText(text);
		// With a zero period the toast stays up until a later show with a nonzero period dismisses
		// it.
		if (period != 0) {
			handler.postDelayed(dismissTask, period);
		}
	}
}
