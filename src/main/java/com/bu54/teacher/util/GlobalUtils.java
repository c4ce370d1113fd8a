/*
 * Static helpers tied to one Context set through setContext. They cover display density, a salted
 * MD5 of passwords, the Wi-Fi MAC, the version code and a device identifier. There are also GPS
 * and network checks that can open system settings, a single shared progress dialog and a result
 * toast. Methods that use mCtx need setContext to have been called first. The dialog helpers share
 * mProgDlg, so only the most recent dialog stays open.
 */
package com.bu54.teacher.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.bu54.teacher.hd.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class GlobalUtils {
	private static Context mCtx;
	private static ProgressDialog mProgDlg;
	/**
	 * -1 marks "not measured yet"; getDensity measures once and caches the result.
	 */
	private static float mDensity = -1;

	public static void cancelProgDlg() {
		if (mProgDlg == null) {
			return;
		}

		if (mProgDlg.isShowing()) {
			// Only a showing dialog is cancelled. The reference is kept until the next showProgDlg
			// replaces it.
			mProgDlg.cancel();
		}
	}

	public static float getDensity() {
		if (mDensity < 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wmManager = (WindowManager) mCtx
					.getSystemService(Context.WINDOW_SERVICE);
			wmManager.getDefaultDisplay().getMetrics(metrics);
			mDensity = metrics.density;
		}
		return mDensity;
	}

	/**
	 * Prefixes a fixed salt, hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex digits.
	 * Bytes below 0x10 get a leading zero, so 0x0a gives "0a", not "a". If either exception is
	 * caught, the builder is still empty and "" is returned.
	 */
	public static String getMD5forPassword(String source) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(
					("PASSWORD_SALT_PLACEHOLDER" + source).getBytes("UTF-8"));
			sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				int i = b & 0xFF;
				if (i < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(i));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e.getMessage());
		}
		return sb.toString();
	}

	public static String getMacFromDevice() {
		WifiManager wm = (WifiManager) mCtx
				.getSystemService(Context.WIFI_SERVICE);
		String mac = tryGetMAC(wm);
		// An empty MAC is turned into null, so callers need to check only one case.
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		} else {
			return null;
		}
	}

	public static int getVersionCode() {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = mCtx.getPackageManager().getPackageInfo(
					mCtx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Falls back in order: the telephony device id, then ANDROID_ID, then an identifier saved
	 * under "syid". If none exists, a random UUID is generated and saved, so later calls return
	 * the same value.
	 */
	public static String getYid() {
		String syid;
		TelephonyManager telephonyManager = ((TelephonyManager) mCtx
				.getSystemService(Context.TELEPHONY_SERVICE));

		syid = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(syid)) {
			syid = Settings.Secure.getString(mCtx.getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		if (TextUtils.isEmpty(syid)) {
			syid = UtilSharedPreference.getStringValue(mCtx, "syid");
			if (TextUtils.isEmpty(syid)) {
				syid = UUID.randomUUID().toString();
				UtilSharedPreference.saveString(mCtx, "syid", syid);
			}
		}

		return syid;
	}

	public static boolean isGPSEnabled(Context ctx, boolean promptToSettings) {
		if (ctx == null) {
			return false;
		}

		try {
			LocationManager lm = (LocationManager) ctx
					.getSystemService("location");
			// An exception from the location service is treated as disabled and falls through to
			// the optional settings prompt.
			if (lm.isProviderEnabled("gps")) {
				return true;
			}
		} catch (Exception ex) {
			LogUtil.e(ex.getMessage());
		}

		if (promptToSettings) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}

		return false;
	}

	public static boolean isNetworkConnected(Context context,
			boolean promptToSettings) {
		if (context == null) {
			return false;
		}

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;

		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// A null active network counts as no connection.
		if (networkinfo != null && networkinfo.isConnected()) {
			return true;
		} else if (promptToSettings) {
			try {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);
			} catch (Exception ex) {
				LogUtil.e(ex.getMessage());
			}
		}

		return false;
	}

	public static void setContext(Context ctx) {
		mCtx = ctx;
	}

	public static void showProgDlg(Context ctx, String MsgText) {
		cancelProgDlg();

		mProgDlg = new ProgressDialog(ctx);

		String text = MsgText;
		if (text == null) {
			// With a null message, the default text comes from the resources of the context passed
			// to setContext.
			text = mCtx.getResources().getString(R.string.tip_inprogress);
		}
		mProgDlg.setMessage(text);
		mProgDlg.show();
	}

	public static void showRequestResultToast(Context ctx, boolean success) {
		if (ctx == null) {
			return;
		}

		final int msgId = success ? R.string.tip_requestsuccess
				: R.string.tip_requestfailed;

		try {
			// ctx must be an Activity. Otherwise the cast fails, the exception is swallowed and no
			// toast appears. runOnUiThread lets callers on background threads use this.
			final Activity activity = ((Activity) ctx);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception ex) {

		}
	}

	private static String tryGetMAC(WifiManager wm) {
		WifiInfo wi = wm.getConnectionInfo();
		if (wi != null && !TextUtils.isEmpty(wi.getMacAddress())) {
			return wi.getMacAddress();
		} else {
			return null;
		}
	}
}
