/*
 * Logs the signed-in account into the Easemob chat service and finishes the setup that follows.
 * chatLogin reads the chat username and password from GlobalCache. If that same user is already
 * connected, it goes straight to onChatLoggedIn. If a different user is connected, it logs out
 * first. If nothing is connected, it logs in. A failed login schedules chatLogin again after 3000
 * ms, so the account is re-read and the connection re-checked on each attempt. onChatLoggedIn
 * hands the credentials to PushManager, loads local chat data, sets the static isLogin flag and
 * posts EVENT_MSG_LOGIN. It sends the login message to the server only once per username.
 */
package com.bu54.teacher.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bu54.teacher.event.EventConstant;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.UtilSharedPreference;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ChatLoginUtil {
	/**
	 * Set to true in onChatLoggedIn; nothing in this class sets it back to false.
	 */
	public static boolean isLogin = false;

	private static void postLoginMessage(Context context, String detail) {
		ZJsonRequest params = ZJsonRequest.getDefault();
		params.setData(detail);
		// The detail string travels as the request data, and no response callback is supplied.
		HttpUtils_2.httpPost(context, "/ubus/services/msg", params, null);
	}

	public static void chatLogin(final Context context, final String detail) {
		// With no account, or an empty chat username or password, the method returns quietly and
		// schedules no retry.
		if (GlobalCache.getInstance().getAccount() == null) {
			return;
		}
		final String username = GlobalCache.getInstance().getAccount()
				.getChatUsername();
		final String password = GlobalCache.getInstance().getAccount()
				.getChatPassword();
		if (TextUtils.isEmpty(username)) {
			return;
		}
		if (TextUtils.isEmpty(password)) {
			return;
		}
		// The connection check picks one of three paths: already connected as this user, connected
		// as someone else, or not connected.
		if (EMChatManager.getInstance().isConnected()) {
			String hxId = PushManager.hxSDKHelper.getHXId();
			if (hxId != null && hxId.equals(username)) {// 已经连接上，判断是否是同一个用户
				onChatLoggedIn(username, password, context, detail);
			} else {
				// 如果是不同的用户,先退出再登录
				logoutThenLogin(username, password, context, detail);
			}
		} else {
			loginChat(username, password, context, detail);
		}
	}

	private static void logoutThenLogin(final String username,
			final String password, final Context context,
			final String detail) {
		// Logout is asynchronous, and only its success callback starts a fresh login for the new
		// user.
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				loginChat(username, password, context, detail);
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				// After a failed logout the state is checked again; if the client is no longer
				// connected, this callback does nothing further.
				if (EMChatManager.getInstance().isConnected()) {
					PushManager.getInstance();
					String hxId = PushManager.hxSDKHelper.getHXId();
					if (hxId != null && hxId.equals(username)) {// 已经连接上，判断是否是同一个用户
						onChatLoggedIn(username, password, context, detail);
					} else {
						// 如果是不同的用户,先退出再登录
						logoutThenLogin(username, password, context, detail);
					}
				}

			}
		});
	}

	private static void loginChat(final String username, final String password,
			final Context context, final String detail) {
		// 环信登录
		EMChatManager.getInstance().login(username, password,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						onChatLoggedIn(username, password, context, detail);
					}

					@Override
					public void onProgress(int arg0, String arg1) {

					}

					@Override
					public void onError(int code, String message) {
						// 登录失败，3秒后重试
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								chatLogin(context, detail);
								timer.cancel();
							}
						}, 3000);
					}
				});
	}

	private static void onChatLoggedIn(String username, String password,
			Context context, String detail) {
		// Runs after any successful login or when the right user is already connected, so it can
		// run more than once per session.
		PushManager.getInstance().setPassword(password);
		PushManager.getInstance().setUserName(username);
		// 加载所有本地群和会话
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		// 禁止环信自动登录
		EMChat.getInstance().setAutoLogin(false);
		ChatLoginUtil.isLogin=true;
		// 更新当前用户的nickname
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getTeacherDetail() != null) {
			boolean updatenick = EMChatManager
					.getInstance()
					.updateCurrentUserNick(
							GlobalCache.getInstance().getAccount()
									.getTeacherDetail().getNickname());
			if (!updatenick) {
				Log.e("LoginActivity", "update current user nick fail");
			}
		}
		// 第一次登录之后，发送登录信息
		String msg = UtilSharedPreference.getStringValue(context, username);
		// PushManager.isSended is reset on every login, whether or not the login message is sent.
		PushManager.isSended = false;
		if (msg == null) {// 是否已发送登录信息
			// 发送登录信息
			ChatLoginUtil.postLoginMessage(context, detail);
			// 将登录留下的标志存入本地
			UtilSharedPreference.saveString(context, username, username);
		}
		// The login event is posted on every pass, including when the one-time message was
		// skipped.
		EventBus.getDefault()
				.post(new EventMessage(EventConstant.EVENT_MSG_LOGIN, 0));
	}
}
