/*
 * Static helpers for the chat screens. getMessageDigest turns an Easemob message into a short line
 * of text; most message types map to a string resource, and text messages are unwrapped from JSON
 * depending on their "type" attribute. The other helpers report the class name of the top
 * activity, whether external storage is mounted and whether a network is available.
 */
package com.bu54.teacher.chat.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bu54.teacher.hd.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

import org.json.JSONObject;

public class CommonUtils {

	static String getStringResource(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 获取消息摘要
	 * 
	 * @param emMessage
	 * @param context
	 * @return
	 */
	public static String getMessageDigest(EMMessage emMessage, Context context) {
		if (emMessage == null) {
			return "";
		}
		String digest = "";

		switch (emMessage.getType()) {
		case LOCATION: // 位置消息
			// A received location message formats location_recv with the sender's "nickname"
			// attribute and returns at once; if that attribute can't be read, the unformatted
			// resource text is returned.
			if (emMessage.direct == EMMessage.Direct.RECEIVE) {
				digest = getStringResource(context, R.string.location_recv);
				try {
					digest = String.format(digest,
							emMessage.getStringAttribute("nickname"));
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				return digest;
			} else {
				digest = getStringResource(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getStringResource(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getStringResource(context, R.string.voice);
			break;
		case VIDEO:
			digest = getStringResource(context, R.string.video);
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody) emMessage.getBody();
			// The digest starts as the raw body. For a "type" of 0 or 10 it stays raw; any other
			// type parses the body as JSON and keeps its "msg" field, so type 3 with body
			// {"msg":"hi"} gives "hi".
			digest = txtBody.getMessage();
			try {
				int type = emMessage.getIntAttribute("type");
				if (0 == type || 10 == type) {

				} else {
					JSONObject json = new JSONObject(digest);
					digest = json.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();

				try {
					int type = Integer.parseInt(emMessage
							.getStringAttribute("type"));
					if (0 == type || 10 == type) {

					} else {
						JSONObject json = new JSONObject(digest);
						digest = json.getString("msg");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case FILE: // 普通文件消息
			digest = getStringResource(context, R.string.file);
			break;
		case CMD: // 透传消息
			// Command messages use this fixed literal instead of a string resource.
			digest = "\u60a8\u6709\u65b0\u4fe1\u606f";
			break;
		default:
			// Any message type not listed gives an empty digest.
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	/**
	 * 获取顶部Activity的类名
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is requested; a null list yields an empty name.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return "";
	}

	/**
	 * 检测Sdcard是否存在
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 检测是否有网络连接
	 * 
	 * @return
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context or no active network gives false; otherwise the result is the active
		// network's isAvailable().
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
