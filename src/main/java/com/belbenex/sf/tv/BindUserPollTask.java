/*
 * Polls the scenic API in the background until a bound user is reported. It then saves that user's
 * id, name and avatar through the login activity, shows a toast and closes the login screen. Each
 * pass builds a new request, so only the activity's finishing state and its preferences are shared
 * with the screen.
 */
package com.belbenex.sf.tv;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.DeviceUtils;

final class BindUserPollTask extends BackgroundTask {
	final LoginActivity activity;
	
	BindUserPollTask(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns 1 for a bound user, 0 once the screen is finishing or the thread is interrupted. Bad
	 * responses are printed and polling goes on.
	 */
	private Integer pollBindUser() {
		Random random = new Random();
		// Asks every two seconds until the server reports a bound user
		while (!activity.isFinishing()) {
			// isFinishing is checked only at the top of the loop, so a reply that arrives after
			// the screen starts finishing is still handled.
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("method_name", "tv_get_bind_user");
			requestParams.put("tv_code", DeviceUtils.getDeviceId(activity.getApplicationContext()));
			// A new random r value goes with each request, so successive polls never send
			// identical parameters.
			requestParams.put("r", "" + random.nextInt());

			ApiClient apiClient = new ApiClient(activity.getApplicationContext());
			String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", requestParams);
			if (response != null) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("status") == 1) {
						JSONObject jsonBindUser = json.optJSONObject("bind_user");
						// The bound account is marked as not a TV account before its uid, username
						// and avatar are stored.
						activity.saveBoolean(Constants.keyIsTvAccount, false);
						activity.saveString(Constants.keyUserId, jsonBindUser.optString("uid"));
						activity.saveString(Constants.keyUserName, jsonBindUser.optString("username"));
						activity.saveString(Constants.keyUserAvatar, jsonBindUser.optString("avatar"));
						return 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return pollBindUser();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		// 0 means polling stopped with no user.
		if (resultCode == 1) {
			activity.showToast("登录成功");
			activity.finish();
		}
	}
}
