/*
 * Shows a toast for network broadcasts: the no-network action with duration 1500 and the
 * socket-timeout action with 2500, while connectivity changes and any other action show nothing.
 */
package com.belbenex.sf.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbenex.sf.tv.view.ToastHelper;

public class AllBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(NetworkActions.NO_NETWORK_ACTION)) {
			ToastHelper.show(context, "网络连接有误", 1500L);
		} else if (action.equals(NetworkActions.CONNECTIVITY_ACTION)) {
			// 网络状态改变时不作处理
		} else if (action.equals(NetworkActions.SOCKET_TIMEOUT_ACTION)) {
			ToastHelper.show(context, "请求失败，请稍后再试", 2500L);
		}
	}
}
