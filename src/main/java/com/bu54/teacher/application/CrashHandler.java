/*
 * Installs itself as the default uncaught-exception handler after init, keeping the previous one.
 * On a crash, handleException reports the throwable to Umeng and shows a toast from a new looper
 * thread. It then gathers package and Build fields into crashInfo and appends the stack trace to a
 * daily text file on external storage. Finally it deletes the .txt files in the internal files
 * directory. Every return in handleException is true, so uncaughtException sleeps and kills the
 * process. sendPreviousReportsToServer runs the same deletion step on demand and needs init to
 * have set the context.
 */
package com.bu54.teacher.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bu54.teacher.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final boolean DEBUG = true;
	public static final String TAG = "CrashHandler";

	/**
	 * CrashHandler实例
	 */
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	/**
	 * Held by the singleton across calls; a repeated key is overwritten.
	 */
	private Properties crashInfo = new Properties();

	// 使用私有构造函数，以使CrashHandler仅可能有一个实例
	private CrashHandler() {
	}

	/**
	 * Lists the .txt names in the internal files directory and sorts them by name in a TreeSet.
	 * Each is passed to removeFile and then deleted. A null or empty listing does nothing.
	 */
	private void uploadPreviousReports(Context context) {
		final String[] files = listReportFiles(context);
		if (files != null && files.length > 0) {
			final TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(files));
			for (String fileName : sortedFiles) {
				File cr = new File(context.getFilesDir(), fileName);
				removeFile(cr);
				cr.delete();
			}
		}
	}

	private void removeFile(File file) {
		
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		// Created lazily on the first call.
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 收集程序崩溃的设备信息
	 * 
	 * @param ctx
	 */
	public void collectCrashDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// Properties rejects null values, so a missing versionName is stored as "not set".
				crashInfo.put("versionName",
						pi.versionName == null ? "not set" : pi.versionName);
				crashInfo.put("versionCode", pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}
		// 通过反射读取Build类中的所有设备信息字段
		Field[] fields = Build.class.getDeclaredFields();
		// Each static Build field is read with get(null); a failure on one field, such as a null
		// value rejected by put, is logged and the loop moves on.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(field.getName(), field.get(null));
				LogUtil.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before the replacement so uncaughtException can still
		// delegate to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 发送之前存储的错误日志信息到服务器
	 */
	public void sendPreviousReportsToServer() {
		uploadPreviousReports(context);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 如果开发人员自己没有处理的异常，则启动自己定义的处理流程。
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Sleep一会后结束程序
			// 来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
			try {
				// The three-second pause gives the toast thread time to show its message before
				// the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成. 开发者可以根据自己的情况来自定义异常处理逻辑
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(final Throwable ex) {
		// A null throwable counts as handled, so the process still shuts down.
		if (ex == null) {
			return true;
		}
		final String msg = ex.getLocalizedMessage();

		MobclickAgent.reportError(context, ex);
		Log.e("fbb", ex.getMessage() + "");
		// 使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// A Toast needs a Looper on its thread, so this thread prepares one and loops
				// while the crashing thread continues.
				Looper.prepare();
				LogUtil.d(ex.getMessage()+"");
				if(ex.getCause() != null){
					LogUtil.d(ex.getCause().getMessage()+"");
				}
				Toast.makeText(context, "程序出错  " + ex.getMessage(),
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		// Device info goes into crashInfo only; the file written next holds just the time and the
		// stack trace.
		collectCrashDeviceInfo(context);
		// 保存错误报告文件
		String crashFileName = saveCrashReport(ex);
		// The new report lives on external storage, so this deletion of internal .txt files does
		// not touch it.
		uploadPreviousReports(context);
		return true;
	}

	@SuppressWarnings("finally")
	private String saveCrashReport(Throwable ex) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);

		// Prints the throwable, then each cause in turn, into one string; e.g. A caused by B
		// yields A's printed trace followed by B's.
		do {
			ex.printStackTrace(printWriter);
		} while ((ex = ex.getCause()) != null);
		final String stacktrace = result.toString();
		Log.e("bu54", stacktrace);
		printWriter.close();
		crashInfo.put("STACK_TRACE", stacktrace);
		BufferedWriter bw = null;
		try {
			// 每天一个日志文件，追加写入
			String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String logDate = new SimpleDateFormat("MM-dd HH:mm:ss")
					.format(new Date());
			final String reportFileName = "crash_teacher_" + dateString + ".txt",
					filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/bu54/log/",
					fileName = filePath + reportFileName;
			File file1 = new File(filePath), file2 = new File(fileName);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			if (!file2.exists()) {
				file2.createNewFile();
			}
			bw = new BufferedWriter(new FileWriter(file2, true));
			bw.newLine();
			bw.write(logDate + "\n" + stacktrace);
			bw.flush();
			bw.close();
			// Returns only the file name, not the path; any exception leads to null.
			return reportFileName;
		} catch (final Exception fe) {
			Log.e(TAG, "an error occured while writing report file...", fe);
		} finally {
			// The writer may already be closed here; closing it again is harmless.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private String[] listReportFiles(Context ctx) {
		return ctx.getFilesDir().list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Only the name suffix is checked.
				return name.endsWith(".txt");
			}
		});
	}

}
