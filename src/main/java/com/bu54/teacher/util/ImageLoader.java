/*
 * Shows and downloads pictures by URL through one instance per process. Each request first checks
 * a memory LRU cache keyed by URL and requested width. On a miss, a worker from a pool of four
 * reads the file cache, downloading into it if needed, decodes at the requested width and posts
 * the result to the main thread. For each view it records which URL the view waits for and which
 * drawable the loader last set. A late result is dropped if the view was asked for another URL or
 * its picture changed meanwhile.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bu54.teacher.net.HttpUtils_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL on a small thread pool: a memory cache, then a file cache in the app's
 * cache directory, then the network. A view shows the picture only if it still waits for that
 * URL and still shows what it showed when the load began, so recycled list rows never get a
 * stale picture.
 */
public class ImageLoader {

    /**
     * For results from load, this is called on the main thread. It is called directly on the
     * caller's thread for an empty URL or a memory hit.
     */
    public interface ImageLoadCallBack {
        void onComplete(Bitmap bitmap, String url);

        void onFail(String url);
    }

    /**
     * Created on first request under the class lock.
     */
    private static ImageLoader instance;
    private final File cacheDir;
    /**
     * Holds the latest URL requested for each view. Weak keys let discarded views be collected,
     * and the synchronized wrapper allows access from workers and the main thread.
     */
    private final Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /** the art each view showed before the loader first touched it, put back over a picture the loader set */
    private final Map<ImageView, Drawable> placeholders = Collections.synchronizedMap(new WeakHashMap<ImageView, Drawable>());
    /** the picture the loader last set on each view */
    private final Map<ImageView, Drawable> shown = Collections.synchronizedMap(new WeakHashMap<ImageView, Drawable>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Four threads load at once, and two requests for the same URL may download in parallel.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /**
     * The limit is an eighth of the heap limit in bytes, which matches sizeOf; a 256 MB heap
     * allows 32 MB of pictures.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes per row times rows approximates the memory a bitmap holds.
            return value.getRowBytes() * value.getHeight();
        }
    };

    private ImageLoader(Context context) {
        // Keeps only the application cache directory, not the context passed in.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
        // If this fails, each download fails in createTempFile and ends in onFail.
        cacheDir.mkdirs();
    }

    /**
     * The first context passed in sets the cache directory, and later contexts are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Copies until end of stream; this method closes neither stream.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
        }
    }

    /**
     * Defaults are memory cache on, not a head picture, full size, keepOnFail off and no callback.
     */
    public void DisplayImage(String url, ImageView imageView) {
        DisplayImage(true, false, url, imageView, 0, false, null);
    }

    public void DisplayImage(String url, ImageView imageView, boolean useMemoryCache) {
        DisplayImage(useMemoryCache, false, url, imageView, 0, false, null);
    }

    public void DisplayImage(boolean useMemoryCache, String url, ImageView imageView) {
        DisplayImage(useMemoryCache, false, url, imageView, 0, false, null);
    }

    public void DisplayImage(boolean useMemoryCache, String url, ImageView imageView, int reqWidth) {
        DisplayImage(useMemoryCache, false, url, imageView, reqWidth, false, null);
    }

    public void DisplayImage(boolean useMemoryCache, String url, ImageView imageView, int reqWidth,
                             boolean keepOnFail, ImageLoadCallBack callBack) {
        DisplayImage(useMemoryCache, false, url, imageView, reqWidth, keepOnFail, callBack);
    }

    /** A head picture: the view keeps its default (gender) picture until the real one arrives. */
    public void DisplayHeadImage(boolean useMemoryCache, String url, ImageView imageView) {
        // Passes isHead and keepOnFail as true, with full size and no callback.
        DisplayImage(useMemoryCache, true, url, imageView, 0, true, null);
    }

    /**
     * @param useMemoryCache keep the decoded picture in memory (false for large single pictures)
     * @param isHead         a head picture: the placeholder is left while loading
     * @param reqWidth       decode at about this width, 0 = full size
     * @param keepOnFail     leave what the view shows when loading fails
     * @param callBack       an ImageLoadCallBack told of the outcome, or null
     */
    public void DisplayImage(boolean useMemoryCache, boolean isHead, final String url, final ImageView imageView,
                             final int reqWidth, final boolean keepOnFail, Object callBack) {
        // Any object that is not an ImageLoadCallBack is treated as no callback.
        final ImageLoadCallBack cb = callBack instanceof ImageLoadCallBack ? (ImageLoadCallBack) callBack : null;
        // A null or empty URL fails at once; the view is left as it is and not recorded as
        // waiting.
        if (TextUtils.isEmpty(url)) {
            if (cb != null) {
                cb.onFail(url);
            }
            return;
        }
        // prev is the URL this view waited for before, used below to tell a new URL from a repeat
        // request.
        String prev = waiting.put(imageView, url);
        // The placeholder is captured only on the first request for a view, so it stays whatever
        // the view showed before the loader touched it.
        if (!placeholders.containsKey(imageView)) {
            placeholders.put(imageView, imageView.getDrawable());
        }
        // The width is part of the key, so one URL at width 0 and at width 200 is cached as two
        // entries, a.jpg@0 and a.jpg@200.
        Bitmap cached = memory.get(url + "@" + reqWidth);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            // Records the drawable the view now holds, which setImageBitmap wraps, so later
            // identity checks compare against it.
            shown.put(imageView, imageView.getDrawable());
            if (cb != null) {
                cb.onComplete(cached, url);
            }
            return;
        }
        Drawable last = shown.get(imageView);
        // When the view still shows the loader's last picture and asks for a different URL, the
        // placeholder is put back so the old picture does not stay during the load. A repeat
        // request for the same URL keeps it.
        if (last != null && last == imageView.getDrawable() && !url.equals(prev)) {
            imageView.setImageDrawable(placeholders.get(imageView));
        }
        // Snapshots what the view shows now; the result is applied only if this is still shown on
        // arrival.
        final Drawable before = imageView.getDrawable();
        load(url, reqWidth, useMemoryCache, new ImageLoadCallBack() {
            @Override
            public void onComplete(Bitmap bitmap, String u) {
                // Needs both checks: the view still wants this URL, and nothing else changed its
                // picture since the request.
                if (url.equals(waiting.get(imageView)) && imageView.getDrawable() == before) {
                    imageView.setImageBitmap(bitmap);
                    shown.put(imageView, imageView.getDrawable());
                }
                // The callback hears of the result even when the view was not updated.
                if (cb != null) {
                    cb.onComplete(bitmap, u);
                }
            }

            @Override
            public void onFail(String u) {
                // On failure the view keeps what it shows.
                if (cb != null) {
                    cb.onFail(u);
                }
            }
        });
    }

