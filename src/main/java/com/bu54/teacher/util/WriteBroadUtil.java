/*
 * Builds drawing-session messages as hand-assembled JSON text and sends them through a
 * SosWebSocketClientService. Each create method emits one object with a fresh random UUID "id", a
 * "ckey" command name, "groupId", "to", "from", "type" and, for some messages, a "body". Each send
 * method wraps one create method with a guard on the user's id status. The image messages carry a
 * bitmap as a PNG base64 data URI. The canvas-size and stroke messages report the same width and
 * height, derived from the cached screen height.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.service.SosWebSocketClientService;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class WriteBroadUtil {

	private static final String TAG = "WriteBroadUtil";

	/**
	 * Builds a "clearcontext" command addressed to the whole group, written as "group:" followed
	 * by sid; there is no body.
	 */
	public static String createClearJson(String sender, String sid) {
		UUID uuid = UUID.randomUUID();
		return new StringBuffer()
				.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
				.append("\"ckey\":\"clearcontext\",")
				.append("\"groupId\":").append("\"").append(sid).append("\",")
				.append("\"to\":").append("\"").append("group:").append(sid).append("\",")
				.append("\"from\":").append("\"").append(sender).append("\",")
				.append("\"type\":\"cmd\"}")
				.toString();
	}

	/**
	 * Builds a keep-alive message addressed to "server" rather than the group, with "ping" used as
	 * ckey, type and body.
	 */
	public static String createHeartJson(String sender, String sid){
		UUID uuid = UUID.randomUUID();
		return  new StringBuffer()
				.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
				.append("\"ckey\":\"ping\",")
				.append("\"groupId\":").append("\"").append(sid).append("\",")
				.append("\"to\":\"server\",")
				.append("\"from\":").append("\"").append(sender).append("\",")
				.append("\"type\":\"ping\",")
				.append("\"body\":\"ping\"}")
				.toString();
	}

	/**
	 * Returns an empty string when newBitmap is null, so no UUID is generated or encoded. With
	 * isFinsihImg set, ckey becomes "cancel" while type stays "img". A null `to` falls back to
	 * "group:" followed by sid.
	 */
	public static String createImageJson(Bitmap newBitmap,String sender,String sid,String url,String to,boolean isFinsihImg) {
		String result = "";
		if (newBitmap != null) {
			UUID uuid = UUID.randomUUID();
			// When url is non-empty, the ternary closes the image string and opens a "bgImage"
			// key, whose value is closed by the final quote. Without a url the tail is …base64"}}.
			// With url "u" the tail is …base64","bgImage":"u"}}.
			result = new StringBuffer()
					.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
					.append(isFinsihImg ? "\"ckey\":\"cancel\"," : "\"ckey\":\"img\",")
					.append("\"groupId\":").append("\"").append(sid).append("\",")
					.append("\"to\":").append("\"").append(to == null ? ("group:" + sid) : to).append("\",")
					.append("\"from\":").append("\"").append(sender).append("\",")
					.append("\"type\":\"img\",")
					.append("\"body\":")
					.append("{")
					.append("\"x\":\"0\",")
					.append("\"y\":\"0\",")
					.append("\"image\":")
					.append("\"").append("data:image/png;base64,").append(encode(newBitmap)).append(!TextUtils.isEmpty(url) ? ("\",\"bgImage\":\"" + url) : "").append("\"")
					.append("}}")
					.toString();

		}
		return result;
	}

	/**
	 * Same layout as createImageJson, except that it is always addressed to "server" and always
	 * uses ckey "img".
	 */
	public static String createImageJsonToServer(Bitmap newBitmap,String sender,String sid,String url){
		String result = "";
		if (newBitmap != null) {
			UUID uuid = UUID.randomUUID();
			result = new StringBuffer()
					.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
					.append("\"ckey\":\"img\",")
					.append("\"groupId\":").append("\"").append(sid).append("\",")
					.append("\"to\":\"server\",")
					.append("\"from\":").append("\"").append(sender).append("\",")
					.append("\"type\":\"img\",")
					.append("\"body\":")
					.append("{")
					.append("\"x\":\"0\",")
					.append("\"y\":\"0\",")
					.append("\"image\":")
					.append("\"").append("data:image/png;base64,").append(encode(newBitmap)).append(!TextUtils.isEmpty(url) ? ("\",\"bgImage\":\"" + url) : "").append("\"")
					.append("}}")
					.toString();

		}
		return result;
	}


	/**
	 * The size sent is the drawable height h with a width derived from it, so that the pair keeps
	 * a 1080:1920 aspect ratio.
	 */
	public static String createParamsJson(String sender, String sid, String to, Context mContext) {
		UUID uuid = UUID.randomUUID();
		int h = 0;
		// On API 19 or later, except on Meizu-branded devices, the full cached screen height is
		// used. Otherwise the status bar height is subtracted first.
		if (Build.VERSION.SDK_INT >= 19 && !Build.BRAND.equalsIgnoreCase("Meizu")) {
			h = (int) GlobalCache.getInstance().getScreenHeight();
		} else {
			h = (int) GlobalCache.getInstance().getScreenHeight() - Util.getStatusBarHeight(mContext);
		}
		// Multiplying before dividing keeps integer precision. For example, h = 1776 gives 1080 *
		// 1776 = 1918080, and 1918080 / 1920 = 999.
		int w = 1080 * h/1920 ;
		return new StringBuffer()
				.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
				.append("\"ckey\":\"canvassize\",")
				.append("\"groupId\":").append("\"").append(sid).append("\",")
				.append("\"to\":\"").append(to == null ? ("group:" + sid) : to).append("\",")
				.append("\"from\":").append("\"").append(sender).append("\",")
				.append("\"type\":\"cmd\",")
				.append("\"body\":")
				.append("{")
				.append("\"w\":").append(w).append(",")
				.append("\"h\":").append(h)
				.append("}}")
				.toString();
	}


	/**
	 * Returns an empty string for a null or empty list. The stroke colour "#FF0000" and size 3 are
	 * fixed.
	 */
	public static String createPointsJson(ArrayList<Point> points, String sender, String sid,Context mContext ) {
		if (points != null && points.size() > 0) {
			int h = 0;
			if (Build.VERSION.SDK_INT >= 19 && !Build.BRAND.equalsIgnoreCase("Meizu")) {
				h = (int) GlobalCache.getInstance().getScreenHeight();
			} else {
				h = (int) GlobalCache.getInstance().getScreenHeight() - Util.getStatusBarHeight(mContext);
			}
			int w = 1080 * h/1920 ;
			UUID uuid = UUID.randomUUID();
			StringBuffer buffer = new StringBuffer();
			// The first point is sent separately as "x" and "y" and is not repeated in the
			// "points" array.
			buffer.append("{\"id\":").append("\"").append(uuid.toString()).append("\",")
					.append("\"ckey\":\"pencil\",")
					.append("\"groupId\":").append("\"").append(sid).append("\",")
					.append("\"to\":").append("\"").append("group:").append(sid).append("\",")
					.append("\"from\":").append("\"").append(sender).append("\",")
					.append("\"type\":\"points\",")
					.append("\"body\":")
					.append("{")
					.append("\"w\":").append(w).append(",")
					.append("\"h\":").append(h).append(",")
					.append("\"color\":\"#FF0000\",\"size\":3")
					.append(",\"x\":").append(points.get(0).x).append(",\"y\":").append(points.get(0).y);
			buffer.append(",\"points\":[");
			// With a single point the array stays empty. Three points give
			// "points":[[x1,y1],[x2,y2]].
			if (points.size() > 1) {
				for (int i = 1; i < points.size(); i++) {
					Point point = points.get(i);
					// A comma is written after every pair except the last, so the array has no
					// trailing comma.
					buffer.append("[").append(point.x).append(",").append(point.y).append(i == points.size() - 1 ? "]" : "],");

				}
			}

			buffer.append("]}}");

			return buffer.toString();
		}
		return "";
	}

	/**
	 * Rescales x from width w to width curW by dividing by the ratio w / curW and rounding. For
	 * example, w = 1080, curW = 720 and x = 540 give a ratio of 1.5 and a result of 360. toCurY
	 * does the same for heights.
	 */
	public static int toCurX(int w, int x, int curW) {
		double x_ = Math.round(x / (w * 1.0 / curW));
		return (int) x_;
	}

	public static int toCurY(int h, int y, int curH) {
		double y_ = Math.round(y / (h * 1.0 / curH));
		return (int) y_;

	}

	/**
	 * Any exception, including malformed base64, is caught and yields null. BitmapFactory also
	 * returns null when the bytes are not a decodable image.
	 */
	public static Bitmap decode(String base64Str) {
		byte[] data = null;
		try {
		data = Base64.decode(base64Str, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Writes a JPEG at quality 90 named name + ".jpg" directly in the external storage root. An
	 * IOException is only logged.
	 */
	public static void saveBitmap(Bitmap bitmap,String name) {
		try {
			String filePath = Environment.getExternalStorageDirectory().getPath() + "/"+name+".jpg";//保存路径
			Log.d("BitmapSave","path is "+ filePath);
			OutputStream outputStream = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			outputStream.close();
			Log.e("BitmapSave","jpg okay!");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("BitmapSave","failed: " + e.getMessage());
		}
	}
	public static String encode(Bitmap bitmap) {
		Log.d(TAG,"bitmap width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. Base64.NO_WRAP output is ASCII, so
		// the platform charset decodes it unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();
		// NO_WRAP keeps the base64 output on one line. Newline characters would otherwise end up
		// inside the JSON string in which the image is embedded.
		byte[] b1=Base64.encode(appicon,Base64.NO_WRAP);
		return new String(b1);
	}

	/**
	 * Sends only when MySelfInfo reports id status 1 and the service is non-null; otherwise the
	 * call does nothing. The other send methods use the same guard.
	 */
	public static void sendClearJson(String userId,String  groupId,SosWebSocketClientService socketClientService) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData(createClearJson( userId,groupId));
			}
		}
	}

	public static void sendHeartJson(String userId,String  groupId,SosWebSocketClientService socketClientService) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData( createHeartJson(userId,groupId));
			}
		}
	}

	/**
	 * A null bitmap still reaches sendData, but as the empty string returned by createImageJson.
	 */
	public static void sendImageJson(Bitmap newBitmap,String sender,String sid,String url,String to,boolean isFinish,SosWebSocketClientService socketClientService) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData( createImageJson(newBitmap,sender,sid,url,to,isFinish));
			}
		}
	}

	public static void sendImageJsonToServer(Bitmap newBitmap,String sender,String sid,String url,SosWebSocketClientService socketClientService) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData( createImageJsonToServer(newBitmap,sender,sid,url));
			}
		}
	}
	public static void sendParamsJson( String sender, String sid, String to, SosWebSocketClientService socketClientService,Context mContext) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData( createParamsJson( sender,sid,to,mContext));
			}
		}
	}

	public static void sendPointsJson(ArrayList<Point> points, String sender, String sid,SosWebSocketClientService socketClientService,Context mContext) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (socketClientService != null) {
				socketClientService.sendData(createPointsJson(points,sender,sid,mContext));
			}
		}
	}

}
