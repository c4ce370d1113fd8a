/*
 * Sends device details to the server each time it is called. It builds {yid, params:[{name,
 * value}, ...]} with nine name/value pairs: the id from GlobalUtils.getYid, Wi-Fi MAC, app version
 * name, screen width-height, OS, OS release, model, the UMENG_CHANNEL manifest meta-data and an
 * empty user account. HttpUtils_2.fillJsonParams then adds its fields, and the body goes to
 * ubus/services/connectDevicesVersion4 through postAndParse2, whose callback only logs. Any
 * exception is caught and dropped, so a failure before the post means nothing is sent.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.manager.UpdateManager;
import com.bu54.teacher.net.HttpUtils_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  客户端上报数据接口
 */
public class ConnectionDevice {
	
	public static void connectDevic(final Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Declared final because the response callback logs it.
			final JSONObject jo = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject paramsImei = new JSONObject();
			JSONObject paramsWifi = new JSONObject();
			JSONObject paramSoftver = new JSONObject();
			JSONObject paramsScreen = new JSONObject();
			JSONObject paramOs = new JSONObject();
			JSONObject paramOsver = new JSONObject();
			JSONObject paramDevicename = new JSONObject();
			JSONObject paramChannel = new JSONObject();
			JSONObject paramUseraccount = new JSONObject();
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			WindowManager windowManager = (WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE);
			
			paramsImei.accumulate("name", "IMEI");
			paramsImei.accumulate("value", GlobalUtils.getYid());
			
			paramsWifi.accumulate("name", "WIFI");
			paramsWifi.accumulate("value", wifi.getConnectionInfo().getMacAddress());
			
			paramSoftver.accumulate("name", "softver");
			paramSoftver.accumulate("value", UpdateManager.getLocalVersionName(context));
			
			paramsScreen.accumulate("name", "SCREEN");
			// Raw display size joined by a hyphen, e.g. "1080-1920".
			paramsScreen.accumulate("value", windowManager.getDefaultDisplay().getWidth() + "-" + 
					windowManager.getDefaultDisplay().getHeight());
			
			paramOs.accumulate("name", "OS");
			paramOs.accumulate("value", "android");
			
			paramOsver.accumulate("name", "OSVER");
			paramOsver.accumulate("value", android.os.Build.VERSION.RELEASE);
			
			paramDevicename.accumulate("name", "DEVICENAME");
			paramDevicename.accumulate("value", Build.MODEL);
			
			// metaData is null when the manifest declares no meta-data; the resulting exception
			// lands in the outer catch and the report is not sent.
			String channel  = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			paramChannel.accumulate("name", "channel");
			paramChannel.accumulate("value",channel);
			
			paramUseraccount.accumulate("name", "useraccount");
			paramUseraccount.accumulate("value", "");
			
			// Entries go into the array in the order they are put here.
			array.put(paramsImei);
			array.put(paramsWifi);
			array.put(paramSoftver);
			array.put(paramsScreen);
			array.put(paramOs);
			array.put(paramOsver);
			array.put(paramDevicename);
			array.put(paramChannel);
			array.put(paramUseraccount);
			
			// The same id is sent both here at top level and as the IMEI entry's value.
			jo.accumulate("yid", GlobalUtils.getYid());
			jo.accumulate("params", array);
			
			// Called before toString so that whatever fields it adds are part of the posted body.
			HttpUtils_2.fillJsonParams(jo);
			HttpUtils_2.postAndParse2(context, "ubus/services/connectDevicesVersion4", jo.toString(), new IHttpCallback() {
					
					@Override
					public void httpCallback(int rspCode, String respBody) {
						LogUtil.d("fbb", "url:ubus/services/connectDevicesVersion4"+" params:"+jo.toString() +" status:"+rspCode +","+respBody);
					}
				});
		} catch(Exception e) {e.getMessage(); }
	}

}
