/*
 * Process-wide application object. onCreate sets the global context and preferences in every
 * process. Only in the process named after the package does it publish the singleton, create
 * GlobalCache and set up location, the map SDK, push, the cloud service and Weibo login. It keeps
 * a list of live activities, whose last element is treated as the top activity for message
 * routing. It also holds a server-clock offset for getCurrentDate and a Handler that turns a
 * dismiss message into a broadcast.
 */
package com.bu54.teacher.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.live.presenters.InitBusinessHelper;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Bu54Application extends  MultiDexApplication{
	private static Bu54Application instance;
	public final String PREF_USERNAME = "username";
    public static final String ACTION_PROGRESS_DIMISS = "com.bu54.action.dialog.dismiss";
	public static final int MSG_TYPE_DISMISS_PROGRESS_DIALOG = 10001;
	private static Object lock = new Object();
	/**
	 * Bound to the looper of the thread that builds the application;
	 * MSG_TYPE_DISMISS_PROGRESS_DIALOG becomes a broadcast with ACTION_PROGRESS_DIMISS so any
	 * registered receiver can react.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
    		case MSG_TYPE_DISMISS_PROGRESS_DIALOG:
				Intent intent = new Intent();
				intent.setAction(ACTION_PROGRESS_DIMISS);
				getApplicationContext().sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
		
	};
	private GlobalCache gc;
	private LatLng ll;
	/**
	 * Local clock minus server clock in milliseconds; it stays 0 until setCurrentTime runs, so
	 * getCurrentDate returns plain local time until then.
	 */
	private long timeOffset = 0;
	
	/**
	 * Order matters: getTopActiveActivity takes the last element as the top activity.
	 */
	private ArrayList<BaseActivity> allActivitys = new ArrayList();
	
	private boolean teacherPlanOpen = false;
	
	/**
	 * 获取所有活的activity
	 * @return
	 */
	public ArrayList<BaseActivity> getAllActivitys() {
		return allActivitys;
	}

	/**
	 * 设置所有活的activity
	 * @param allActivitys
	 */
	public void setAllActivitys(ArrayList<BaseActivity> allActivitys) {
		this.allActivitys = allActivitys;
	}

	public boolean isTeacherPlanOpen() {
		return teacherPlanOpen;
	}
	
	public void setTeacherPlanOpen(boolean teacherPlanOpen) {
		this.teacherPlanOpen = teacherPlanOpen;
	}
	
	/**
	 * -1 means the width has not been set yet.
	 */
	int screenWidth = -1;

	public Bu54Application() {
	}
	
	public void setScreenWidth(int width){
		screenWidth = width;
	}
	
	public int getScreenWidth(){
		return screenWidth;
	}
	
	private void initCrashHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Runs after init so the handler already has its context.
		crashHandler.sendPreviousReportsToServer();
	}
		
	public GlobalCache getGc() {
		return gc;
	}

	public void setGc(GlobalCache gc) {
		this.gc = gc;
	}

	/**
	 * 单例模式中获取唯一的Bu54Application实例
	 * 
	 * @return
	 */
	public static synchronized Bu54Application getInstance() {
		// Null until onCreate runs in the main process; other processes never assign it.
		return instance;
	}
	
	public void ExitSystem(){
		// Finishes each tracked activity in list order, then ends the process.
		for(int i=0;i<allActivitys.size();i++){
			BaseActivity activity = allActivitys.get(i);
			activity.finish();
		}
		
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Used to tell the main process apart from other processes that also create this
		// Application.
		String processName = getProcessName(getApplicationContext());
		GlobalUtils.setContext(getApplicationContext());
		SafeSharePreferenceUtil.init(this);
		// 只在主进程中初始化
		if("com.bu54.teacher.hd".equalsIgnoreCase(processName)){
			// The crash handler is installed only when local logging is switched on.
			if (LogUtil.LOCAL_LOG_OPEN)
				initCrashHandler();
			// Assigned only inside this branch, so getInstance stays null in secondary processes.
			instance = this;
			gc = GlobalCache.getInstance();
			LocationUtil.initLocation(this);
			
			SDKInitializer.initialize(this);
			//注册推送
			PushManager.getInstance().onInit();
			//云服务初始化
			InitBusinessHelper.initApp(this);//放在SDKInitializer初始化后面
	
			// 第三方登录初始化操作
			WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
			"http://sns.whalecloud.com/sina2/callback",
			"email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write"));

		}
	}

	/**
	 * Scans the running processes for this pid; if none matches it returns null, equalsIgnoreCase
	 * in onCreate is then false, and main-process setup is skipped.
	 */
	String getProcessName(Context cxt) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public BaseActivity getTopActiveActivity() {
		if (allActivitys.size() > 0) {
			// The last added activity counts as the top one; returns null when the list is empty.
			return allActivitys.get(allActivitys.size() - 1);
		} else
			return null;
	}

	public Date getCurrentDate() {
		// Shifts local time onto the server clock: with an offset of 5000 ms, local time T becomes
		// T − 5000.
		return new Date(new Date().getTime() - timeOffset);
	}

	public void setCurrentTime(long serverTime) {
		synchronized (lock) {
			// Example: a local time of 1000 and a server time of 400 give an offset of 600, which
			// getCurrentDate then subtracts.
			timeOffset = new Date().getTime() - serverTime;
		}
	}

	public void sendGloadMessage(int msgType, Object obj, long delay) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = msgType;
		// A zero or negative delay sends the message at once.
		if(delay > 0l){
			handler.sendMessageDelayed(msg, delay);
		}else{
			handler.sendMessage(msg);
		}
	}

	public void removeGlobalMessage(int msgType) {
		handler.removeMessages(msgType);
	}

	public LatLng getLl() {
		return ll;
	}

	public void setLl(LatLng ll) {
		this.ll = ll;
	}
	
	public void sendGloalMessage(Message msg){
		// Goes to the top activity's handler rather than the application handler; the message is
		// dropped when no activity is tracked.
		BaseActivity ba = getTopActiveActivity();
		if(ba != null){
			ba.mBaseHandler.sendMessage(msg);
		}
	}
	
	public void sendGloalMessageDelay(Message msg,long delay){
		BaseActivity ba = getTopActiveActivity();
		if(ba != null){
			ba.mBaseHandler.sendMessageDelayed(msg, delay);
		}
	}
	
}
