/*
 * Frees a drawable's bitmap on a pool thread. run first lowers its thread to background priority,
 * then recycles the bitmap if the drawable still holds one.
 */
package com.belbenex.sf.tv.view;

import android.graphics.Bitmap;
import android.os.Process;

final class BitmapRecycleTask implements Runnable {
	final RecyclableBitmapDrawable drawable;

	BitmapRecycleTask(RecyclableBitmapDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		final Bitmap bitmap = drawable.getBitmap();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
