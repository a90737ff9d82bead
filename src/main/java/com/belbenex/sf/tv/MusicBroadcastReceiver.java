/*
 * Reacts to a broadcast by taking the track id from the intent, logging it and handing it to the
 * home page activity's playMusic.
 */
package com.belbenex.sf.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MusicBroadcastReceiver extends BroadcastReceiver {
	final HomePageActivity activity;
	
	MusicBroadcastReceiver(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent must carry extras; music_oid is passed unchanged to playMusic.
		String oid = intent.getExtras().getString("music_oid");
		Log.e("IndexBroadcast>>>", "-----------------------" + oid + "---------------------------");
		HomePageActivity.playMusic(activity, oid);
	}
}
