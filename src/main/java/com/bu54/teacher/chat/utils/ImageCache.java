/*
 * A process-wide singleton bitmap cache backed by LruCache. It evicts least recently used bitmaps
 * once their total byte size passes one eighth of the maximum heap.
 */
package com.bu54.teacher.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {

	private static ImageCache instance = null;
	private android.support.v4.util.LruCache<String, Bitmap> cache = null;

	private ImageCache() {

		cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / (8))) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size is counted in bytes so it matches the byte limit above; for example, a
				// 100x100 ARGB_8888 bitmap counts 400 * 100 = 40000.
				return value.getRowBytes() * value.getHeight();
			}

		};
	}

	public synchronized static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}

}
