/*
 * Asks the scenic API for one track's URL after releasing any current player. On success it
 * creates a music player bound to the progress bar, attaches seek and completion listeners, and
 * plays the URL on a daemon thread; on failure it hides the progress bar. The outcome is passed
 * through the result field, because the background step always returns null.
 */
package com.belbenex.sf.tv;

import android.view.View;

import com.belbenex.travel.media.audio.player.MusicPlayer;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;

final class MusicUrlTask extends BackgroundTask {
	final HomePageActivity activity;
	private final String oid;
	int result = 1;

	MusicUrlTask(HomePageActivity activity, String oid) {
		this.activity = activity;
		this.oid = oid;
	}

	private Void fetchMusicUrl() {
		// maxMemory is in bytes, so dividing by 1048576 sends megabytes; for example, 268435456
		// becomes 256.
		String memory = "" + (long) (Runtime.getRuntime().maxMemory() / 1048576);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activityName", "HomePageActivity");
		params.put("method_name", "tv_music_url");
		params.put("oid", oid);
		params.put("device_mem", memory);

		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
		if (!"".equals(response) && response != null) {
			try {
				JSONObject resultJson = new JSONObject(response);
				int status = resultJson.optInt("status");

				// getString throws when music_url is missing, and the catch turns that into -2.
				activity.pendingUrl = resultJson.getString("music_url");

				if (status == 1 && !"".equals(activity.pendingUrl)) {
					result = 1;
				} else {
					result = -2;
				}
			} catch (Exception e) {
				System.out.println("Error:tv_music_url");
				result = -2;
			}
		} else {
			result = -2;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchMusicUrl();
	}

	@Override
	protected final void onPreExecute() {
		if (activity.player != null) {
			activity.player.release();
			// The player is cleared before the request, so a failed fetch leaves no player at all.
			activity.player = null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		switch (this.result) {
		case 1:
			activity.musicProgress.setVisibility(View.VISIBLE);
			activity.player = new MusicPlayer(activity.musicProgress);
			activity.musicProgress.setOnSeekBarChangeListener(new MusicSeekListener(activity));
			// Playback starts off the main thread, and as a daemon this thread does not keep the
			// process alive.
			Thread thread = new Thread(new MusicPlayRunnable(this));
			activity.player.setOnCompletionListener(new MusicCompletionListener(this, oid));

			thread.setDaemon(true);
			thread.start();
			break;

		default: // case -2:
			activity.musicProgress.setVisibility(View.GONE);
			break;
		}
	}
}
