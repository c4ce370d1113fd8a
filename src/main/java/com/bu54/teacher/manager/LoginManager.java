/*
 * Runs the teacher app's login session as a singleton. A login posts to the signIn service with a
 * token or with account and password, then logs in to the Tencent IM SDK with the returned user id
 * and signature, then stores the account in GlobalCache and preferences, syncs the profile and
 * starts the AV SDK; results reach registered OnLoginCallBack listeners through a Handler. logOut
 * does the IM logout and push logout and clears the stored state. reLogin chains logOut and a
 * token login through a self-removing listener, and autoLogin and recoverLoginUserData rebuild the
 * session from the stored flag, token and account JSON.
 */
package com.bu54.teacher.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LoginVO;
import com.bu54.teacher.net.vo.TeacherInfoVO;
import com.bu54.teacher.net.zjson.JsonUtil;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.UtilSharedPreference;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.util.ArrayList;

/**
 * "LoginManager" 登录管理 "autoLogin" 自动登录 "thirdPartyLogin"第三方登录 "reLogin" 重新登录 "logOut"
 * 注销 "login" 登录， "notifyLoginSuccess" 登录成功后 调用通知所有注册该监听的类 "notifyLoginFail"
 * 登录失败后 调用通知所有注册该监听的类 "notifyLogoutSuccess" 注销成功后 调用通知所有注册该监听的类 "notifyLogoutFail"
 * 注销失败后 调用通知所有注册该监听的类 "addLoginCallBack" 添加监听 "removeLoginCallBack" 解除监听
 * "getCurrentThirdPartyLogin" 获取当前第三方登录对象
 */
public class LoginManager {

	// 保存登陆状态
	public final String LOGIN_STATE_KEY = "LOGIN_STATE_KEY";
	// 保存登陆account json
	public final String LOGIN_ACCOUNT_JSON_KEY = "LOGIN_ACCOUNT_JSON_KEY";
	// 保存登陆token json
	public final String LOGIN_TOKEN_JSON_KEY = "LOGIN_TOKEN_JSON_KEY";

