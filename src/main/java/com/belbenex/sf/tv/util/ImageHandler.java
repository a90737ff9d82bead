/*
 * Applies the results of ImageLoader's background work on the thread whose looper the handler was
 * created with. Message 2 carries a URL whose latest percentage download stored in barProgress,
 * and it advances every bar waiting on that URL. Messages 0 and 1 carry a job and its decoded
 * drawable, posted by loadBitmap for disk and network loads. If the view still waits for that URL,
 * the drawable is cached and shown. For network loads, the URL's bars and progress entries are
 * then cleared.
 */
package com.belbenex.sf.tv.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.belbenex.sf.tv.view.RecyclableBitmapDrawable;

import java.util.ArrayList;

final class ImageHandler extends Handler {
    final ImageLoader owner;

    ImageHandler(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: // download progress
                String url2 = (String) msg.obj;
                // Progress only moves forward: a bar already past the stored value keeps its own.
                Integer progress = (Integer) owner.barProgress.get(url2);
                if (progress != null) {
                    ArrayList<ProgressBar> bars = ImageLoader.getBarsOfURL(url2, owner.barRequests);
                    if (bars != null && bars.size() > 0) {
                        for (ProgressBar pb : bars) {
                            if (progress > pb.getProgress()) {
                                pb.setProgress(progress);
                            }
                        }
                    }
                }
                break;
            case 0: // loaded from the disk cache
                Object[] objects1 = (Object[]) msg.obj;
                ImageLoadJob request1 = (ImageLoadJob) objects1[0];
                RecyclableBitmapDrawable drawable1 = (RecyclableBitmapDrawable) objects1[1];
                // Stale results are dropped: the URL the view last asked for in viewRequests must
                // still be the job's URL (compared with ==), so a view reused for another image is
                // not overwritten.
                if (owner.viewRequests.get(request1.imageView) == request1.url) {
                    // The cache key is the url, width and type joined as text.
                    owner.putMemoryCache(request1.url + request1.width + request1.type, drawable1);
                    // For one frame of a multi-drawable set, the slot is filled and imageView is
                    // cleared, so the drawable is not also drawn into the view. The listener fires
                    // only once no slot is null.
                    if (request1.drawables != null) {
                        request1.drawables[request1.frame] = drawable1;
                        request1.imageView = null;
                        boolean allFinish = true;
                        for (int i = 0; i < request1.drawables.length; i++) {
                            if (request1.drawables[i] == null) {
                                allFinish = false;
                            }
                        }
                        if (allFinish && owner.listener != null) {
                            owner.listener.onDrawablesLoaded(request1.drawables, request1.animationIndex);
                        }
                    }
                    if (request1.imageView != null) {
                        request1.imageView.setImageDrawable(drawable1);
                    }
                    if (request1.backImageView != null) {
                        Bitmap bitmap = drawable1.getBitmap();
                        // The back view gets a reflection built from the same bitmap.
                        request1.backImageView.setImageBitmap(BitmapUtils.createReflection(bitmap));
                    }
                    if (request1.progressBar != null) {
                        request1.progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case 1: // downloaded from the network
                Object[] objects = (Object[]) msg.obj;
                ImageLoadJob request = (ImageLoadJob) objects[0];
                RecyclableBitmapDrawable drawable = (RecyclableBitmapDrawable) objects[1];
                // Same handling as case 0, except that no single progress bar is hidden here.
                // Instead, every bar for the URL is cleared below, even when the result itself was
                // stale.
                if (owner.viewRequests.get(request.imageView) == request.url) {
                    owner.putMemoryCache(request.url + request.width + request.type, drawable);
                    if (request.drawables != null) {
                        request.drawables[request.frame] = drawable;
                        request.imageView = null;
                        boolean allFinish = true;
                        for (int i = 0; i < request.drawables.length; i++) {
                            if (request.drawables[i] == null) {
                                allFinish = false;
                            }
                        }
                        if (allFinish && owner.listener != null) {
                            owner.listener.onDrawablesLoaded(request.drawables, request.animationIndex);
                        }
                    }
                    if (request.imageView != null) {
                        request.imageView.setImageDrawable(drawable);
                    }
                    if (request.backImageView != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        request.backImageView.setImageBitmap(BitmapUtils.createReflection(bitmap));
                    }
                }

                /* remove progress_bar */
                ArrayList<ProgressBar> bars = ImageLoader.getBarsOfURL(request.url, owner.barRequests);
                // getBarsOfURL returns null rather than an empty list when no bar waits.
                if (bars != null && bars.size() > 0) {
                    if (bars.size() > 1) {
                        Log.e("#remove pb#" + bars.size(), "" + request.url);
                    }
                    for (ProgressBar pr : bars) {
                        pr.setVisibility(View.GONE);
                        try {
                            // Bars are the keys of barRequests, so removing each one ends its
                            // wait. The try keeps one failure from stopping the loop over the
                            // remaining bars.
                            owner.barRequests.remove(pr);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    bars.clear();
                }
                // Dropping both progress entries lets a later load of the same URL start its bar
                // from zero.
                owner.barProgress.remove(request.url);
                owner.pendingProgress.remove(request.url);
                break;
        }
    }
}
