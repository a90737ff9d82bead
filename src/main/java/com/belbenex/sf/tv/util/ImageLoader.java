/*
 * Loads images into ImageViews through three tiers: a byte-sized memory cache keyed by URL, width
 * and type, files on disk found through ImageCache, and HTTP download. load and loadDrawables
 * record each view's requested URL and serve a memory hit at once. On a miss they queue an
 * ImageLoadJob in the local or network pending map and start a drainer on the thread pool.
 * loadBitmap decodes to the target width, shapes the bitmap by type and posts it to ImageHandler,
 * which drops stale results and fills the memory cache.
 */
package com.belbenex.sf.tv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belbenex.sf.tv.app.App;
import com.belbenex.sf.tv.view.RecyclableBitmapDrawable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public final class ImageLoader {
    /**
     * A cached pool: each start call submits one drainer task, and idle threads are reused.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Maps each view to the URL it last asked for; ImageHandler checks it to discard results for
     * views that have since moved on.
     */
    public ConcurrentHashMap viewRequests = new ConcurrentHashMap();
    /**
     * Maps each progress bar to the URL it waits on.
     */
    ConcurrentHashMap barRequests = new ConcurrentHashMap();
    /**
     * Maps a URL to its latest download percentage, read by ImageHandler on message 2.
     */
    ConcurrentHashMap barProgress = new ConcurrentHashMap();
    /**
     * Maps a URL to the percentage a failed download had reached; load moves it back into
     * barProgress so a new bar resumes at that value.
     */
    ConcurrentHashMap pendingProgress = new ConcurrentHashMap();
    public DrawablesCallback listener;

    public ReentrantLock localLock = new ReentrantLock();
    public ReentrantLock networkLock = new ReentrantLock();
    /**
     * Access-ordered and keyed by view, so queuing a view again replaces its older task. These
     * maps are not synchronized; touch them only under localLock or networkLock.
     */
    public LinkedHashMap pendingLocalLoads = new LinkedHashMap(0, 0.75F, true);
    public LinkedHashMap pendingNetworkLoads = new LinkedHashMap(0, 0.75F, true);
    /**
     * Capped at one eighth of the maximum heap; DrawableLruCache counts bitmap bytes, so the limit
     * is in bytes.
     */
    public LruCache memoryCache = new DrawableLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8L));
    public ImageCache cacheFiles = new ImageCache(this);

    @SuppressLint("HandlerLeak")
    Handler handler = new ImageHandler(this);
    private static ImageLoader instance;

    /**
     * Creates the single instance on the first call; the private constructor forces all callers
     * through here.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    // progress bars that currently wait for the given url
    static ArrayList getBarsOfURL(String url, ConcurrentHashMap map) {
        // Scans every entry, so the cost grows with the number of tracked bars. Returns null, not
        // an empty list, when no bar matches, and callers check for null.
        ArrayList bars = new ArrayList();
        for (Object key : map.keySet()) {
            if (url.equals(map.get(key))) {
                bars.add(key);
            }
        }
        return bars.isEmpty() ? null : bars;
    }

    // decodes from the disk cache or the network, shapes the bitmap by type and posts it to the handler
    static void loadBitmap(ImageLoader loader, ImageLoadJob request) {
        float width = request.width;
        String localPath = ImageCache.getCachedPath(request.url);
        Bitmap bitmap;
        boolean fromDisk;
        // A cached file is decoded from disk and reported as message 0. Otherwise the bytes are
        // downloaded, which also stores them on disk when space allows, and reported as message 1.
        // A failed download or decode posts nothing.
        if (localPath != null) {
            bitmap = loader.decodeBitmap(localPath, null, width);
            fromDisk = true;
        } else {
            byte[] data = loader.download(request);
            if (data == null) {
                return;
            }
            bitmap = loader.decodeBitmap(null, data, width);
            fromDisk = false;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // DENSITY_NONE stops the framework from rescaling the bitmap when it is drawn;
        // decodeBitmap has already sized it.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        Bitmap result;
        // Example: a 300x200 bitmap gives min 200, offset 50, left 50, top 0 and side 200, so
        // columns 50 to 250 are drawn into a 200x200 oval. side is min rounded down to an even
        // number.
        if (request.type == 1) {
            // circle cut from the centre
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int min = Math.min(w, h);
            int offset = (int) ((Math.max(w, h) - min) * 0.5F);
            int left, top;
            if (w <= h) {
                left = 0;
                top = offset;
            } else {
                left = offset;
                top = 0;
            }
            int side = (int) (min * 0.5F) * 2;
            result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF dst = new RectF(0.0F, 0.0F, side, side);
            canvas.drawOval(dst, paint);
            Rect src = new Rect(left, top, left + side, side + top);
            // SRC_IN keeps bitmap pixels only where the oval was already drawn, leaving the
            // corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
            // The source is recycled once copied; only the shaped result lives on.
            bitmap.recycle();
        } else if (request.type == 2) {
            // The radius comes from the job. The same SRC_IN masking as the circle clips the image
            // to a rounded rectangle of the full bitmap size.
            float radius = request.radius;
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            paint.setAntiAlias(false);
            bitmap.recycle();
        } else if (request.type == 3) {
            // The blur needs a Context taken from the job's view, so type 3 requires a non-null
            // imageView.
            Context context = request.imageView.getContext();
            Bitmap blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // RenderScript's intrinsic blur runs with radius 12 from the source allocation into
            // blurred. The context is destroyed once the output has been copied back.
            RenderScript script = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
            Allocation input = Allocation.createFromBitmap(script, bitmap);
            Allocation output = Allocation.createFromBitmap(script, blurred);
            blur.setRadius(12.0F);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(blurred);
            bitmap.recycle();
            script.destroy();
            // The blurred image is redrawn onto a new bitmap and darkened with a translucent black
            // fill, and the intermediate bitmap is then recycled.
            result = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(blurred, 0.0F, 0.0F, null);
            canvas.drawColor(0x40000000);
            blurred.recycle();
        } else {
            result = bitmap;
        }
        RecyclableBitmapDrawable drawable = new RecyclableBitmapDrawable(result);
        // The message type only tells ImageHandler whether the source was disk or network; where
        // the drawable goes is decided there on the handler's thread.
        loader.handler.obtainMessage(fromDisk ? 0 : 1, new Object[]{request, drawable}).sendToTarget();
    }

    /**
     * Fetches request.url with a 10-second connect timeout and a 20-second read timeout and
     * returns the body bytes, or null on any exception. Only a 200 response with a known length
     * reads a body; any other status or an unknown length returns null without throwing. A
     * complete body is also written to the cache directory when external storage has room.
     */
    final byte[] download(ImageLoadJob request) {
        HttpURLConnection conn = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream is = null;
        byte[] result = null;

        // The file name is the URL's hashCode, so a given URL always maps to the same file name.
        String path = ImageCache.getCacheDir() + "/" + request.url.hashCode();
        try {
            URL url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);

            int resCode = conn.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                int len = conn.getContentLength();
                if (len >= 0) {
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int i = 0, r;
                    Integer progress = (Integer) barProgress.get(request.url);
                    // Reads at most len bytes. A stream that ends early fails the download, so no
                    // truncated file is cached.
                    while (i < len && (r = is.read(buffer, 0, Math.min(buffer.length, len - i))) != -1) {
                        received.write(buffer, 0, r);
                        i += r;
                        if (request.progressBar != null) {
                            // Example: 5120 of 20480 bytes gives 25. progress is read once before the
                            // loop, so every chunk above that starting value posts a message.
                            int prog = i * 100 / len;
                            prog = prog >= 100 ? 100 : prog;
                            if (progress == null || prog > progress) {
                                barProgress.put(request.url, prog);
                                handler.obtainMessage(2, request.url).sendToTarget();
                            }
                        }
                    }
                    if (i < len) {
                        throw new IOException("truncated: " + i + " of " + len + " bytes");
                    }
                    result = received.toByteArray();
                    long freeSpace = -1;
                    // Free space stays -1 when external storage is not mounted, which fails the
                    // check below, so the bytes are returned but not saved.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        freeSpace = (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
                    }
                    if (freeSpace < len) {
                        // not enough storage to keep the file
                        handler.obtainMessage(3).sendToTarget();
                        return result;
                    }
                    // A failed write is logged and its partial file closed and removed; the downloaded
                    // bytes are still returned.
                    try {
                        FileOutputStream fos = new FileOutputStream(path);
                        bufferedOutputStream = new BufferedOutputStream(fos);
                        bufferedOutputStream.write(result);
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();

                        is.close();
                    } catch (Exception e) {
                        Log.i("###ERROR!!!", "Save to SDCard!");
                        e.printStackTrace();
                        try {
                            if (bufferedOutputStream != null) {
                                bufferedOutputStream.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        new File(path).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the percentage reached moves from barProgress to pendingProgress, so
            // load can restore it for a bar waiting on a later attempt.
            if (request.progressBar != null) {
                Integer progress = (Integer) barProgress.remove(request.url);
                if (progress != null) {
                    pendingProgress.put(request.url, progress);
                }
            }
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        } finally {
            // The connection is disconnected on every path, including the early return after the
            // space check.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * A null request clears the view. A memory hit is shown at once and the bar hidden. A miss
     * clears the view and queues a job for the disk or the network drainer, depending on whether
     * ImageCache has a file for the URL.
     */
    public final void load(ImageView imageView, ImageRequest request, ProgressBar progressBar) {
        if (request == null) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            return;
        }
        String url = request.url;
        // Recorded before any lookup, so a result still in flight for this view's earlier URL is
        // dropped by ImageHandler.
        viewRequests.put(imageView, url);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        // Key example: url "a.png", width 540.0 and type 2 give "a.png540.02".
        RecyclableBitmapDrawable value = (RecyclableBitmapDrawable) memoryCache.get(url + request.width + request.type);
        if (value != null) {
            if (imageView != null) {
                imageView.setImageDrawable(value);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            if (progressBar != null) {
                barRequests.put(progressBar, url);
                progressBar.setVisibility(View.VISIBLE);
                //更新进度
                Integer progress = (Integer) barProgress.get(url);
                // If a download for this URL is already reporting progress, the bar just joins it
                // and no new job is queued.
                if (progress != null) {
                    progressBar.setProgress(progress);
                    return;
                } else {
                    // Otherwise a percentage saved by a failed earlier download is moved back to
                    // barProgress, so this bar starts there.
                    Integer curr = (Integer) pendingProgress.remove(url);
                    if (curr != null) {
                        progressBar.setProgress(curr);
                        barProgress.put(url, curr);
                    }
                }
            }
            String localPath = ImageCache.getCachedPath(request.url);
            if (localPath != null) {
                // The lock guards only the put; startLocalLoads then submits a drainer task to the
                // pool.
                localLock.lock();
                pendingLocalLoads.put(imageView, new ImageLoadJob(this, imageView, request, progressBar));
                localLock.unlock();

                startLocalLoads();
            } else {
                networkLock.lock();
                pendingNetworkLoads.put(imageView, new ImageLoadJob(this, imageView, request, progressBar));
                networkLock.unlock();

                startNetworkLoads();
            }
        }
    }

    /**
     * Stores only when no entry exists for the key, so the first drawable cached wins. retain is
     * called only on a drawable the cache actually takes.
     */
    public final void putMemoryCache(String url, RecyclableBitmapDrawable bitmapDrawable) {
        if (memoryCache.get(url) == null) {
            bitmapDrawable.retain();
            memoryCache.put(url, bitmapDrawable);
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a
     * power-of-two sample size and a target density that shrink the result toward w. Returns null
     * when both sources are null, on any exception, or on OutOfMemoryError, which also empties the
     * memory cache.
     */
    private Bitmap decodeBitmap(String filePath, byte[] res, float w) {
        Bitmap bitmap = null;
        try {
            if (filePath != null || res != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (filePath != null) {
                    BitmapFactory.decodeFile(filePath, options);
                } else {
                    BitmapFactory.decodeByteArray(res, 0, res.length, options);
                }

                int d = App.densityDpi;
                options.inJustDecodeBounds = false;
                options.inDensity = d;
                // scale stays 0 when the image is no wider than w, so the target density equals d
                // and no scaling happens.
                float scale = .0F;
                // Example: outWidth 2000 and w 540 give log2(3.70) = 1.89, truncated to 1, so
                // inSampleSize is 2 and scale is 1000. Since 1000 > 540, inTargetDensity becomes d
                // / (1000 / 540), about 0.54 d, and the decoded width lands near 540.
                if (options.outWidth > w) {
                    options.inSampleSize = (int) Math.pow(2.0D,
                            (int) (Math.log10(options.outWidth / w) / Math.log10(2.0D)));
                    scale = (float) options.outWidth / options.inSampleSize;
                }
                options.inTargetDensity = scale > w ? (int) (d / (scale / w)) : d;
                bitmap = filePath != null ? BitmapFactory.decodeFile(filePath, options) : BitmapFactory.decodeByteArray(res, 0, res.length, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e1) {
            this.memoryCache.evictAll();
        }
        return bitmap;
    }

    /**
     * Loads one frame into drawables[index]. The listener gets animationIndex once every slot is
     * filled. On a cache hit, imageView is used without a null check.
     */
    public final void loadDrawables(ImageView imageView, ImageRequest request, Drawable[] drawables, int index, int animationIndex) {
        if (request == null) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            return;
        }
        String url = request.url;
        // As in load, this marks the view's current URL so that older results for it are
        // discarded.
        viewRequests.put(imageView, url);
        RecyclableBitmapDrawable value = (RecyclableBitmapDrawable) memoryCache.get(url + request.width + request.type);
        if (value != null) {
            Log.i("RAM Cache:", request.url);
            imageView.setImageDrawable(value);
            if (drawables != null) {
                drawables[index] = value;
                boolean allFinish = true;
                for (int i = 0; i < drawables.length; i++) {
                    if (drawables[i] == null) {
                        allFinish = false;
                    }
                }
                if (allFinish && listener != null) {
                    listener.onDrawablesLoaded(drawables, animationIndex);
                }
            }
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            String localPath = ImageCache.getCachedPath(request.url);
            if (localPath != null) {
                localLock.lock();
                // A job built with drawables carries the frame index and animationIndex to
                // ImageHandler, which fills the slot and notifies the listener instead of drawing
                // into the view.
                pendingLocalLoads.put(imageView, new ImageLoadJob(this, imageView, request, drawables, index, animationIndex));
                localLock.unlock();

                startLocalLoads();
            } else {
                networkLock.lock();
                pendingNetworkLoads.put(imageView, new ImageLoadJob(this, imageView, request, drawables, index, animationIndex));
                networkLock.unlock();

                startNetworkLoads();
            }
        }
    }

    /**
     * Each call submits a new RequestDrainer task to the pool, one for every job queued by load or
     * loadDrawables.
     */
    public final void startLocalLoads() {
        executor.execute(new RequestDrainer(this));
    }

    /**
     * Each call submits a new PreloadDrainer task to the pool, one for every job queued for the
     * network.
     */
    public final void startNetworkLoads() {
        executor.execute(new PreloadDrainer(this));
    }
}
