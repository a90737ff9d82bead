/*
 * Stand-in for the Baidu Mobile Stats SDK's StatService, an analytics service that can't be had
 * here: it records nothing and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /**
     * Empty here, unlike the Baidu SDK, where this call starts timing the activity's page visit.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