	// 未登录
	public final int LOGIN_STATE_UNLOGIN = 0;
	// 已登录
	public final int LOGIN_STATE_LOGIN = 1;
	// 保存监听对象
	private ArrayList<OnLoginCallBack> loginCallBacks = new ArrayList<OnLoginCallBack>();
	// 当前第三方登录对象
	ThirdPartyLogin currentLogin = null;
	// 用户名
	private String userAccount;
	// 密码
	private String password;
	/**
	 * Created eagerly, so getInstance never returns null and its synchronization only guards a
	 * read of this field.
	 */
	private static LoginManager instance = new LoginManager();

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		return instance;
	}
	// 登录返回的监听
	/**
	 * 添加登录监听
	 * 
	 * @param loginBack
	 */
	public void addLoginCallBack(OnLoginCallBack loginBack) {
		if (null == loginBack) {
			return;
		}
		// Duplicates are not checked, so a listener added twice is notified twice for each event.
		loginCallBacks.add(loginBack);
	}

	/**
	 * 自动登录
	 * 
	 * @param activity
	 */
	public void autoLogin(Activity activity) {
		// Returns silently unless the stored flag says logged in and a token was saved; both are
		// written by saveLoginState and cleared by clearLoginState.
		int login_flag = UtilSharedPreference.getIntValue(Bu54Application
				.getInstance().getApplicationContext(), LOGIN_STATE_KEY);
		if (login_flag == LOGIN_STATE_UNLOGIN) {
			return;
		}

		String token = SafeSharePreferenceUtil.getString(
				LOGIN_TOKEN_JSON_KEY, null);
		if (TextUtils.isEmpty(token)) {
			return;
		}

		// The stored token goes through the same server-then-IM login chain, so the outcome
		// reaches the listeners rather than this caller.
		login(token);
	}

	public ThirdPartyLogin getCurrentThirdPartyLogin() {
		return currentLogin;
	}

	public void imLogin(final String identify, final String userSig,
			final TIMCallBack callBack) {

		TIMUser timUser = new TIMUser();
		// The same account type and app id are passed to QavsdkControl in startAVSDK, so the two
		// places change together.
		timUser.setAccountType(String.valueOf(6181));
		timUser.setAppIdAt3rd(String.valueOf(1400011927));
		timUser.setIdentifier(identify);

		// The SDK result is only logged here and forwarded to callBack; with a null callBack
		// nothing else is told of the outcome.
		TIMManager.getInstance().login(1400011927, // appid
				timUser, userSig, new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						// 错误码code和错误描述desc，可用于定位请求失败原因
						// 错误码code列表请参见错误码表

						LogUtil.e("bbf", "IMLogin fail ：" + code + " msg "
								+ desc);
						if (callBack != null) {
							callBack.onError(code, desc);
						}

					}

					@Override
					public void onSuccess() {
						LogUtil.d("bbf", "IMLogin succ ! identify:" + identify);

						if (callBack != null) {
							callBack.onSuccess();
						}
					}
				});

	}

	public void imLogout(final TIMCallBack callBack) {

		final String IMUserId = TIMManager.getInstance().getLoginUser();
		LogUtil.e("bbf", "IM getLoginUser ：" + IMUserId);
		// When no IM user is logged in, success is reported at once, so logOut still clears the
		// local state instead of waiting on the SDK.
		if (TextUtils.isEmpty(IMUserId)) {
			if (callBack != null) {
				callBack.onSuccess();
			}
			return;
		}

		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				// 错误码code和错误描述desc，可用于定位请求失败原因
				// 错误码code列表请参见错误码表
				LogUtil.e("bbf", "IMLogout fail ：" + code + " msg " + desc);
				if (callBack != null) {
					callBack.onError(code, desc);
				}
			}

			@Override
			public void onSuccess() {
				LogUtil.d("bbf", "IMLogout succ !");
				if (callBack != null) {
					callBack.onSuccess();
				}
			}
		});
	}

	/**
	 * 是否已登录
	 * 
	 */
	public boolean isLogin() {
		// Answers from GlobalCache rather than from the preference flag that autoLogin checks.
		return GlobalCache.getInstance().isLogin();
	}

	/**
	 * 注销
	 */
	public void logOut() {
		LogUtil.d("bbf", "start logOut.......");

		// Local state is cleared only after the IM logout succeeds; on an IM error the listeners
		// get onLogOutError, and the stored account, token and flag remain.
		imLogout(new TIMCallBack() {

			@Override
			public void onSuccess() {
				LogUtil.d("bbf", "logOut success");
				// 取消对于push的服务注册
				PushManager.getInstance().Logout();
				GlobalCache.getInstance().setAccount(null);
				GlobalCache.getInstance().setToken(null);
				clearLoginState();
				notifyLogoutSuccess();
			}

			@Override
			public void onError(int code, String msg) {
				notifyLogoutFail(msg);
			}
		});

	}

	/**
	 * 登录
	 * 
	 * @param token
	 */
	public void login(String token) {
		LogUtil.d("bbf", "starting token login.......");
		// 数据包.
		ZJsonRequest request = ZJsonRequest.getDefault();

		// The request carries the token plus the device MAC and the OS name and version; the
		// signIn endpoint is shared with the password login.
		LoginVO vo = new LoginVO();
		vo.setToken(token);
		vo.setWifi_mac(GlobalUtils.getMacFromDevice());
		vo.setSystem_type("android");
		vo.setSystem_ver(android.os.Build.VERSION.RELEASE);
		request.setData(vo);

		// Every failure path posts what 10001 with a message, and the IM success path posts 10000
		// with the cached account, so listeners hear the result on the Handler's thread rather
		// than on the network or SDK callback thread.
		BaseRequestCallback callback = new BaseRequestCallback() {
			@Override
			public void onError(int code, String msg) {
				LogUtil.e("bbf", "token login server fail msg:" + msg);
				Message message = new Message();
				message.what = 10001;
				message.obj = msg;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(int code, Object response) {
				if (response != null) {
					LogUtil.d("bbf", "token login server success");
					LogUtil.d("bbf", "starting im login.......");
					// A non-null response is cast to TeacherInfoVO; its user id and tls_sign
					// become the IM identifier and signature.
					TeacherInfoVO accountVO = (TeacherInfoVO) response;
					final Account account = new Account(accountVO);
					imLogin(account.getUserId() + "", account.getTls_sign(),
							new TIMCallBack() {
								public void onError(int code, String desc) {
									Message message = new Message();
									message.what = 10001;
									message.obj = "登录失败";
									handler.sendMessage(message);
								}

								public void onSuccess() {

									LogUtil.d("bbf", "token login success");
									// Order matters: saveLoginState puts the account into
									// GlobalCache first, because syncUserProfile and the 10000
									// message both read it back from there.
									saveLoginState(account);
									syncUserProfile();
									startAVSDK(account.getUserId() + "",
											account.getTls_sign());
									Message message = new Message();
									message.what = 10000;
									// 返回account对象
									message.obj = GlobalCache.getInstance()
											.getAccount();
									handler.sendMessage(message);
								}

							});

				} else {
					// A null response counts as a failure, with a data-fetch error text instead of
					// a server message.
					LogUtil.e("bbf",
							"token login server fail TeacherInfoVO is null");
					Message message = new Message();
					message.what = 10001;
					message.obj = "数据获取失败";
					handler.sendMessage(message);
				}

			}

			@Override
			public void onFinshed(int code, Object extra) {

			}
		};
		HttpUtils_2.httpPost(
				Bu54Application.getInstance().getApplicationContext(),
				"chaifen/ubus/second/services/signIn", request, callback);
	}

	/**
	 * 登录
	 * 
	 * @param userAccount
	 * @param password
	 */
	public synchronized void login(final String userAccount,
			final String password) {
		LogUtil.d("bbf", "starting account login.......");
		// 数据包.
		this.userAccount = userAccount;
		this.password = password;
		ZJsonRequest request = ZJsonRequest.getDefault();

		LoginVO vo = new LoginVO();
		vo.setUseraccount(userAccount);
		// The raw password is not put in the request; only the result of
		// GlobalUtils.getMD5forPassword is sent.
		vo.setPwd(GlobalUtils.getMD5forPassword(password));
		vo.setWifi_mac(GlobalUtils.getMacFromDevice());
		vo.setSystem_type("android");
		vo.setSystem_ver(android.os.Build.VERSION.RELEASE);
		request.setData(vo);

		// Same chain as the token login: server sign-in, then IM login, then save, profile sync
		// and AV start, with every result routed through handler.
		BaseRequestCallback callback = new BaseRequestCallback() {
			@Override
			public void onError(int code, String msg) {
				LogUtil.e("bbf", "account login server fail " + msg);
				Message message = new Message();
				message.what = 10001;
				message.obj = msg;
				handler.sendMessage(message);
			}

			@Override
			public void onSuccess(int code, Object response) {
				if (response != null) {
					LogUtil.d("bbf", "account login server success");
					LogUtil.d("bbf", "starting im login.......");
					TeacherInfoVO accountVO = (TeacherInfoVO) response;

					final Account account = new Account(accountVO);
					imLogin(account.getUserId() + "", account.getTls_sign(),
							new TIMCallBack() {
								public void onError(int code, String desc) {
									Message message = new Message();
									message.what = 10001;
									message.obj = "登录失败";
									handler.sendMessage(message);
								}

								public void onSuccess() {

									LogUtil.d("bbf", "account login success");
									// As in the token login, saving must come before
									// syncUserProfile, which dereferences the cached account and
									// its teacher detail.
									saveLoginState(account);
									syncUserProfile();
									startAVSDK(account.getUserId() + "",
											account.getTls_sign());
									Message message = new Message();
									message.what = 10000;
									// 返回account对象
									message.obj = GlobalCache.getInstance()
											.getAccount();
									handler.sendMessage(message);
								}

							});

				} else {
					LogUtil.e("bbf",
							"account login server fail TeacherInfoVO is null");
					Message message = new Message();
					message.what = 10001;
					message.obj = "数据获取失败";
					handler.sendMessage(message);
				}

			}

			@Override
			public void onFinshed(int code, Object extra) {

			}
		};
		HttpUtils_2.httpPost(
				Bu54Application.getInstance().getApplicationContext(),
				"chaifen/ubus/second/services/signIn", request, callback);
	}

	/**
	 * 通知被挤下线
	 */
	public void notifyLoginByOther() {
		// Listeners may remove themselves while being called, so when the list shrinks the index
		// moves back by the removed count. With [A, B, C], if A removes itself at i = 0, i becomes
		// -1 and then 0 after i++, so B is visited next instead of skipped. Every notify method
		// uses this same loop.
		int beforSize = loginCallBacks.size();
		for (int i = 0; i < loginCallBacks.size(); i++) {
			OnLoginCallBack callBack = loginCallBacks.get(i);
			callBack.onLoginByOther();
			if (beforSize - loginCallBacks.size() > 0) {
				// 说明callBack在执行过程中被remove了
				i = i - (beforSize - loginCallBacks.size());
				beforSize = loginCallBacks.size();
			}
		}
	}

	/**
	 * Reaches listeners such as the one made by reLogin, which reports the error and unregisters
	 * itself during this loop.
	 */
	public void notifyLoginFail(String msg) {
		int beforSize = loginCallBacks.size();
		for (int i = 0; i < loginCallBacks.size(); i++) {
			OnLoginCallBack callBack = loginCallBacks.get(i);
			callBack.onLoginFail(msg);
			if (beforSize - loginCallBacks.size() > 0) {
				// 说明callBack在执行过程中被remove了
				i = i - (beforSize - loginCallBacks.size());
				beforSize = loginCallBacks.size();
			}
		}
	}

	/**
	 * 登录成功后 调用通知所有注册该监听的类
	 * 
	 * @param account
	 */
	public void notifyLoginSuccess(Account account) {
		// A null account notifies nobody, so the handler's success message is dropped if the cache
		// held no account.
		if (null == account) {
			return;
		}
		int beforSize = loginCallBacks.size();
		for (int i = 0; i < loginCallBacks.size(); i++) {
			OnLoginCallBack callBack = loginCallBacks.get(i);
			callBack.onLoginSuccess(account);
			if (beforSize - loginCallBacks.size() > 0) {
				// 说明callBack在执行过程中被remove了
				i = i - (beforSize - loginCallBacks.size());
				beforSize = loginCallBacks.size();
			}
		}

	}

	/**
	 * In reLogin this path stops the AV SDK and still retries the token login.
	 */
	public void notifyLogoutFail(String msg) {
		int beforSize = loginCallBacks.size();
		for (int i = 0; i < loginCallBacks.size(); i++) {
			OnLoginCallBack callBack = loginCallBacks.get(i);
			callBack.onLogOutError(msg);
			if (beforSize - loginCallBacks.size() > 0) {
				// 说明callBack在执行过程中被remove了
				i = i - (beforSize - loginCallBacks.size());
				beforSize = loginCallBacks.size();
			}
		}
	}

	/**
	 * Passes an empty message; the listener made by reLogin reacts by calling login with the saved
	 * token.
	 */
	public void notifyLogoutSuccess() {
		int beforSize = loginCallBacks.size();
		for (int i = 0; i < loginCallBacks.size(); i++) {
			OnLoginCallBack callBack = loginCallBacks.get(i);
			callBack.onLogOutSuccess("");
			if (beforSize - loginCallBacks.size() > 0) {
				// 说明callBack在执行过程中被remove了
				i = i - (beforSize - loginCallBacks.size());
				beforSize = loginCallBacks.size();
			}
		}

	}

	/**
	 * A null callback throws at once; without a cached account token the method reports an error
	 * and registers nothing.
	 */
	public void reLogin(final ReLoginCallBack reLoginCallBack) {
		LogUtil.e("bbf", "start reLogin......");
		if (reLoginCallBack == null) {
			throw new RuntimeException("reLoginCallBack must be not null");
		}
		if (null == GlobalCache.getInstance().getAccount()
				|| TextUtils
						.isEmpty(GlobalCache.getInstance().getAccount().getToken())) {
			// 当前不是登录状态，无法重新登录
			reLoginCallBack.onError("当前不是登录状态，无法重新登录");
			return;
		}
		// The token is captured before logOut runs, because a successful logout clears
		// GlobalCache's account and token, which login would otherwise need.
		final String token = GlobalCache.getInstance().getAccount().getToken();
		// 登出及重新登录的监听
		OnLoginCallBack callBack = new OnLoginCallBack() {
			// 退出登录失败，停止qavsdk后重新登录
			@Override
			public void onLogOutError(String errMsg) {
				// After an IM logout failure the local session was not cleared, so the AV context
				// is stopped here before logging in again.
				stopAVSDK();
				login(token);
			}

			// 退出登录成功，重新登录
			@Override
			public void onLogOutSuccess(String msg) {
				login(token);
			}

			// 登录成功
			@Override
			public void onLoginSuccess(Account account) {
				reLoginCallBack.onSuccess();
				// This removal happens inside the loop in notifyLoginSuccess, which the index
				// correction there tolerates; without it the listener would fire on every later
				// login.
				removeLoginCallBack(this);
			}

			// 本地登录失败
			@Override
			public void onLoginFail(String errMsg) {
				reLoginCallBack.onError(errMsg);
				removeLoginCallBack(this);
			}

			// 被其他设备挤掉线
			@Override
			public void onLoginByOther() {

			}

		};
		// The listener must be registered before logOut, since imLogout reports success
		// synchronously when no IM user is logged in.
		addLoginCallBack(callBack);
		logOut();
	}

	/**
	 * Restores only the in-memory account from the stored JSON when the flag says logged in; it
	 * makes no network or IM call, and a null parse result leaves the cache untouched.
	 */
	public void recoverLoginUserData() {
		int loginFlag = UtilSharedPreference.getIntValue(Bu54Application
				.getInstance().getApplicationContext(), LOGIN_STATE_KEY);
		if (loginFlag != LOGIN_STATE_LOGIN) {
			return;
		}
		String jsonData = SafeSharePreferenceUtil.getString(
				LOGIN_ACCOUNT_JSON_KEY, null);
		if (TextUtils.isEmpty(jsonData)) {
			return;
		}
		Object obj = JsonUtil.getObjectFromJson(jsonData, Account.class);
		if (obj != null) {
			Account account = (Account) obj;
			// 恢复account到内存
			GlobalCache.getInstance().setAccount(account);
		}
	}

	/**
	 * Writes the cache, the logged-in flag, the account JSON and the token; the token is what
	 * autoLogin later passes to login(String).
	 */
	private void saveLoginState(Account account) {
		Context context = Bu54Application.getInstance()
				.getApplicationContext();
		GlobalCache.getInstance().setAccount(account);
		String accountJson = JsonUtil.getJsonFromObject(account);
		UtilSharedPreference.saveInt(context, LOGIN_STATE_KEY,
				LOGIN_STATE_LOGIN);

		SafeSharePreferenceUtil.saveString(LOGIN_ACCOUNT_JSON_KEY, accountJson);
		SafeSharePreferenceUtil.saveString(LOGIN_TOKEN_JSON_KEY,
				account.getToken());
	}

	/**
	 * Counterpart of saveLoginState; GlobalCache's token is cleared separately in logOut.
	 */
	private void clearLoginState() {
		Context context = Bu54Application.getInstance()
				.getApplicationContext();
		GlobalCache.getInstance().setAccount(null);
		UtilSharedPreference.saveInt(context, LOGIN_STATE_KEY,
				LOGIN_STATE_UNLOGIN);
		SafeSharePreferenceUtil.clearDataByKey(context, LOGIN_ACCOUNT_JSON_KEY);
		SafeSharePreferenceUtil.clearDataByKey(context, LOGIN_TOKEN_JSON_KEY);
	}

	/**
	 * 移除监听
	 * 
	 * @param loginBack
	 */
	public void removeLoginCallBack(OnLoginCallBack loginBack) {
		if (null == loginBack) {
			return;
		}
		// Removes only the first matching entry, so a listener added twice stays registered once.
		if (loginCallBacks.contains(loginBack)) {
			loginCallBacks.remove(loginBack);
		}
	}

	/**
	 * 开启qavsdk
	 */
	public void startAVSDK(String userId, String userSig) {
		LogUtil.e("bbf", "startAVSDK ! in LoginManager userId:" + userId);
		// The app id and account type match those used in imLogin, and the configuration is set
		// before the context is started.
		QavsdkControl.getInstance().setAvConfig(1400011927,
				"6181", userId, userSig);
		QavsdkControl.getInstance().startContext();
	}

	/**
	 * 退出qavsdk
	 */
	public void stopAVSDK() {
		LogUtil.e("bbf", "stopAVSDK ! in LoginManager");
		QavsdkControl.getInstance().stopContext();
	}

	/**
	 * 第三方登录 loginType:1 微信登录 2 QQ登录 3 微博登录
	 * 
	 * @param loginType
	 * @param activity
	 */
	public void thirdPartyLogin(int loginType, Activity activity) {
		// A type other than 1 to 3 leaves currentLogin as it was, so a previously chosen provider
		// is used again; the method returns only when none was ever chosen.
		if (loginType == 1) {
			currentLogin = WeixinLogin.getInstance();
		} else if (loginType == 2) {
			currentLogin = QQLogin.getInstance();
		} else if (loginType == 3) {
			currentLogin = WeiboLogin.getInstance();
		}
		if (currentLogin == null) {
			return;
		}
		currentLogin.thirdPartyLogin(activity);
		// The bind listener is attached after the third-party login has started; a successful bind
		// yields a token that goes through the normal token login, and a failed bind is reported
		// like any login failure.
		currentLogin.addBindListener(new ThirdPartyLogin.BindCallBack() {
			// 绑定失败
			@Override
			public void onBindFail(int errCode, String errMsg) {
				Log.d("bbb", "绑定b失败  errorCode：" + errCode);
				Message message = new Message();
				message.what = 10001;
				message.obj = errMsg;
				handler.sendMessage(message);
			}

			// 绑定成功
			@Override
			public void onBindSuccess(String token) {
				Log.d("bbb", "绑定成功");
				// 用token登录
				login(token);
			}
		});

	}

	// 重新登录的监听回调
	public interface ReLoginCallBack {
		/**
		 * 重新登录错误
		 * 
		 * @param msg
		 */
		public void onError(String msg);

		/**
		 * 重新登录成功
		 */
		public void onSuccess();
	}

	/**
	 * 登录的监听回调
	 * 
	 */
	public interface OnLoginCallBack {
		/**
		 * 登录成功
		 * 
		 * @param account
		 */
		public void onLoginSuccess(Account account);

		/**
		 * 被其他设备挤下线
		 */
		public void onLoginByOther();

		/**
		 * 登录失败
		 * 
		 * @param msg
		 */
		public void onLoginFail(String msg);

		/**
		 * 注销成功
		 * 
		 * @param msg
		 */
		public void onLogOutSuccess(String msg);

		/**
		 * 注销失败
		 * 
		 * @param errMsg
		 */
		public void onLogOutError(String errMsg);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this singleton. Message 10000 carries the Account for notifyLoginSuccess; 10001 carries an
	 * error text, shown as a long toast and passed to notifyLoginFail, with a generic login-failed
	 * text used when the text is null or empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				Account account = (Account) msg.obj;
				notifyLoginSuccess(account);
				break;
			case 10001:
				if (!TextUtils.isEmpty((String) msg.obj)) {
					Toast.makeText(
							Bu54Application.getInstance()
									.getApplicationContext(),
							(String) msg.obj,
							Toast.LENGTH_LONG).show();
					notifyLoginFail((String) msg.obj);
				} else {
					Toast.makeText(
							Bu54Application.getInstance()
									.getApplicationContext(),
							"登录失败",
							Toast.LENGTH_LONG).show();
					notifyLoginFail("登录失败");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 同步用户资料
	 */
	private void syncUserProfile() {
		// Copies the id, signature, nickname and avatar from the cached account into MySelfInfo,
		// then pushes the nickname and avatar to the IM profile; IM failures are only logged and
		// do not fail the login. The cached account and its teacher detail must already be set.
		MySelfInfo.getInstance().setId(
				"" + GlobalCache.getInstance().getAccount().getUserId());
		MySelfInfo.getInstance().setUserSig(
				GlobalCache.getInstance().getAccount().getTls_sign());
		MySelfInfo.getInstance()
				.setNickName(
						GlobalCache.getInstance().getAccount()
								.getTeacherDetail().getNickname());
		MySelfInfo.getInstance().setAvatar(
				GlobalCache.getInstance().getAccount().getTeacherDetail()
						.getAvatar_new());
		TIMFriendshipManager.getInstance().setNickName(
				GlobalCache.getInstance().getAccount().getTeacherDetail()
						.getNickname(), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				// 错误码code和错误描述desc，可用于定位请求失败原因
				// 错误码code列表请参见错误码表
				LogUtil.e("fbb", "setNickName failed: " + code + " desc " + desc);
			}

			@Override
			public void onSuccess() {
				LogUtil.d("fbb", "setNickName succ");
			}
		});

		TIMFriendshipManager.getInstance().setFaceUrl(
				GlobalCache.getInstance().getAccount().getTeacherDetail()
						.getAvatar_new(), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				// 错误码code和错误描述desc，可用于定位请求失败原因
				// 错误码code列表请参见错误码表
				LogUtil.e("fbb", "setFaceUrl failed: " + code + " desc " + desc);
			}

			@Override
			public void onSuccess() {
				LogUtil.d("fbb", "setFaceUrl succ");
			}
		});
	}
}
