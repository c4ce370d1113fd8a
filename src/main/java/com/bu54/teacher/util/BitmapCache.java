/*
 * Shows images from file paths in ImageViews, decoding them on background threads and keeping the
 * results in a soft-reference map keyed by path. displayBmp checks the map first. On a miss it
 * clears the view and decodes on a new thread: the thumbnail file first, then a scaled and rotated
 * source via UploadUtil, then the launcher icon. It stores the result with put and delivers it
 * through ImageCallback on the handler's thread. revitionImageSize is a separate synchronous
 * decode that picks a power-of-two sample size so both sides fit within 256 pixels.
 */
package com.bu54.teacher.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BitmapCache extends Activity {

	public static List<String> drr = new ArrayList<String>();
	public static List<String> cdrr = new ArrayList<String>();
	public static final int MAX = 9;

	// 定义一个回调接口，当我们的异步线程执行完成后，可以通知UI线程显示图像 
	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * Created when the object is constructed, so runnables posted from the worker thread run on
	 * the constructing thread's looper; that is where imageLoad is delivered after an asynchronous
	 * load.
	 */
	public Handler h = new Handler();
	public final String TAG = getClass().getSimpleName();

	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure; a cleared reference is
	 * handled as a miss in displayBmp. Worker threads write this map while callers read it, hence
	 * the synchronized blocks.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapCache() {
	}

	/**
	 * Decodes through UploadUtil with 400 as its size argument, then applies the rotation
	 * correction; returns null if either step yields null.
	 */
	private Bitmap getBitmap(BaseActivity baseActivity, String path) {
		File mediaFile = new File(path);
		Uri uri = Uri.fromFile(mediaFile);
		Bitmap bitmap = null;

		bitmap = UploadUtil.decodeFile(uri, baseActivity, 400);
		if (bitmap != null) {

			Bitmap resultBitmap = UploadUtil.rotationBitmap(uri, bitmap,
					baseActivity);
			if (resultBitmap != null) {
				return resultBitmap;
			}
		}

		return null;
	}
	
	public void displayBmp(final BaseActivity activity, final ImageView imageView, final String thumbPath, final String sourcePath, final ImageCallback imageCallback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			Log.e(TAG, "no paths pass in");
			return;
		}
		final String path;
		final boolean isThumbPath;
		// When both paths are given, the thumbnail path wins and also becomes the cache key, so
		// the same image requested with only a source path is cached under a different key.
		if (!TextUtils.isEmpty(thumbPath)) {
			path = thumbPath;
			isThumbPath = true;
		} else if (!TextUtils.isEmpty(sourcePath)) {
			path = sourcePath;
			isThumbPath = false;
		} else {
			return;
		}

		SoftReference<Bitmap> reference;
		synchronized (imageCache) {
			reference = imageCache.get(path);
		}
		if (reference != null) {
			Bitmap bmp = reference.get();
			if (bmp != null) {
				if (imageCallback != null) {
					imageCallback.imageLoad(imageView, bmp, sourcePath);
				}
				imageView.setImageBitmap(bmp);
				Log.d(TAG, "hit cache");
				return;
			}
		}
		// Clearing the view before the asynchronous load keeps a reused ImageView from showing its
		// previous image while the new one decodes.
		imageView.setImageBitmap(null);

		new Thread() {
			Bitmap thumb;

			@Override
			public void run() {
				// Decoding exceptions are swallowed so that the icon fallback below still applies.
				try {
					if (isThumbPath) {
						thumb = BitmapFactory.decodeFile(thumbPath);
						// 缩略图解码失败时改用原图
						if (thumb == null) {
							thumb = getBitmap(activity, sourcePath);
						}
					} else {
						thumb = getBitmap(activity, sourcePath);
					}
				} catch (Exception e) {
				}
				// 都解码失败时显示默认图标
				if (thumb == null) {
					thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
				}
				Log.e(TAG, "-------thumb------" + thumb);
				// The fallback icon is cached under this path too, so later calls hit the cache
				// instead of retrying the decode while the soft reference survives.
				put(path, thumb);

				// On a miss, only the callback shows the loaded bitmap; with a null callback the
				// result is cached and appears on the next call for the same path.
				if (imageCallback != null) {
					h.post(new Runnable() {
						@Override
						public void run() {
							imageCallback.imageLoad(imageView, thumb, sourcePath);
						}
					});
				}
			}
		}.start();
	}

	// 得到Bitmap之后，先把Bitmap放入缓存
	// 缓存的时候使用软引用，参数分别是路径和Bitmap
	public void put(String path, Bitmap bmp) {
		if (!TextUtils.isEmpty(path) && bmp != null) {
			synchronized (imageCache) {
				imageCache.put(path, new SoftReference<Bitmap>(bmp));
			}
		}
	}

	public Bitmap revitionImageSize(String path) throws IOException {
		// 这个方法主要是缩小图片样本
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 首先通过将 inJustDecodeBounds置为true，
		// 这样解析文件的时候，仅仅加载的图片的尺寸信息，而不真正加载到内存
		options.inJustDecodeBounds = true;
		// 用in做为输入流 解析bitmap大小 画廊用的缩略图bitmap
		BitmapFactory.decodeStream(in, null, options);
		// The bounds-only pass consumes the stream, so a fresh stream is opened for the real
		// decode.
		in.close();
		int i = 0;
		// Example: 1000x600 fails at i=0 and i=1 (500 wide), fits at i=2 (250x150), giving
		// inSampleSize 4. If the header cannot be read, outWidth and outHeight are -1, which
		// passes at i=0.
		while (true) {
			if ((options.outWidth >> i <= 256)
					&& (options.outHeight >> i <= 256)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;// 在decode中使用了BitmapFactory.Options这个参数，那就是当它的inJustDecodeBounds=true时，
													// 该API可以针对该Bitmap读取其头部信息，并通过Options对象得到它的一些方法（Width、height、Minetype）
													// ，但是不会将其加载到内存中。
				Bitmap bmpn;
				try {
					bmpn = BitmapFactory.decodeStream(in, null,
							options);
				} finally {
					in.close();
				}
				return bmpn;
			}
			i += 1;
		}

	}
}
