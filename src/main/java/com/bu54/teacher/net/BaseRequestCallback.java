/*
 * Base for request callbacks. The finish hook does nothing, and errors are logged. An error is
 * shown to the user as a long Toast unless it has a skipped client code or a timeout message.
 */
package com.bu54.teacher.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.util.LogUtil;

public abstract class BaseRequestCallback implements HttpRequestCallback {

	@Override
	public void onFinshed(int statusCode, Object object) {

	}

	@Override
	public void onError(int statusCode, String refMsg) {

		try {
			LogUtil.e("fbb", "error: status: "+statusCode+" msg:"+refMsg);
			// ClientError codes 10000 and 10002 stop handling right after the log line, so no
			// Toast appears for them.
			if(ClientError.normal.getCode()==statusCode||ClientError.nettimeout.getCode()==statusCode){
				return;
			}

			Context context = Bu54Application.getInstance().getApplicationContext();
			// Shows the message only when it is non-empty and does not contain both "timed" and
			// "out". For example, "Read timed out" is suppressed while "Server busy" is shown.
			if (!TextUtils.isEmpty(refMsg)
					&& (!refMsg.contains("timed") 
					|| !refMsg.contains("out"))) {//不提示超时信息
				// A Toast must be created on a Looper thread, so a call from a worker thread posts
				// the Toast to the main looper.
				if (Looper.myLooper() != Looper.getMainLooper()) {//子线程把Toast交给主线程显示
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, refMsg, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					Toast.makeText(context, refMsg, Toast.LENGTH_LONG).show();
				}
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
