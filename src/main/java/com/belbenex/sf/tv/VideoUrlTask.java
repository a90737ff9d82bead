/*
 * Stops any playing video, then requests a video URL from the scenic API. On success it hands the
 * URL to the video view; on failure it shows a dialog that cannot be cancelled, whose button stops
 * the video. The outcome is kept in the result field, and the background step returns null.
 */
package com.belbenex.sf.tv;

import android.app.AlertDialog;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.Constants;

final class VideoUrlTask extends BackgroundTask {
	final VideoPlayerActivity activity;
	int result = 1;

	VideoUrlTask(VideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	private Void fetchVideoUrl() {
		// Heap limit in megabytes; for example, 536870912 bytes gives 512.
		String memory = String.valueOf(Runtime.getRuntime().maxMemory() / 1048576L);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activityName", "VideoPlayerActivity");
		params.put("method_name", "tv_video_url");
		// Every request asks for this same oid.
		params.put("oid", "21981");
		params.put("device_mem", memory);

		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		if (!"".equals(response) && response != null) {
			try {
				JSONObject resultJson = new JSONObject(response);
				int status = resultJson.optInt("status");
				
				// The URL is read from the music_url key; a missing key throws and gives -2.
				activity.videoUrl = resultJson.getString("music_url");

				if (status == 1 && !"".equals(activity.videoUrl)) {
					result = 1;
				} else {
					result = -2;
				}
			} catch (Exception e) {
				System.out.println("Error:tv_video_url");
				result = -2;
			}
		} else {
			result = -2;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchVideoUrl();
	}

	@Override
	protected final void onPreExecute() {
		if (activity.videoView.isPlaying()) {
			activity.videoView.stopVideo();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		switch (this.result) {
		case 1:
			Log.d("video_url#####################", activity.videoUrl);
			activity.videoView.setVideoPath(activity.videoUrl);
			break;

		default: // case -2:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Because the dialog cannot be cancelled, it closes only through its button.
			builder.setTitle("对不起").setMessage("没有请求到播放地址。").setPositiveButton("知道了", new DialogOkListener(this))
					.setCancelable(false).show();
			break;
		}
	}
}
