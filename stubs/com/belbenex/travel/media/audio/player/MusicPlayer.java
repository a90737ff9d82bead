/*
 * Stand-in for the maker's audio player library class com.belbenex.travel.media.audio.player.MusicPlayer,
 * which no registry serves: it plays a URL through android.media.MediaPlayer and moves the given
 * seek bar with playback once a second.
 */
package com.belbenex.travel.media.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

public class MusicPlayer implements Runnable {

    public MediaPlayer mediaPlayer = new MediaPlayer();
    private final SeekBar progress;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MusicPlayer(SeekBar progress) {
        this.progress = progress;
    }

    /**
     * Blocks while the stream prepares, so callers run it off the UI thread.
     */
    public void playUrl(String url) throws Exception {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        mediaPlayer.start();
        handler.post(this);
    }

    /** Moves the seek bar to the playing position, again each second while the track plays. */
    @Override
    public void run() {
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            progress.setProgress((int) ((long) mediaPlayer.getCurrentPosition() * progress.getMax() / duration));
        }
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(this, 1000);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void release() {
        handler.removeCallbacks(this);
        mediaPlayer.release();
    }
}
