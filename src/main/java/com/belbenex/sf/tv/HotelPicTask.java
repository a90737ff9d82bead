package com.belbenex.sf.tv;

import android.graphics.Bitmap;

import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.BitmapLoader;

/**
 * Fetches one picture off the main thread and gives it to activity.hotelSurfaceView, then posts
 * message 10 to loadHandler after 3 seconds.
 */
final class HotelPicTask extends BackgroundTask
{
	final SiFangContentActivity_test activity;

	HotelPicTask(SiFangContentActivity_test activity)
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

		this.activity.hotelSurfaceView.setBitmap(bitmap);
		this.activity.loadHandler.sendEmptyMessageDelayed(10, 3000L);
	}
}
