/*
 * Handles three image tasks: saving a bitmap returned in a camera or crop result intent as a
 * timestamped JPEG, uploading an image file as a certificate of a given type, and launching the
 * system crop activity. Upload results reach a caller's Handler as message codes: 20001 for
 * success and 10002 or 10005 for failures. The first two methods are static; startPhotoZoom needs
 * an instance.
 */
package com.bu54.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.net.HttpUtils_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class UpImageFileUtil {

	/**
	 * Returns null when the intent has no extras or no "data" bitmap. filePath needs a trailing separator, since the
	 * name is appended directly: "dir/" gives "dir/yyyyMMdd_kkmmss.jpg".
	 */
	public static Bitmap getImageToView(Intent data, String filePath) {
        // data must be non-null, or this line throws NullPointerException.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo == null) {
                return null;
            }
            DateFormat dFormat = new DateFormat();
            // The name comes from the current time down to the second. Two saves in the same
            // second target the same file, and the later one overwrites it.
            String format = dFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            File file = new File(filePath);
            if (!file.exists()) {
                // The mkdirs result is unchecked. If it fails, opening the stream throws
                // FileNotFoundException, which is caught below.
                file.mkdirs();
            }
            String mDir = filePath + format;
            File bitmapfile = new File(mDir);
            try {
                // Returns false when the file already exists. The stream opened below creates or
                // truncates the file either way.
                bitmapfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ddd", "---------xiangji-------------" + mDir);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(mDir);
                // Quality 100 is the highest JPEG setting. The compress result is not checked.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The bitmap is returned even if writing failed, so a non-null result does not prove
            // the file was saved.
            return photo;
        }
        return null;
    }

    /**
     * When type or path is empty, nothing is posted and the handler gets no message.
     */
    public static void uploadFile(Context mContext, Handler handler, final String type, String path) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(path)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("certType", type);
            params.put("token", GlobalCache.getInstance().getToken());
            final Handler mHandler = handler;
            final IHttpCallback callback = new IHttpCallback() {
                @Override
                public void httpCallback(int requestCode, String responseBody) {
                    try {
                        JSONObject obj = new JSONObject(responseBody);
                        if (requestCode == 200) {
                            // If the reply has no status field, it reports the server's Error_msg
                            // as 10002. If Error_msg is also missing, get throws and the catch
                            // sends 10005.
                            if (!obj.has("status")) {
                                Message msg = new Message();
                                msg.what = 10002;
                                msg.obj = obj.get("Error_msg");
                                mHandler.sendMessage(msg);
                                return;
                            }
                            // Compares the value as an Object against the string "success". Any
                            // other value sends 10005.
                            if(obj.get("status").equals("success")){
                                JSONObject result = obj.getJSONObject("data");
                                // With org.json, getJSONObject throws rather than returning null,
                                // so a missing data field ends in the catch with 10005. Data that
                                // lacks fileId or path sends no message at all.
                                if (result != null) {
                                    if (result.has("fileId") && result.has("path")) {
                                        String path = result.getString("path");
                                        Log.i("fbb", "fileId:" + result.getLong("fileId"));
                                        Log.i("fbb", "path:" + path);
                                        Message ms = new Message();
                                        ms.what = 20001;
                                        // The certificate type is sent back so the caller can tell
                                        // which upload finished.
                                        ms.obj = type;
                                        mHandler.sendMessage(ms);
                                    }
                                }
                            }else{
                                mHandler.sendEmptyMessage(10005);
                            }
                        } else {
                            // Any HTTP code other than 200 reports 10005.
                            mHandler.sendEmptyMessage(10005);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(10005);
                    }
                }
            };
            // The endpoint is given as a relative path, and HttpUtils_2 handles the request.
            HttpUtils_2.postPic(mContext, "ubus/services/uploadFile",
                    params, path, callback);
        }
    }

	public void startPhotoZoom(Activity activity, Uri uri, int width, int height) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// Combined with the lines above, this asks for a square crop region.
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// Asks the crop activity to scale the selection to the requested output size.
		intent.putExtra("scale", true);

		// This makes the cropped bitmap come back in the result extras under "data", which is
		// where getImageToView reads it.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection

		// The caller's onActivityResult must check request code 2 to pick up this crop result.
		activity.startActivityForResult(intent, 2);
	}
}
