/*
 * Logs to logcat and appends timestamped HTML lines to a daily file on external storage, with
 * every call gated by DEBUG_MODE. d and e write to both places, while i writes to logcat only. The
 * tag "bbf", in any letter case, sends d and e output to the shared log file instead of a per-tag
 * one, and e marks its lines red.
 */
package com.bu54.teacher.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

	public static boolean LOCAL_LOG_OPEN = false;
	/**
	 * 开关
	 **/
	public static boolean DEBUG_MODE = false;

	public static void d(String tag, String msg) {
		if (!DEBUG_MODE) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
			if ("bbf".equalsIgnoreCase(tag)){
				write2Sdcard(msg);
			}else{
				write2Sdcard(msg, tag, "#000000");
			}
		}
	}

	public static void d(String msg) {
		d("bu54", msg);
	}

	public static void e(String tag, String msg) {
		if (!DEBUG_MODE) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
			if ("bbf".equalsIgnoreCase(tag)) {
				write2Sdcard(msg, "#FF0000");
			} else {
				write2Sdcard(msg, tag, "#FF0000");
			}
		}
	}

	public static void e(String msg) {
		e("bu54", msg);
	}

	public static void i(String tag, String msg) {
		if (!DEBUG_MODE) {
			return;
		}
		if (!TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}

	public static void write2Sdcard(String msg) {
		write2Sdcard(msg, null);
	}

	public static void write2Sdcard(String msg, String color) {
		write2Sdcard(msg, "log", color);
	}

	/**
	 * Appends one entry to bu54/log/<tag>_teacher_<yyyyMMdd>.html, creating the folders and file
	 * as needed; tag bu54 writes to bu54_teacher_ followed by today's date. With a color the entry
	 * is wrapped in a font tag, otherwise it just ends with <br>. IOExceptions are printed, not
	 * thrown.
	 */
	public static void write2Sdcard(String msg, String tag,String color) {
		BufferedWriter bw = null;
		try {

			String logName = tag + "_teacher_"
					+ new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ ".html";
			String logFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/bu54/log/";
			String logFile = logFilePath + logName;
			File pathFile = new File(logFilePath);
			File file = new File(logFile);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter writer = new FileWriter(file, true);
			bw = new BufferedWriter(writer);
			bw.newLine();
			String dateStr = new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date());
			String nmsg = dateStr + " | " + msg;
			if (!TextUtils.isEmpty(color)) {
				nmsg = "<font color=\"" + color + "\">" + dateStr + " | "
						+ msg + "</font><br>";
			} else {
				nmsg += "<br>";
			}
			bw.write(nmsg);
			bw.flush();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
