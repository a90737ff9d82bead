/*
 * Logs the end of a track that a music URL task started and, through that task's activity, calls
 * playMusic again with the track id captured at construction.
 */
package com.belbenex.sf.tv;

import android.media.MediaPlayer;
import android.util.Log;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicUrlTask task;
	private final String oid;
	
	MusicCompletionListener(MusicUrlTask task, String oid) {
		this.task = task;
		this.oid = oid;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		Log.e("IndexActivityMedia", "play completed.......................");
		try {
			// Completion passes this track's oid to playMusic; failures are only printed.
			HomePageActivity.playMusic(task.activity, oid);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
