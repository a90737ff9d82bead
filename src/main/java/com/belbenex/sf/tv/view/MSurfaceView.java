/*
 * Draws bitmaps onto a SurfaceView and cross-fades from one to the next. When the surface is
 * created, a Timer runs a SurfaceRefreshTask built with this view every 30 ms, and the timer is
 * cancelled when the surface is destroyed. setBitmap moves bitmaps through the source and result
 * slots of a BitmapCenterCrop and resets its alpha to 255. drawFrame clears the canvas, draws the
 * result, and draws the source over it with a falling alpha, so the older bitmap fades out and
 * reveals the newer one.
 */
package com.belbenex.sf.tv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback {

        /**
         * State shared between setBitmap and drawFrame: the source and result bitmaps, the fade
         * alpha, the dirty flag and the two paints.
         */
        BitmapCenterCrop crossfader;
        SurfaceHolder surfaceHolder;
        private Timer redrawTimer;
        private ExecutorService executor;
        private TimerTask redrawTask;
        /**
         * Timer delay and period, in milliseconds.
         */
        private long initialDelay = 30l;
        private long period = 30l;

        public MSurfaceView(Context context) {
                this(context, null);
        }

        public MSurfaceView(Context context,
                                                                        AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public MSurfaceView(Context context,
                                                                        AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                // The callback is what lets surfaceCreated and surfaceDestroyed start and stop the
                // timer.
                getHolder().addCallback(this);

                crossfader = new BitmapCenterCrop();

                surfaceHolder = getHolder();

                executor = Executors.newCachedThreadPool();
        }

        /**
         * lockCanvas returns null while the surface is unavailable, and the frame is then skipped.
         * The CLEAR xfermode paint erases the last frame to transparent before drawing. Each
         * bitmap is passed through BitmapCenterCrop.centerCrop with the canvas size on every
         * frame.
         */
        public final void drawFrame() {
                Canvas canvas;
                if ((canvas = surfaceHolder.lockCanvas()) != null) {
                        Paint paint = new Paint();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(paint);

                        BitmapCenterCrop fader = crossfader;
                        if (fader.sourceBitmap != null) {
                                // With only a source bitmap, it is drawn alone using overlayPaint.
                                if (fader.resultBitmap == null) {
                                        System.out.println("aaaaaaaaa");
                                        canvas.drawBitmap(
                                                                                                        BitmapCenterCrop.centerCrop(
                                                                                                                                                                        fader.sourceBitmap,
                                                                                                                                                                        canvas.getWidth(),
                                                                                                                                                                        canvas.getHeight()), 0f,
                                                                                                        0f, fader.overlayPaint);
                                        fader.dirty = false;
                                } else if (fader.resultBitmap != null
                                                                                && fader.sourceBitmap != null) {
                                        // Each frame lowers alpha by 5, so a fade from 255 takes
                                        // 51 frames, about 1.5 s at 30 ms, and stays at 0 after.
                                        fader.alpha = Math.max(fader.alpha - 5, 0);
                                        fader.overlayPaint.setAlpha(fader.alpha);
                                        if (fader.alpha <= 0) {
                                                fader.dirty = false;
                                        }

                                        // The result is drawn first with fillPaint, then the
                                        // source on top with the fading overlayPaint; this order
                                        // makes the older bitmap fade out over the newer one.
                                        canvas.drawBitmap(
                                                                                                        BitmapCenterCrop.centerCrop(
                                                                                                                                                                        fader.resultBitmap,
                                                                                                                                                                        canvas.getWidth(),
                                                                                                                                                                        canvas.getHeight()), 0f,
                                                                                                        0f, fader.fillPaint);
                                        canvas.drawBitmap(
                                                                                                        BitmapCenterCrop.centerCrop(
                                                                                                                                                                        fader.sourceBitmap,
                                                                                                                                                                        canvas.getWidth(),
                                                                                                                                                                        canvas.getHeight()), 0f,
                                                                                                        0f, fader.overlayPaint);
                                }
                        }

                        // Each successful lockCanvas must be paired with this call to post the
                        // frame and release the canvas.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                }
        }

        /**
         * Three cases: with no source, the bitmap becomes the source; with a source only, it
         * becomes the result and a fade starts from 255; with both, the result moves to source and
         * the new bitmap becomes the result, restarting the fade. A null crossfader makes the call
         * do nothing.
         */
        public void setBitmap(Bitmap resource) {
                // The timer thread draws under the same lock, so it never sees half an update.
                synchronized (surfaceHolder) {
                        if (crossfader != null) {
                                BitmapCenterCrop fader = crossfader;
                                if (fader.sourceBitmap == null) {
                                        fader.sourceBitmap = resource;
                                        fader.dirty = true;
                                } else if (fader.sourceBitmap != null
                                                                                && fader.resultBitmap == null) {
                                        fader.resultBitmap = resource;
                                        fader.dirty = true;
                                        fader.alpha = 255;
                                } else if (fader.sourceBitmap != null
                                                                                && fader.resultBitmap != null) {
                                        fader.alpha = 255;
                                        fader.sourceBitmap = fader.resultBitmap;
                                        fader.resultBitmap = resource;
                                        fader.dirty = true;
                                }
                        }
                }
        }

        /**
         * No handling is needed here, because every frame reads the canvas size afresh.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){}

        /**
         * A new Timer is created on each creation, since a cancelled java.util.Timer cannot
         * schedule again.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
                redrawTimer = new Timer();
                redrawTask = new SurfaceRefreshTask(this);
                redrawTimer.schedule(redrawTask, initialDelay, period);
        }

        /**
         * Stops the redraws when the surface goes away; the null check makes a destroy without a
         * prior create do nothing.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
                if (redrawTimer != null) {
                        redrawTimer.cancel();
                        redrawTimer = null;
                }
        }

}
