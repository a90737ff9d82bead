/*
 * Stand-in for the maker's video library's VideoView, which no registry serves: a SurfaceView that
 * plays one path at a time through android.media.MediaPlayer on its surface. It hands on the
 * player's prepared and completion events, reports video size changes to its VideoStateListener,
 * and keeps the buffered percentage the player reports.
 */
package com.belbenex.travel.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class VideoView extends SurfaceView {

    private final Events events = new Events();
    private MediaPlayer player;
    // start, pause and seekTo act only once the player is prepared.
    private boolean prepared;
    private int bufferPercentage;
    private SurfaceHolder surface;
    private VideoStateListener sizeListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(events);
    }

    public void setMySizeChangeLinstener(VideoStateListener listener) {
        sizeListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Drops the current player and prepares the path in a new one. */
    public void setVideoPath(String path) {
        stopVideo();
        player = new MediaPlayer();
        player.setOnPreparedListener(events);
        player.setOnCompletionListener(completionListener);
        player.setOnBufferingUpdateListener(events);
        player.setOnVideoSizeChangedListener(events);
        player.setDisplay(surface);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("VideoView", "cannot play " + path, e);
        }
    }

    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Stops and releases the player; nothing plays until the next setVideoPath. */
    public void stopVideo() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    /** Sizes the view, and so the picture, to width x height pixels. */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The sound stops with the screen that shows the video.
        stopVideo();
        super.onDetachedFromWindow();
    }

    private final class Events implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            preparedListener.onPrepared(mp);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            sizeListener.onStateChanged();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder;
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surface = null;
            if (player != null) {
                player.setDisplay(null);
            }
        }
    }
}
