/*
 * Handles only message 1, which opens the home page and finishes the launch activity so Back does
 * not return to it. Every other message code is ignored.
 */
package com.belbenex.sf.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler
{
    final MainActivity activity;

    MainHandler(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == 1)
        {
            Intent intent = new Intent(activity.getApplicationContext(), HomePageActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
