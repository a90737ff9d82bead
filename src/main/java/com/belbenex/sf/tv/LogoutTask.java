/*
 * Logs the current user out on a background thread by posting a logout request with their uid. On
 * the main thread it then either clears the stored user name and returns RESULT_OK, or restores
 * the button label so the user can retry.
 */
package com.belbenex.sf.tv;

import android.app.Activity;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutTask extends BackgroundTask {
    final LogoutActivity activity;

    LogoutTask(LogoutActivity logoutActivity)
    {
        activity = logoutActivity;
    }

    private Integer requestLogout()
    {
        // Stays 0 when the response is null, is not valid JSON, or has no status field, because
        // optInt then returns 0. Only 1 counts as success.
        int status = 0;
        HashMap params = new HashMap();
        params.put("method_name", "logout");
        params.put("login_uid", activity.userId);
        String response = new ApiClient(activity.getApplicationContext()).post(Constants.apiBaseUrl + "/api/202/travel_diary.php", params);
        if (response != null)
            try {
                status = new JSONObject(response).optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
            }
        return status;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return requestLogout();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        int status = ((Integer)result).intValue();
        // Called before the branch, so the logging-out state is cleared on both outcomes.
        LogoutActivity.clearLoggingOut(activity);
        if (status == 1) {
            activity.showShortToast("已退出登录");
            // Writes an empty string rather than removing the key.
            activity.saveString(Constants.keyUserName, "");
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        } else {
            activity.showLongToast("退出登录失败，请重试");
            activity.logoutButton.setText("退出登录");
        }
    }
}
