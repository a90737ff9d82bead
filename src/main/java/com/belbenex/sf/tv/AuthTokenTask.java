/*
 * Fetches a login token from the scenic API in the background and, on success, draws it as a
 * 400-pixel QR code in both QR views of the login activity. The background step stores the token
 * on the activity and returns 1 or 0, and onPostExecute acts only on 1.
 */
package com.belbenex.sf.tv;

import android.graphics.Bitmap;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.DeviceUtils;

final class AuthTokenTask extends BackgroundTask {
	final LoginActivity activity;
	
	AuthTokenTask(LoginActivity activity) {
		this.activity = activity;
	}

	private Integer requestAuthToken() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method_name", "get_auth_token");
		requestParams.put("tv_name", DeviceUtils.getDeviceModel());
		requestParams.put("tv_id", DeviceUtils.getDeviceId(activity.getApplicationContext()));

		ApiClient apiClient = new ApiClient(activity.getApplicationContext());
		String response = apiClient.post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", requestParams);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// optString gives an empty string for a missing key, and a non-empty url_token
				// replaces auth_token.
				activity.authToken = json.optString("auth_token");
				String urlToken = json.optString("url_token");
				if (!"".equals(urlToken)) {
					activity.authToken = urlToken;
				}
				if (!"".equals(activity.authToken)) {
					return 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A null response, a parse failure or an empty token all return 0 here, so the QR views
		// keep whatever they showed before.
		return 0;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestAuthToken();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		if (resultCode == 1) {
			Bitmap bitmap = DeviceUtils.createQrCode(activity.authToken, 400);
			activity.qrImageLarge.setImageBitmap(bitmap);
			activity.qrImageSmall.setImageBitmap(bitmap);
		}
	}
}
