/*
 * Posts and removes the app's single chat-message notification. notifyNewMessage builds a
 * vibrating, auto-cancelling notification titled with the sender's nickname and showing the
 * message digest, and attaches a tap action that opens ChatActivity with the sender's id,
 * nickname, avatar, gender and role as extras; clearNotification cancels it. Both use the shared
 * notifiId, so each new message replaces the previous notification instead of stacking a second
 * one.
 */
package com.bu54.teacher.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.hd.R;

public class Bu54NotificationManager {

	public final static int notifiId = 11;

	public static void notifyNewMessage(Bu54Message bu54Message) {
		Context context = Bu54Application.getInstance()
				.getApplicationContext();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher_50;
		// Auto-cancel removes the notification once it is tapped, and only vibration is taken from
		// the system defaults.
		NotificationCompat.Builder NBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(icon).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE);
		String digest = bu54Message.getMessageDigest(context);
		String nickName = bu54Message.getNickName(null);
		NBuilder.setTicker(nickName + ": " + digest);
		NBuilder.setContentText(digest);
		NBuilder.setContentTitle(nickName);

		Intent intent = new Intent(context, ChatActivity.class);
		if(bu54Message != null){
			intent.putExtra("userId", bu54Message.getSender());
        	intent.putExtra("nick_name", bu54Message.getNickName(null));
        	intent.putExtra("avatar", bu54Message.getAvatar(null));
        	intent.putExtra("gender", bu54Message.getGender());
        	intent.putExtra("role", bu54Message.getRole());
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap always opens the chat of the most recent sender.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NBuilder.setContentIntent(pendingIntent);
		nm.notify(notifiId, NBuilder.build());
	}

	public static void clearNotification() {
		Context context = Bu54Application.getInstance()
				.getApplicationContext();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(notifiId);
	}

}
