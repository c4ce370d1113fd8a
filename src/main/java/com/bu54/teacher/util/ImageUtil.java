/*
 * Decodes bitmaps from a file path, a byte array or an HTTP URL, optionally downsampled, and
 * offers helpers to round corners, save JPEGs, scale to the screen and set placeholder avatars.
 * getResizedBitmap calls decode twice. A bounds-only pass fills outWidth and outHeight, sampleSize
 * turns the measured side into a power-of-two inSampleSize, and a second pass decodes the pixels.
 * URL sources go through getImageStream, while getImage pairs a connection with readStream to
 * buffer a whole response.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.widget.ImageView;

import com.bu54.teacher.hd.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 工具类
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /**
     * Resolved once when the class loads; saveFile writes straight into this folder.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/bu54/";
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * Picks the first non-null source in the order path, bytes, URL. When
     * options.inJustDecodeBounds is set, only the size fields of options are filled and the result
     * stays null. Exceptions in the URL branch are logged and null is returned.
     */
    public static Bitmap decode(String imgPath, byte[] imgData, Context activity, String imgUrl, BitmapFactory.Options options) {
        Bitmap result = null;
        if (imgPath != null) {
            result = BitmapFactory.decodeFile(imgPath, options);
        } else if (imgData != null) {
            result = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, options);
        } else if (imgUrl != null) {
            InputStream inputStream;
            try {
                inputStream = getImageStream(imgUrl);
                result = BitmapFactory.decodeStream(inputStream, null, options);
                // 关流
                inputStream.close();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns the whole body as bytes only for HTTP 200, with a 5-second connect timeout. Any
     * other status disconnects and returns null, and URL or network errors propagate as
     * IOException.
     */
    public static byte[] getImage(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            return readStream(inputStream);
        }
        conn.disconnect();
        return null;
    }

    /**
     * Sends the same request as getImage but hands back the open response stream, which the caller
     * must close; it returns null for any status other than 200.
     */
    public static InputStream getImageStream(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    /**
     * Loads an image downsampled so its measured side is under twice size. Example: a 3000x2000
     * image with size 400 and isWidth false measures 3000, sampleSize gives 4, and the decoded
     * bitmap is about 750x500. With size 0 or less, options stay null and the image decodes at
     * full size. For a URL the image is requested once per pass.
     */
    public static Bitmap getResizedBitmap(String imgPath, byte[] imgData, Context activity, String imgUrl, int size, boolean isWidth) {
        Bitmap result = null;
        BitmapFactory.Options options = null;
        if (size > 0) {
            options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(imgPath, imgData, activity, imgUrl, options);
            int width = options.outWidth;
            int len = !isWidth ? Math.max(width, options.outHeight) : width;
            int sample = sampleSize(len, size);
            // Fresh options are used so inJustDecodeBounds is no longer set for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }

        try {
            result = decode(imgPath, imgData, activity, imgUrl, options);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    /**
     * Clips the bitmap to a rounded rectangle with a 12-pixel corner radius. It returns a new
     * ARGB_8888 bitmap of the same size and leaves the input untouched.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        // Clearing to fully transparent is what leaves the cut-off corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the bitmap
        // takes the rectangle's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Copies the stream to memory in 1024-byte chunks until end of stream, then closes the given
     * stream.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }

    /**
     * Returns a power of two from 1 to 1024 for inSampleSize by halving sideLength until it falls
     * below twice MIN_SIDE_LENGTH. Example: 1000 with 200 halves to 500 and then to 250, which is
     * under 400, giving 4.
     */
    private static int sampleSize(int sideLength, int MIN_SIDE_LENGTH) {
        int initialSize = 1;
        for (int i = 0; i < 10; i++) {
            if (sideLength < (MIN_SIDE_LENGTH * 2)) {
                return initialSize;
            }
            sideLength /= 2;
            initialSize *= 2;
        }
        return initialSize;
    }

    /**
     * Writes bm as a JPEG at quality 80 into the bu54 folder on external storage, creating only
     * that single folder level if it is missing. An existing file of the same name is truncated
     * and overwritten.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        myCaptureFile.createNewFile();
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Divides the screen width by 720 and the full height by 1280 and passes those factors to
     * Util.scaleBitmap; a 1080x1920 screen gives 1.5 and 1.5. If either cached size is not
     * positive, the source bitmap is returned unchanged.
     */
    public static Bitmap scaleBitmapByScreenForAdapter(Bitmap srcBitmap) {
        float screenHeightScale;
        float screenWidthScale;
        Bitmap result = srcBitmap;
        screenHeightScale = GlobalCache.getInstance().getScreenAllHeight();
        screenWidthScale = GlobalCache.getInstance().getScreenWidth();
        if (screenWidthScale > 0 && screenHeightScale > 0) {
            result = Util.scaleBitmap(srcBitmap, screenWidthScale / 720, screenHeightScale / 1280);
        }
        return result;
    }

    public static void setDefaultImage(ImageView imageView, String sex) {
        setDefaultImage(imageView, sex, 2);
    }

    /**
     * Chooses a placeholder avatar from sex, compared ignoring case: M gives male, F gives female,
     * and anything else, null included, gives the not-logged-in icon. Sizes 1 and 2 use the same
     * drawables, and any other size gets the edit-text background shape.
     */
    public static void setDefaultImage(ImageView imageView, String sex, int imageSize) {
        switch (imageSize) {
            case 1:
                if ("M".equalsIgnoreCase(sex)) {
                    imageView.setImageResource(R.drawable.icon_head_male);
                } else if ("F".equalsIgnoreCase(sex)) {
                    imageView.setImageResource(R.drawable.icon_head_female);
                } else {
                    imageView.setImageResource(R.drawable.icon_head_unlogin);
                }
                break;
            case 2:
                if ("M".equalsIgnoreCase(sex)) {
                    imageView.setImageResource(R.drawable.icon_head_male);
                } else if ("F".equalsIgnoreCase(sex)) {
                    imageView.setImageResource(R.drawable.icon_head_female);
                } else {
                    imageView.setImageResource(R.drawable.icon_head_unlogin);
                }
                break;
            default:
                imageView.setImageResource(R.drawable.shape_eidttext_background);
                break;
        }
    }

    /**
     * Only size 1 sets a background; other sizes leave the image view as it was.
     */
    public static void setTopDefaultImage(ImageView imageView, int imageSize) {
        switch (imageSize) {
            case 1:
                imageView.setImageResource(R.drawable.bg_my_account);
                break;
        }
    }
}
