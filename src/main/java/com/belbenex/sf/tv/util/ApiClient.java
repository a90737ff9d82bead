/*
 * Sends form posts to a server and returns the reply as text. Each call to post adds device, app
 * and channel fields and a hashed token to the caller's map. It sends them as a multipart body
 * with 30-second connect and read timeouts and returns the body of a 200 response. The constructor
 * reads the channel id from the manifest meta-data once, so every request from one instance
 * carries the same app id, version and channel. The last request and client are kept in fields so
 * that abortRequests can release them when post ends.
 */
package com.belbenex.sf.tv.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class ApiClient {
    private Context context;
    /**
     * This value is kept if the meta-data block is missing and the lookup throws; a missing key
     * inside the block falls back to the same value through the getString default.
     */
    private String channelId = "ceshi";
    private String appId, version;
    private HttpPost postRequest;
    private HttpGet getRequest;
    private DefaultHttpClient httpClient;

    public ApiClient(Context cx) {
        try {
            channelId = cx.getPackageManager().getApplicationInfo(
                    cx.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("channel_id", "ceshi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        appId = cx.getPackageName();
        version = DeviceUtils.getAppVersion(cx);
        context = cx;
    }

    /**
     * Called from the finally block of post, so it runs after every call, including failed ones.
     * It aborts whichever request fields are set and shuts down the client's connection manager,
     * leaving no connection open.
     */
    private void abortRequests() {
        if (getRequest != null) {
            getRequest.abort();
        }
        if (postRequest != null) {
            postRequest.abort();
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Writes into the caller's map, or into a new map when null, and the fixed fields overwrite
     * any keys with the same names. Entries with null values are skipped. Keys and values must be
     * Strings; a cast failure is caught like any other exception. Returns the response text, or an
     * empty string on a non-200 status, a null response or any exception.
     */
    public final String post(String url, Map params) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("tv_code", DeviceUtils.getDeviceId(context));
        params.put("version", version);
        params.put("OSVersion", Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("app_id", appId);
        params.put("channel_id", channelId);

        String token = Constants.prefs.getString(Constants.keyToken, "");
        // The token field is the MD5 of appSecret followed by the stored token, which defaults to
        // an empty string when none is saved.
        params.put("token", DeviceUtils.md5(Constants.appSecret + token));

        try {
            StringBuilder request = new StringBuilder(url).append("?");
            UploadEntity multipartEntity = new UploadEntity();

            Charset charSet = Charset.forName("UTF-8");
            Iterator<Map.Entry> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (entry.getValue() != null) {
                    multipartEntity.addPart((String) entry.getKey(), new StringBody((String) entry.getValue(), charSet));
                    request.append((String) entry.getKey()).
                            append("=").
                            append((String) entry.getValue()).
                            append("&");
                }
            }

            postRequest = new HttpPost(url);
            postRequest.setEntity(multipartEntity);
            httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            HttpResponse response = httpClient.execute(postRequest);

            String responseStr = null;
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseStr = EntityUtils.toString(response.getEntity(), "utf-8");
            }
            return responseStr == null ? "" : responseStr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            abortRequests();
        }
        return "";
    }
}
