/*
 * Runs shell commands in a child process and collects their text output. Both exeCmd forms start
 * the process through Runtime.exec and drain standard error on a helper thread from readOnThread
 * while the calling thread reads standard output. They join that thread, wait for the exit, print
 * and log the results, then pass both texts to an optional CmdCallBack. An exception gives the
 * callback ("", "error"). The calls block until the process ends, so callers need a worker thread
 * for long commands. runAndroidCmd uses ProcessBuilder with merged output instead.
 */
package com.bu54.teacher.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Command {

	/**
	 * A single string, so Runtime.exec splits it on whitespace; a storage path containing spaces
	 * would turn into separate arguments.
	 */
	public static final String SCREEN_SHOT = "/system/bin/screencap -p "
			+ Environment.getExternalStorageDirectory()
			+ "/bu54/teacheronline/screenshot.png";
	/**
	 * Array form: each element reaches the program as one argument, with no splitting.
	 */
	public static final String[] SCREEN_SHOT_CMDS = new String[]{
		 "/system/bin/screencap","-p","/sdcard/screenshot.png"
	};
	/** Reads reader to its end on a new thread, each line re-joined with "\n" into out. */
	private static Thread readOnThread(final BufferedReader reader, final StringBuilder out) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						out.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		return thread;
	}

	public static void exeCmd(String cmd) {
		exeCmd(cmd, null);
	}

	/**
	 * No shell is involved: the string is split on whitespace only, so pipes, redirects and quotes
	 * are passed through literally.
	 */
	public static void exeCmd(String cmd, CmdCallBack cmdCallBack) {
		Process process = null;
		BufferedReader successResult = null, errorResult;
		try {
			Runtime rt = Runtime.getRuntime();
			process = rt.exec(cmd);

			successResult = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			errorResult = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));
			String s;

			// Error output is read on its own thread while standard output is read here, so a full
			// pipe never stops the process; the calling thread then waits for its exit. Each line is
			// re-joined with "\n".
			StringBuilder error = new StringBuilder();
			Thread errorThread = readOnThread(errorResult, error);
			StringBuilder success = new StringBuilder();
			while ((s = successResult.readLine()) != null) {
				success.append(s + "\n");
			}
			// Joining the helper thread makes its writes to the error builder visible and complete
			// before the builder is read below.
			errorThread.join();
			int exitStatus = process.waitFor();
			LogUtil.d("bbf",
					"p.waitFor result:" + exitStatus);
			System.out.println("intput:\n" + success.toString());
			System.out.println("error:\n" + error.toString());
			if (cmdCallBack != null) {
				cmdCallBack.onResult(success.toString(), error.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cmdCallBack != null) {
				cmdCallBack.onResult("", "error");
			}
		} finally {
			try {
				if (successResult != null) {
					successResult.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void exeCmd(String[] cmd) {
		exeCmd(cmd, null);
	}

	/**
	 * Same flow as the string form, but the array is passed to exec unchanged, one element per
	 * argument.
	 */
	public static void exeCmd(String[] cmd, CmdCallBack cmdCallBack) {
		Process process = null;
		BufferedReader successResult = null, errorResult;
		try {
			Runtime rt = Runtime.getRuntime();
			process = rt.exec(cmd);

			successResult = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			errorResult = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));
			String s;

			// As above: error output on its own thread, standard output here, then the exit.
			StringBuilder error = new StringBuilder();
			Thread errorThread = readOnThread(errorResult, error);
			StringBuilder success = new StringBuilder();
			while ((s = successResult.readLine()) != null) {
				success.append(s + "\n");
			}
			errorThread.join();
			int exitStatus = process.waitFor();
			LogUtil.d("bbf",
					"p.waitFor result:" + exitStatus);
			System.out.println("intput:\n" + success.toString());
			System.out.println("error:\n" + error.toString());
			if (cmdCallBack != null) {
				cmdCallBack.onResult(success.toString(), error.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cmdCallBack != null) {
				cmdCallBack.onResult("", "error");
			}
		} finally {
			try {
				if (successResult != null) {
					successResult.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs screencap through adb from a desktop JVM, so adb must be on the host's PATH.
	 */
	public static void main(String[] args) {
		exeCmd(new String[]{"adb", "shell", "/system/bin/screencap", "-p", "/sdcard/screenshot.png"});
	}

	public static void runAndroidCmd(String[] cmd, CmdCallBack cmdCallBack) {
		Process process = null;
		try {
			ProcessBuilder pb = new ProcessBuilder();
			pb.command(cmd);
			// Standard error is merged into standard output; the process is destroyed in finally
			// right after it starts, and the callback argument is not invoked.
			pb.redirectErrorStream(true);
			process = pb.start();
			InputStream inputStream = process.getInputStream();
			OutputStream outputStream = process.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (process != null) {
				process.destroy();
			}

		}
	}

	/**
	 * Receives the full standard output and standard error text, each line ending in "\n"; on an
	 * exception it receives "" and "error".
	 */
	public interface CmdCallBack {
		public void onResult(String success, String error);
	}

}
