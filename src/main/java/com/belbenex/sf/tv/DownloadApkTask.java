/*
 * Downloads the update package from the activity's updateUrl into the private file
 * "new_version_apk" and reports percent progress to the activity's bar and text. The result is 1
 * on success and -1 on any failure. onPostExecute then either hands the file to the package
 * installer and ends the process, or shows a toast and posts message 1 after a second.
 */
package com.belbenex.sf.tv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.belbenex.sf.tv.util.BackgroundTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadApkTask extends BackgroundTask {
    final MainActivity activity;

    DownloadApkTask(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    /**
     * Runs on the background thread and returns 1 only when a 200 response body was copied to the
     * file in full.
     */
    private Integer downloadApk()
    {
        int result = -1;
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(activity.updateUrl);
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // The output file is opened before the request is sent, so it is created or truncated
            // even if the download later fails.
            output = activity.getApplicationContext().openFileOutput("new_version_apk", Context.MODE_WORLD_READABLE);
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // Any status other than 200 leaves input null, so the copy loop is skipped and the
            // result stays -1.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                input = entity.getContent();
            if (input != null) {
                byte[] buffer = new byte[1024];
                long contentLength = entity.getContentLength();
                int read;
                long downloaded = 0L;
                while (true) {
                    read = input.read(buffer);
                    if (read != -1)
                    {
                        output.write(buffer, 0, read);
                        long total = downloaded + read;
                        // A response with no known length reports a non-positive value. In that
                        // case no intermediate progress is published, only the final 100.
                        if (contentLength > 0L)
                        {
                            // Multiplying by 100 in long arithmetic before dividing keeps the
                            // ratio from truncating to 0. For example, 500000 of 2000000 bytes
                            // gives 50000000 / 2000000 = 25.
                            int percent = (int)(100L * total / contentLength);
                            Integer[] progress = { Integer.valueOf(percent) };
                            publishProgress(progress);
                        }
                        downloaded = total;
                        continue;
                    }
                    break;
                }
                // Published after the loop so the bar always ends at 100, even when the length was
                // unknown.
                Integer[] finished = { Integer.valueOf(100) };
                publishProgress(finished);
                result = 1;
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            result = -1;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = -1;
        } finally {
            // Both streams are closed on every path. A failing close is only logged and does not
            // change the result.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return downloadApk();
    }

    @Override
    protected final void onPreExecute()
    {
        activity.downloadProgressText.setText("0 / 100");
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if (((Integer)result).intValue() == 1)
        {
            // Opens the downloaded file with the package-archive type in a new task, so the
            // installer runs outside this activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(activity.getApplicationContext().getFileStreamPath("new_version_apk")), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            // The process ends right after the installer is started, so no later code in this app
            // runs.
            Process.killProcess(Process.myPid());
        } else {
            activity.showLongToast("更新失败，删除当前版本后重新下载安装。");
            // Message 1 after one second moves on from the update screen despite the failure.
            activity.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values)
    {
        // The cast holds because publishProgress is only ever given Integer[] arrays in this task.
        Integer[] progress = (Integer[])values;
        activity.downloadProgressBar.setProgress(progress[0].intValue());
        activity.downloadProgressText.setText(progress[0] + " / 100");
    }
}
