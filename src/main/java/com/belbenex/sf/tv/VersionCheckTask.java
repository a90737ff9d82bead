/*
 * Runs the launch screen's startup call: it posts the device model and id to the init endpoint in
 * the background. On the main thread it stores user details and the token, starts the ad splash
 * image, shows the daily sentence and checks for a newer version. Successful paths post message 1
 * after 3 or 5 seconds, except when an update is offered, in which case message 3 is posted and
 * the panel stays up. A failed call leaves the error text showing.
 */
package com.belbenex.sf.tv;

import android.content.SharedPreferences;
import android.view.View;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.BackgroundTask;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.DeviceUtils;
import com.belbenex.sf.tv.util.ImageRequest;
import com.belbenex.sf.tv.view.RecycledImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask extends BackgroundTask {
    /**
     * Picture URL of the ad, which ImageLoadCallback reads, so it must be set before the splash
     * image finishes loading.
     */
    String adUrl;
    final MainActivity activity;
    /**
     * The whole parsed response. It is written on the background thread and read in onPostExecute,
     * which runs only after fetchInitData returns.
     */
    private JSONObject data;
    private String sentence;
    private String[] versionInfo;

    VersionCheckTask(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    private Integer fetchInitData()
    {
        // Returns the response's status field, or 0 when the response is null or is not valid
        // JSON.
        int status = 0;
        // Called before the request; the versionCode compared later is read from the activity.
        MainActivity.readPackageVersion(activity);
        HashMap params = new HashMap();
        params.put("method_name", "tv_init_sf");
        params.put("tv_name", DeviceUtils.getDeviceModel());
        params.put("tv_code", DeviceUtils.getDeviceId(activity.getApplicationContext()));
        String response = new ApiClient(activity.getApplicationContext()).post(Constants.apiBaseUrl + "/api/private_scenic/scenic.php", params);
        if (response != null)
            try {
                data= new JSONObject(response);
                if (this.data != null)
                    status = this.data.optInt("status");
            }
        catch (JSONException e) {
            e.printStackTrace();
            status = 0;
        }
        return status;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return fetchInitData();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if (((Integer)result).intValue() == 1)
        {
            activity.loadingBar.setVisibility(View.GONE);
            JSONObject user = this.data.optJSONObject("user");
            SharedPreferences.Editor editor = activity.prefs.edit();
            // User fields are committed only when a user object is present. A missing one leaves
            // the earlier stored values in place.
            if (user != null) {
                editor.putString(Constants.keyUserId, user.optString("uid"));
                editor.putString(Constants.keyUserName, user.optString("username"));
                editor.putString(Constants.keyUserAvatar, user.optString("avatar"));
                editor.commit();
            }

                JSONObject ad = this.data.optJSONObject("ad");
                // Empty when the ad object is missing, which skips the splash image below.
                adUrl = ad != null ? ad.optString("pic") : "";
                JSONObject keys = this.data.optJSONObject("keys");
                String token = keys != null ? keys.optString("token") : "";
                // The token is always written, as an empty string when keys is absent, so it
                // replaces any earlier one.
                editor.putString(Constants.keyToken, token);
                editor.commit();
                if (!adUrl.equals("")) {
                    activity.splashImage = new RecycledImageView(activity.getApplicationContext());
                    activity.imageLoader.load(activity.splashImage, new ImageRequest(1920.0F, this.adUrl), null);
                    // Once the splash image has loaded, the callback loads the same URL into the
                    // launch image and fades it in.
                    activity.splashImage.setOnImageLoadedListener(new ImageLoadCallback(this));
                }
                JSONObject daily = this.data.optJSONObject("daily");
                if (daily != null) {
                    sentence = daily.optString("sentence");
                    // An empty sentence falls back to the default text. A missing daily object
                    // leaves the text view untouched.
                    if (!sentence.equals("")) {
                        activity.dayText.setText(this.sentence);
                        activity.dayText.setBackgroundResource(R.drawable.bg_loading_daytext);
                    } else {
                        activity.dayText.setText("我要带你去一个地方...");
                        activity.dayText.setBackgroundResource(R.drawable.bg_loading_daytext);
                    }
                }
                JSONObject currentVersion = this.data.optJSONObject("cur_version");
                if (currentVersion != null) {
                    String versionName = currentVersion.optString("verName");
                    int latestVersionCode = currentVersion.optInt("verCode");
                    String channel = currentVersion.optString("channel");
                    // The info text is separated by '*'. An empty info string splits into a single
                    // empty element, which fails the check below.
                    this.versionInfo = currentVersion.optString("info").split("\\*");
                    String downloadUrl = currentVersion.optString("download_url");
                    // All five fields must be present. Otherwise the version comparison is skipped
                    // and the launch continues after 3 seconds.
                    if ((!versionName.equals("")) && (latestVersionCode != 0) && (!channel.equals("")) && (!this.versionInfo[0].equals("")) && (!downloadUrl.equals("")))
                    {
                        StringBuffer updateLogs = new StringBuffer();
                        // For info "a*b" the list reads "1.a", a newline, then "2.b". Only the
                        // first item carries the three-space indent, and no newline follows the
                        // last item.
                        updateLogs.append("   " + "最新版：" + versionName + "\n" + "   ");
                        for (int j = 0; j < this.versionInfo.length; j++) {
                            updateLogs.append(j + 1 + "." + this.versionInfo[j]);
                            if (j < -1 + this.versionInfo.length) {
                                updateLogs.append("\n");
                            }
                        }
                        // An update is offered only when the installed code is strictly lower. The
                        // download URL is kept for the download task, and no message 1 is posted,
                        // so the panel waits for the user.
                        if (activity.versionCode < latestVersionCode)
                        {
                            MainActivity.markUpdateShown(activity);
                            activity.handler.sendEmptyMessageDelayed(3, 0L);
                            activity.updateLayout.setVisibility(View.VISIBLE);
                            activity.updateLogsText.setText(updateLogs.toString());
                            activity.updateUrl = downloadUrl;
                            return;
                        }
                            // The installed version is current, so the panel is hidden and the
                            // launch continues after 5 seconds.
                            activity.updateLayout.setVisibility(View.GONE);
                            activity.handler.sendEmptyMessageDelayed(1, 5000L);
                            return;


                    }
                    System.out.println("获取版本更新内容失败");
                    activity.handler.sendEmptyMessageDelayed(1, 3000L);
                }
        else {
                // Without cur_version, the launch continues after 3 seconds.
                System.out.println("获取版本更新数据失败");
                activity.handler.sendEmptyMessageDelayed(1, 3000L);
            }}
        else {
            // After a failed call no message is posted, so the screen stays on the error text.
            activity.loadingBar.setVisibility(View.GONE);
            activity.toastText.setVisibility(View.VISIBLE);
        }
    }
}
