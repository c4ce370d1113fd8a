package com.bu54.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.bu54.teacher.activity.NewCropActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.UploadImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Prepares picked or taken photos for upload: decode at a size, turn upright, crop, save. */
public class UploadUtil {
    /** Request code under which the crop screen returns its "path". */
    private static final int REQUEST_CROP = 10001;
    private static final int DEFAULT_UPLOAD_SIZE = 1280;

    /** Decodes the picture at about maxWidth pixels wide (never smaller); null if unreadable. */
    public static Bitmap decodeFile(Uri uri, Context context, int maxWidth) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Turns the bitmap as the photo's recorded orientation says. */
    public static Bitmap rotationBitmap(Uri uri, Bitmap bitmap, Context context) {
        int degrees = readOrientation(uri, context);
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readOrientation(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            try {
                int o = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            } catch (IOException e) {
                return 0;
            }
            return 0;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Writes the bitmap as a JPEG into the app's upload folder and returns the file path. */
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Bu54Application.getInstance().getCacheDir(), "upload");
        dir.mkdirs();
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** The picture scaled to maxSize (0 = default upload size), upright, saved for upload. */
    public static UploadImageBean getPhotoSpecifySize(Uri uri, int maxSize, Context context) {
        Bitmap bitmap = decodeFile(uri, context, maxSize > 0 ? maxSize : DEFAULT_UPLOAD_SIZE);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotationBitmap(uri, bitmap, context);
        String path = saveImage(bitmap);
        return path == null ? null : new UploadImageBean(bitmap, path);
    }

    /** Opens the crop screen; type is passed on to its ClipImageLayout frame. */
    public static void startCrop(Uri uri, Activity activity, int type) {
        Intent intent = new Intent(activity, NewCropActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
