/*
 * Loads a picture into an ImageView through ImageLoader and hands the finished bitmap on to the
 * caller's listener.
 */
package com.bu54.teacher.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a picture like ImageLoader and then tells a listener, e.g. to redraw a map bubble. */
public class ImageLoaderCallback {
    private final ImageLoader loader;

    private ImageLoaderCallback(Activity activity) {
        loader = ImageLoader.getInstance(activity);
    }

    /**
     * Each call builds a new wrapper around the loader that ImageLoader.getInstance returns for
     * the activity.
     */
    public static ImageLoaderCallback getInstance(Activity activity) {
        return new ImageLoaderCallback(activity);
    }

    public void DisplayImage(boolean useMemoryCache, String url, ImageView imageView,
                             final ImageLoadCompleteListener listener, int reqWidth) {
        // listener must not be null, since onComplete calls it without a check; a failed load
        // calls nothing, so the listener hears only of success.
        loader.DisplayImage(useMemoryCache, true, url, imageView, reqWidth, true, new ImageLoader.ImageLoadCallBack() {
            @Override
            public void onComplete(Bitmap bitmap, String url) {
                listener.imageLoadComplete(bitmap);
            }

            @Override
            public void onFail(String url) {
            }
        });
    }
}
