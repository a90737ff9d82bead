package com.belbenex.sf.tv;

import android.graphics.Bitmap;

import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BitmapLoader;

/**
 * Fetches one picture off the main thread and gives it to activity.caterSurfaceView, then posts
 * message 20 to loadHandler after 3 seconds.
 */
final class CaterPicTask extends BackgroundTask
{
	final SiFangContentActivity_test activity;

	CaterPicTask(SiFangContentActivity_test activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... param)
	{
		String[] params = (String[]) param;

		return BitmapLoader.getBitmap(params[0]);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Bitmap bitmap = (Bitmap) result;

		super.onPostExecute(bitmap);

		this.activity.caterSurfaceView.setBitmap(bitmap);
		this.activity.loadHandler.sendEmptyMessageDelayed(20, 3000L);
	}
}
