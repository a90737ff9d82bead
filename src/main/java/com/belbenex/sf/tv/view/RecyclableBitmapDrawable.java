/*
 * A BitmapDrawable whose bitmap is recycled on a shared cached thread pool once its reference
 * count is zero or below. retain and setInUse adjust the count, and after each change a
 * BitmapRecycleTask is queued if the count is not positive.
 */
package com.belbenex.sf.tv.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RecyclableBitmapDrawable extends BitmapDrawable {
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private int refCount = 0; // retaining + using
	boolean recyclable = true;

	private void scheduleRecycle() {
		if (refCount <= 0) {
			executor.execute(new BitmapRecycleTask(this));
		}
	}

	public final void retain() {
		refCount++;
		scheduleRecycle();
	}

	public final void setInUse(boolean inuse) {
		if (inuse) {
			refCount++;
		} else {
			refCount--;
		}
		scheduleRecycle();
	}

	public RecyclableBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
