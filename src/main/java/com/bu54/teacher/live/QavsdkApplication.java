/*
 * Keeps the running application object and its application context in static fields set during
 * onCreate, then initializes logging and the business helper with that context.
 */
package com.bu54.teacher.live;

import android.app.Application;
import android.content.Context;

import com.bu54.teacher.live.presenters.InitBusinessHelper;
import com.bu54.teacher.live.utils.SxbLogImpl;

public class QavsdkApplication extends Application {
	private static Context context;

	/**
	 * Returns null until onCreate has run.
	 */
	public static QavsdkApplication getInstance() {
		return instance;
	}

	private static QavsdkApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this.getApplicationContext();
		SxbLogImpl.init(this.getApplicationContext());
		InitBusinessHelper.initApp(context);
	}

	public static Context getContext() {
		return context;
	}

}