    public void downLoadBitmap(String url, ImageLoadCallBack callBack) {
        downLoadBitmap(url, callBack, true, 0);
    }

    public void downLoadBitmap(String url, ImageLoadCallBack callBack, boolean useMemoryCache) {
        downLoadBitmap(url, callBack, useMemoryCache, 0);
    }

    /**
     * Loads a bitmap without a view. callBack must not be null, since it is called on every path.
     */
    public void downLoadBitmap(String url, ImageLoadCallBack callBack, boolean useMemoryCache, int reqWidth) {
        if (TextUtils.isEmpty(url)) {
            callBack.onFail(url);
            return;
        }
        Bitmap cached = memory.get(url + "@" + reqWidth);
        if (cached != null) {
            callBack.onComplete(cached, url);
            return;
        }
        load(url, reqWidth, useMemoryCache, callBack);
    }

    /**
     * Empties the memory cache and deletes the files directly in the cache directory, running on
     * the caller's thread.
     */
    public void clearCache() {
        memory.evictAll();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void load(final String url, final int reqWidth, final boolean useMemoryCache, final ImageLoadCallBack callBack) {
        // Download and decode run on a pool thread, never on the caller's.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, reqWidth);
                // Failed loads are not cached. With useMemoryCache off, every later request
                // decodes the file again.
                if (bitmap != null && useMemoryCache) {
                    memory.put(url + "@" + reqWidth, bitmap);
                }
                // Posts to the main looper, so callbacks can touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callBack.onComplete(bitmap, url);
                        } else {
                            callBack.onFail(url);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url, int reqWidth) {
        // Names the file by the URL's hashCode. Once it exists it is reused with no expiry check,
        // even if the server copy changes.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!file.exists()) {
            // Prefixes a relative path with HttpUtils_2.URL_IMAGELOAD. Anything starting with
            // http, https included, is used as given.
            String full = url.startsWith("http") ? url : HttpUtils_2.URL_IMAGELOAD + url;
            File tmp = null;
            try {
                // Downloads into a temporary file first, so a half-written download never appears
                // under the final name.
                tmp = File.createTempFile("img" + file.getName(), ".tmp", cacheDir);
                HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(tmp);
                CopyStream(is, os);
                os.close();
                is.close();
                conn.disconnect();
                if (!tmp.renameTo(file)) {
                    tmp.delete(); // another load's file, if there, is decoded below
                }
            } catch (Exception e) {
                // Any failure removes the temporary file and returns null, which becomes onFail.
                if (tmp != null) {
                    tmp.delete();
                }
                LogUtil.e(e.getMessage());
                return null;
            }
        }
        // A cached file that cannot be decoded also yields null.
        return decode(file, reqWidth);
    }

    private static Bitmap decode(File file, int reqWidth) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the picture size, without allocating pixels.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            if (reqWidth > 0) {
                // Doubles the sample while the result stays at least reqWidth wide. For 1600 wide
                // at reqWidth 300, 800 and 400 pass and 200 does not, so the sample is 4 and the
                // width is 400; reqWidth 0 keeps full size.
                while (options.outWidth / (sample * 2) >= reqWidth) {
                    sample *= 2;
                }
            }
            // Fresh options clear inJustDecodeBounds, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // Only I/O errors are caught here; an undecodable file is not an error and returns
            // null from decodeStream.
            return null;
        }
    }
}
