/*
 * Registers one receiver for a custom action and schedules a repeating AlarmManager broadcast of
 * that action; the receiver only logs each tick. register is guarded by the static instance, so
 * repeated calls add a single receiver. unregister drops the receiver if one exists and always
 * cancels the alarm.
 */
package com.valravia.hubble.sdk.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String action = "com.valravia.hubble.sdk.TIME_TASK";
	private static final int receiverId = 1048577;
	private static final int interval = 2000;
	private static AlarmReceiver alarmReceiver;

	public static void register(Context context) {
		if (alarmReceiver == null) {
			alarmReceiver = new AlarmReceiver();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			context.registerReceiver(alarmReceiver, intentFilter);

			// FLAG_CANCEL_CURRENT replaces any matching pending intent, and the cancel call
			// removes an earlier alarm, so one alarm starts now and repeats every 1000 ms.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, receiverId, new Intent(action),
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000L, pendingIntent);

			Logger.d("注册定时任务");
		}
	}

	public static void unregister(Context context) {

		if (alarmReceiver != null) {
			context.unregisterReceiver(alarmReceiver);
			alarmReceiver = null;
		}

		// An equal PendingIntent (same request code and action) is built so AlarmManager matches
		// and cancels the alarm set in register.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, receiverId, new Intent(action),
				PendingIntent.FLAG_CANCEL_CURRENT);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);

		Logger.d("卸载定时任务");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("---------------TimeTask----------------");
	}
}
