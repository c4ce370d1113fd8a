/*
 * Runs the teacher's settings screen. It shows the masked account, the cache size, the version and
 * an update badge, and sends each row tap to account security, pay settings, phone binding, update
 * check, cache clearing, the about page or logout. updateCacheSize measures the app cache
 * directory on a worker thread, stores the formatted text in cacheSize and shows it on the UI
 * thread, and the clean-cache tap parses that same string to decide whether to ask first.
 * payAccountInfo is fetched once and then reused, and onActivityResult updates it. onCreate must
 * call initViews before the other setup, and onStart shows the exit controls again on each start.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.manager.UpdateManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.NewversionsResponse;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both the size scan and the cache clearing use this one path, built from the package name, so
	 * what is shown and what is deleted are always the same directory.
	 */
	private final String cacheDir = "/data/data/" + Bu54Application.getInstance().getPackageName() + "/cache";
	/**
	 * Snapshot taken in onCreate; checkPayPassword reads the user id from it and sends no id when
	 * it is null.
	 */
	Account account;
	private TextView cacheText;
	/**
	 * Null until the first successful pay accountInfo response; after that, pay-settings taps
	 * decide from it without a network call.
	 */
	private UserAccountInfoResponse payAccountInfo;
	private Context context;
	private TextView accountText;

	private ImageView updateImage;

	private CustomTitle titleBar;
	/**
	 * Always kept as "<number> <unit>", because the clean-cache tap cuts at the last space to get
	 * the number. The worker thread in updateCacheSize writes it and the UI thread reads it.
	 */
	private String cacheSize = "0 K";

	/**
	 * Adds up the byte lengths of all files below dir, recursing into subdirectories. If listFiles
	 * returns null (dir missing or not a directory), files.length throws, the exception is logged
	 * and that level adds 0, so a deleted cache directory measures 0.
	 */
	private double calculateDirSize(File dir) {
		double size = 0;
		try {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size = size + calculateDirSize(files[i]);
				} else {
					size = size + files[i].length();
				}
			}
		} catch (Exception ex) {
			LogUtil.e(ex.getMessage());
		}
		return size;
	}

	/**
	 * Divides by 1024 up to four times and uses the first unit whose value is under 1024, rounded
	 * half up to two decimals. Example: 1,572,864 bytes gives m1 = 1536 and m2 = 1.5, so "1.50 M";
	 * 512 bytes gives m1 = 0.5, so "0.50 K".
	 */
	private String formatSize(double value) {
		String retValue = "0";
		double m1;
		double m2;
		double m3;
		m1 = value / 1024;
		m2 = m1 / 1024;
		m3 = m2 / 1024;
		if (m2 < 1.0) {
			// Double.toString gives BigDecimal the short decimal form of the double before
			// rounding.
			BigDecimal bd = new BigDecimal(Double.toString(m1));
			retValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " K";
		} else if (m3 < 1.0) {
			BigDecimal bd = new BigDecimal(Double.toString(m2));
			retValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " M";
		} else if (m3 / 1024.0 < 1.0) {
			BigDecimal bd = new BigDecimal(Double.toString(m3));
			retValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " G";
		} else {
			BigDecimal bd = new BigDecimal(m3 / 1024.0);
			retValue = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " T";
		}
		return retValue;
	}

	/**
	 * Reads the account from GlobalCache at call time, not from the field, so a call after request
	 * 10001 shows whatever GlobalCache now holds. An empty account or one shorter than 7
	 * characters leaves the text as it was.
	 */
	private void showAccount() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			String userAccount = account.getTeacherDetail().getUserAccount();
			if (!TextUtils.isEmpty(userAccount) && userAccount.length() >= 7) {
				// Masks characters 3 to 6 of the account when it has at least 7 characters,
				// e.g. "13812345678" becomes "138****5678".
				String replaceStr = userAccount.substring(0, 3) + "****" + userAccount.substring(7);
				accountText.setText(replaceStr);
			}
		}

	}

	/**
	 * Wires every settings row to onClick except the exit button, which onStart wires because its
	 * visibility depends on login state.
	 */
	private void initViews() {
		this.context = this;
		((RelativeLayout) findViewById(R.id.setting_AccountSafe)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.setting_paySetting)).setOnClickListener(this);
		accountText = (TextView) findViewById(R.id.textview_account);
		TextView versionName = (TextView) findViewById(R.id.textview_version_name);
		this.updateImage = (ImageView) findViewById(R.id.imageview_update);
		versionName.setText(UpdateManager.getLocalVersionName(this));
		findViewById(R.id.setting_changeAcct).setOnClickListener(this);
		RelativeLayout updateButton = (RelativeLayout) findViewById(R.id.setting_update);
		updateButton.setOnClickListener(this);
		RelativeLayout cleanButton = (RelativeLayout) findViewById(R.id.setting_cleanCache);
		cleanButton.setOnClickListener(this);
		RelativeLayout aboutButton = (RelativeLayout) findViewById(R.id.setting_about);
		aboutButton.setOnClickListener(this);
		cacheText = (TextView) findViewById(R.id.textview_cache);
	}

	/**
	 * Deletes on a worker thread and reports on the UI thread. result starts true, so a null or
	 * non-directory dir counts as success. On success, updateCacheSize measures the now-missing
	 * directory as 0 and shows "0 K".
	 */
	private void clearCache2(final File dir) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = true;
				if (dir != null && dir.isDirectory()) {
					result = deleteRecursively(dir);
				}
				if (result) {
					SettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateCacheSize();
							Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				SettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SettingActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	private void initTitleBar() {
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		titleBar.setTitleText("设置");
	}

	/**
	 * Deletes children before their parent, because File.delete only removes empty directories. It
	 * stops at the first failure and leaves the rest in place. The root directory passed in is
	 * deleted as well.
	 */
	private boolean deleteRecursively(File file) {
		if ((file != null) && file.isDirectory()) {
			for (String child : file.list()) {
				if (!deleteRecursively(new File(file, child))) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * Posts the user id to the pay accountInfo endpoint behind a progress dialog. On success it
	 * caches the response and branches on pay_pwd. An existing password opens GetPayPWDActivity;
	 * otherwise SettingPayWDActivity opens with request code 1, so onActivityResult can store the
	 * password just set. On error it only dismisses the dialog.
	 */
	private void checkPayPassword() {
		showProgressDialog();
		UserInfoRequest accountInfoReq = new UserInfoRequest();
		if (account != null) {
			accountInfoReq.setUserId(account.getUserId() + "");
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(accountInfoReq);
		HttpUtils_2.httpPost(context, "api/user/pay/accountInfo/", request, new BaseRequestCallback() {
			@Override
			public void onError(int resultCode, String msg) {
				super.onError(resultCode, msg);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int resultCode, Object result) {
				dismissProgressDialog();
				payAccountInfo = (UserAccountInfoResponse) result;
				if (payAccountInfo != null && !TextUtils.isEmpty(payAccountInfo.getPay_pwd())) {
					// 有密码
					Intent payPwdActivity = new Intent(SettingActivity.this, GetPayPWDActivity.class);
					startActivity(payPwdActivity);
				} else {
					// 无密码
					Intent modifyPwdActivity = new Intent(SettingActivity.this, SettingPayWDActivity.class);
					startActivityForResult(modifyPwdActivity, 1);
				}
			}
		});
	}

	/**
	 * Only messageHandler calls this, for message 10004. It logs out locally, clears messages and
	 * the listed search preferences, then starts MainActivity with CLEAR_TOP and LoginActivity
	 * after it, so the login screen ends up in front.
	 */
	private void logout() {
		Toast.makeText(context, "退出登录成功", Toast.LENGTH_SHORT).show();
		LoginManager.getInstance().logOut();
		MessageManager.getInstance().clear();
		Intent intent = new Intent(getApplication(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		UtilSharedPreference.clearDataByKey(this, "search_adress",
				"search_adress_detail", "search_latitude", "search_longitude",
				"student_search_citycode", "student_search_adress",
				"student_search_latitude", "student_search_longitude", "student_search_adress_detail");
		Intent intent2 = new Intent(getApplication(),
				LoginActivity.class);
		startActivity(intent2);
		finish();
	}

	/**
	 * Resets cacheSize to "0 K" first, so an empty or missing directory shows zero. formatSize
	 * runs only for a nonzero size, and its result is kept only when it is not empty.
	 */
	private void updateCacheSize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					cacheSize = "0 K";
					double size = calculateDirSize(new File(cacheDir));
					if (size != 0) {
						final String retSize = formatSize(size);
						if (!TextUtils.isEmpty(retSize)) {
							cacheSize = retSize;
						}
					}
					SettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cacheText.setText(cacheSize);
						}
					});
				} catch (Exception ex) {
					LogUtil.e(ex.getMessage());
				}
			}
		}).start();
	}

	@Override
	public void finish() {
		// Every exit path goes through here, including the title back button and both logout
		// flows, so the back event is recorded each time.
		MobclickAgent.onEvent(this, "shezhi_back");
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matched on request code 1 and result code 1. This caches the new pay password
		// so the next pay-settings tap skips the network lookup.
		if (requestCode == 1 && resultCode == 1 && payAccountInfo != null) {
			String payPWD = data.getStringExtra("pay_passwd");
			payAccountInfo.setPay_pwd(payPWD);
		}

		// Request 10001 with RESULT_OK refreshes the masked account text.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			showAccount();
		}

	}

	/**
	 * Cases that only pick a destination set intent and break to the shared startActivity at the
	 * end. Cases that navigate themselves, open a dialog or ignore the tap return early, so intent
	 * is never started as null.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_AccountSafe:
			MobclickAgent.onEvent(this, "shezhi_zhanghuanquan_click");
			if (GlobalCache.getInstance().isLogin()) {
				intent = new Intent(SettingActivity.this, ResetLoginPWDActivity.class);
			} else {
				intent = new Intent(SettingActivity.this, LoginActivity.class);
			}
			break;
		case R.id.setting_paySetting:
			MobclickAgent.onEvent(this, "shezhi_zhifushezhi_click");
			if (GlobalCache.getInstance().isLogin()) {
				// Runs only if AuthUtils.thirdBind calls it with success. It reuses the cached
				// payAccountInfo when present and otherwise fetches it through checkPayPassword.
				BaseRequestCallback callBack = new BaseRequestCallback() {
					@Override
					public void onSuccess(int resultCode, Object result) {
						if (payAccountInfo == null) {
							checkPayPassword();
						} else {
							// Same rule as checkPayPassword: a non-null, non-empty pay_pwd means a
							// password exists.
							if (payAccountInfo.getPay_pwd() != null && !"".equalsIgnoreCase(payAccountInfo.getPay_pwd())) {
								// 有密码
								Intent payPwdActivity = new Intent(SettingActivity.this, GetPayPWDActivity.class);
								startActivity(payPwdActivity);
							} else {
								// 无密码
								Intent modifyPwdActivity = new Intent(SettingActivity.this, SettingPayWDActivity.class);
								startActivityForResult(modifyPwdActivity, 1);
							}
						}
					}
				};

				AuthUtils.thirdBind(this, callBack);
				return;

			} else {
				intent = new Intent(SettingActivity.this, LoginActivity.class);
			}
			break;
		case R.id.setting_changeAcct:
			MobclickAgent.onEvent(this, "shezhi_bangdingshouji_click");
			if (GlobalCache.getInstance().isLogin()) {
				BaseRequestCallback thirdCallBack = new BaseRequestCallback() {
					@Override
					public void onSuccess(int resultCode, Object result) {
						Intent accountIntent = new Intent(SettingActivity.this, SettingAccountActivity.class);
						startActivity(accountIntent);
					}

				};

				AuthUtils.thirdBind(this, thirdCallBack);
				return;
			} else {
				intent = new Intent(SettingActivity.this, LoginActivity.class);
			}
			break;
		case R.id.setting_update:
			// Returns without starting a second update check when Util.quickClick() is true.
			if (Util.quickClick()) {
				return;
			}
			UpdateManager manager = new UpdateManager(this);
			manager.checkUpdateWithToast("已经是最新版本");
			return;
		case R.id.setting_cleanCache:
			// Takes the text before the unit. Example: "0.00 K" (a 2-byte cache) parses to 0.0 and
			// clears at once without asking; "1.50 M" parses to 1.5 and shows the confirm dialog.
			String size = cacheSize.substring(0, cacheSize.lastIndexOf(" "));

			if (!TextUtils.isEmpty(size)) {
				// This local Double hides the cacheSize field inside the block.
				Double cacheSize = Double.valueOf(size);
				if (cacheSize == 0.0) {
					clearCache2(new File(cacheDir));
					return;
				}
			}
			showCleanCacheDialog();
			return;
		case R.id.setting_about:
			intent = new Intent(SettingActivity.this, H5MainActivity.class);
			intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, "关于我们");
			intent.putExtra("isOneActivity", true);
			// Builds the about page address from the shared WAP base, and H5MainActivity gets it
			// through the intent extras.
			String url = HttpUtils_2.WAP_ADDRESS + "/about_teacher.html";
			intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
			break;

		case R.id.exitButton:
			showDialog();
			return;

		default:
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "shezhi_enter");
		// The custom title wraps the settings layout, so setContentView must get its view group
		// before any findViewById call in initViews.
		this.titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.client_setting);
		setContentView(titleBar.getMViewGroup());
		account = GlobalCache.getInstance().getAccount();
		// Must run first. It sets context and the text views that the title click handler,
		// updateCacheSize and showAccount use.
		initViews();
		initTitleBar();
		updateCacheSize();
		showAccount();
		UpdateManager manager = new UpdateManager(this);
		BaseRequestCallback callBack = new BaseRequestCallback() {

			@Override
			public void onError(int resultCode, String msg) {
				super.onError(resultCode, msg);
			}

			@Override
			public void onFinshed(int resultCode, Object result) {
				super.onFinshed(resultCode, result);
			}

			@Override
			public void onSuccess(int resultCode, Object result) {
				if (result != null) {
					if ("1".equalsIgnoreCase(((NewversionsResponse) result).getExist())) {
						SettingActivity.this.updateImage.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// The callback shows the update badge only when the response's exist field equals "1".
		// onError and onFinshed only pass through to the base class.
		manager.checkUpdate("", callBack);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from LoginActivity hides or shows the exit button and
		// its row to match the current login state.
		Button exitButton = (Button) findViewById(R.id.exitButton);
		RelativeLayout rlExit = (RelativeLayout) findViewById(R.id.rl_exit);
		int visibility = (GlobalCache.getInstance().isLogin() ? View.VISIBLE : View.GONE);
		exitButton.setVisibility(visibility);
		rlExit.setVisibility(visibility);
		exitButton.setOnClickListener(this);
	}

	public void showCleanCacheDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setRightisBold(true);
		builder.setMessage("确定要清除缓存吗？");
		// Only the confirm button clears the cache; cancel just closes the dialog.
		builder.setPositiveButton(getResources().getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
				dialog.dismiss();
				clearCache2(new File(cacheDir));
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.cancle), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		builder.setGravity(Gravity.CENTER);
		builder.setRightGreen(false);

		builder.create().show();
	}

	public void showDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setRightisBold(true);
		builder.setMessage("您确定要退出登录吗？");
		// Here the positive slot holds the cancel label and only closes the dialog, while the
		// negative slot holds the sure label and starts logout.
		builder.setPositiveButton(getResources().getString(R.string.cancle), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				if (loggingOut) {
					// 防止重复
					return;
				}
				// Set before the callback is added and logOut is called, so a second tap during a
				// pending logout returns at the check above.
				loggingOut = true;
				// The callback is registered before logOut, and each outcome removes it and clears
				// loggingOut, so it fires once and a failed logout can be tried again.
				LoginManager.getInstance().addLoginCallBack(new LoginManager.OnLoginCallBack() {
					@Override
					public void onLogOutSuccess(String mHxUserId) {
						loggingOut = false;
						LoginManager.getInstance().removeLoginCallBack(this);
						PushManager.getInstance().clearMessage();
						if (dialog != null) {
							dialog.dismiss();
						}
						// After a successful logout it clears push messages, stops the audio/video
						// context, opens LoginActivity and finishes this screen.
						QavsdkControl.getInstance().stopContext();
						Intent intent = new Intent(getApplication(), LoginActivity.class);
						startActivity(intent);
						SettingActivity.this.finish();
					}

					@Override
					public void onLogOutError(String hxUserId) {
						loggingOut = false;
						ToastUtils.show(SettingActivity.this, "退出登录失败");
						if (dialog != null) {
							dialog.dismiss();
						}
						LoginManager.getInstance().removeLoginCallBack(this);
					}

					@Override
					public void onLoginSuccess(Account account) {

					}

					@Override
					public void onLoginFail(String userName) {

					}

					@Override
					public void onLoginByOther() {

					}
				});
				LoginManager.getInstance().logOut();
			}
		});
		builder.setGravity(Gravity.CENTER);
		builder.setRightGreen(false);
		builder.create().show();
	}

	/**
	 * Every message dismisses the progress dialog first. Message 10003 shows msg.obj as a long
	 * toast, and 10004 runs logout.
	 */
	@SuppressWarnings("unused")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 10003:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 10004:
				logout();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * True from the moment logout is confirmed until LoginManager reports success or error.
	 */
	private boolean loggingOut = false;
}
