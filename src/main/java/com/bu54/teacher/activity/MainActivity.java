/*
 * Hosts the main tabbed screen and routes navigation into it. onCreate places a single
 * MainFragment into the container, starts an update check that reports back to that fragment,
 * registers a connectivity receiver and subscribes to login events. Login events and a
 * crash-restart while logged in both fetch the user's message list; a style "1" reply is broadcast
 * as a dialog once no login or loading screen is on top. onNewIntent reads the MOVE_* extras and
 * switches tab or starts another activity. Leaving through a double back press or through
 * onDestroy unregisters the receiver and logs out of push.
 */
package com.bu54.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.fragment.MainFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.manager.UpdateManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.SendSMSMsgVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.receiver.Bu54Receiver;
import com.bu54.teacher.util.ConnectionDevice;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.ShowDialogUtil;
import com.bu54.teacher.util.SystemUtils;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 主界面 , 导航切换
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for a numeric navigation target, read in onNewIntent.
	 */
	public static String MOVE_FLAG = "moveflag";
	/**
	 * Intent extra key holding a fully qualified activity class name; onNewIntent starts that
	 * class and forwards the extras.
	 */
	public static String MOVE_NAME = "moveclassname";
	public static String MOVE_FLAG_PARAMS = "moveflagParam";
	/**
	 * The single tab host fragment, created once in initFragment; tab switches and bottom-bar
	 * visibility are forwarded to it.
	 */
	private MainFragment contentFragment;
	private AlertDialog alertDialog;
	private CustomDialog loginConflictDialog;
	private boolean isActive = true;
	private long lastBackPressTime = 0; // 上次点返回键的时间
	private final long exitIntervalMillis = 2000; // 两秒之内按返回键才退出
	/**
	 * Set by the first back press and cleared only when the app exits, so every later press is
	 * measured against lastBackPressTime.
	 */
	private boolean exitPending = false; // 是否处于退出等待状态，按返回键会转入该状态，
	// 再按一下返回才退出
	private Bu54Receiver connectivityReceiver;
	/**
	 * Kept in a field so onDestroy can remove the same instance from LoginManager.
	 */
	private LoginManager.OnLoginCallBack loginCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setNeedLogin(false);
		useTransparentActionBar();
		setStatusBarDarkMode(true, this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initFragment();
		ConnectionDevice.connectDevic(this);
		UpdateManager manager = new UpdateManager(this);
		// The update check's end listener is the fragment, so contentFragment must already exist
		// before this call.
		manager.checkUpdate().setOnUpdateEndListener(contentFragment);
		registerConnectivityReceiver();
		watchLogin();
	}

	//加一个观察者用来监听用户登录或者退出。给接口传用户id。保证登录用户的id一致性
    private void watchLogin() {
        //当登录的时候界面闪退再次进入应用时请求消息列表
        if (LoginManager.getInstance().isLogin()) {
            // Covers a restart while a session is still logged in, when no new onLoginSuccess will
            // arrive.
            requestMessageList();
        }
        loginCallBack = new LoginManager.OnLoginCallBack() {
            @Override
            public void onLoginSuccess(Account account) {
                requestMessageList();
            }

            @Override
            public void onLoginFail(String message) {

            }

            @Override
            public void onLogOutSuccess(String message) {

            }

            @Override
            public void onLogOutError(String message) {

            }

            @Override
            public void onLoginByOther() {
                // Only closes the conflict dialog when it exists and is open; nothing else happens
                // on a login from another device.
                if (loginConflictDialog != null && loginConflictDialog.isShowing()) {
                    loginConflictDialog.dismiss();
                }
            }
        };
        LoginManager.getInstance().addLoginCallBack(loginCallBack);
    }


    private void requestMessageList() {
        ZJsonRequest request = ZJsonRequest.getDefault();

        // Assumes the cached account is present; the user id is sent as a decimal string in the
        // request data.
        long userId = GlobalCache.getInstance().getAccount().getUserId();
        request.setData(userId + "");
        HttpUtils_2.httpPost(this, "/easemob/msg/lists", request, messageListCallback);
    }

    /**
     * Only a non-null reply whose style is "1" leads to a dialog; errors are ignored.
     */
    private BaseRequestCallback messageListCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object resultObj) {
            if (resultObj != null) {

                final SendSMSMsgVO sms = (SendSMSMsgVO) resultObj;
                String style = sms.getStyle();
                if ("1".equals(style)) {
                    // A background thread is used because the wait polls with sleeps and must not
                    // block the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 等待登录、加载界面关闭后再显示对话框
                            while (true) {
                                boolean isDialog = false;
                                List<?> allActivitys = Bu54Application.getInstance().getAllActivitys();
                                // The last entry in the application's activity list is treated as
                                // the one on top.
                                BaseActivity baseActivity = (BaseActivity) allActivitys.get(allActivitys.size() - 1);
                                if (baseActivity instanceof LoadDateActivity || baseActivity instanceof LoginActivity) {
                                    isDialog = true;
                                }
                                // Polls every 2000 ms while a login or loading screen is on top,
                                // and leaves the loop as soon as any other activity is on top.
                                if (isDialog) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    break;
                                }
                            }
                            try {
                                // Waits one more second after the blocking screen has gone, then
                                // broadcasts the VO under the "SendSMSMsgVO" extra for the dialog
                                // receiver to show.
                                Thread.sleep(1000);
                                //显示对话框的action
                                Intent intent = new Intent(com.bu54.teacher.receiver.DialogPushReceiver.ACTION_DIALOG);
                                intent.putExtra("SendSMSMsgVO", sms);
                                MainActivity.this.sendBroadcast(intent);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        }

        @Override
        public void onFinshed(int requestCode, Object resultObj) {
            super.onFinshed(requestCode, resultObj);
        }

        @Override
        public void onError(int requestCode, String msg) {

        }
    };

    private void openMineTabIfTagged() {
        // The tag is consumed first, so a tagged launch by a logged-out user still loses its tag
        // and never switches tabs later.
        if (consumeLaunchTag() && GlobalCache.getInstance().isLogin()) {
            contentFragment.jumpTo(MainFragment.TabType.MINE);
        }
    }

	/**
	 * 注册网络类型变化广播
	 */
	private void registerConnectivityReceiver() {
		// The null check keeps repeated calls from registering a second receiver.
		if (connectivityReceiver == null) {
			connectivityReceiver = new Bu54Receiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectivityReceiver, filter);
		}
	}

	private boolean consumeLaunchTag() {
		// Only a value of 1 counts; a missing extra defaults to 2. Removing the extra makes this
		// true just once per intent, so later onStart calls do not jump again.
		int tag = getIntent().getIntExtra("main_activity_from_tag", 2);
		if (tag == 1) {
			getIntent().removeExtra("main_activity_from_tag");
			return true;
		}
		return false;
	}

	private void initFragment() {
		if (SystemUtils.hasHoneycomb()) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		getSharedPreferences("appsetting", MODE_PRIVATE);
		if (contentFragment == null) {
			// Reused if already created, so repeated calls replace the container with the same
			// instance.
			contentFragment = new MainFragment(R.color.white);
		}

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, contentFragment)
				.commitAllowingStateLoss();
	}

	public MainFragment getContentFragment() {
		return this.contentFragment;
	}

	public void jumpTo(MainFragment.TabType type) {
		if (contentFragment != null) {
			contentFragment.jumpTo(type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 with RESULT_OK leads to the post-trial login prompt.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				boolean show = SafeSharePreferenceUtil.getBoolean("loginNotice", true);
				if (!LoginManager.getInstance().isLogin() && show) {
					// The flag is cleared before showing, so the prompt appears at most once per
					// install while logged out.
					SafeSharePreferenceUtil.saveBoolean("loginNotice", false);
					showLoginPromptDialog();
				}
			}
		}
	}

	private void showLoginPromptDialog() {
		CustomDialog promptDialog = new CustomDialog.Builder(this)
			.setMessage("恭喜，体验完成，现在登录开始抢单吧！")
			.setPositiveButton("立即登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					})
			.setNegativeButton("稍后登录", null)
			.create();
		// Only the buttons close it; "稍后登录" closes it without action.
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.show();
	}

	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Falls back from the telephony device id to the Wi-Fi MAC, then to ANDROID_ID, taking
			// the first non-empty value; the MAC is stored separately either way.
			String deviceId = tm.getDeviceId();
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}

			if (TextUtils.isEmpty(deviceId)) {
				deviceId = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", deviceId);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing service, yields null instead of a JSON string.
			return null;
		}
	}

	/**
	 * 退出应用程序
	 */
	@Override
	public void onBackPressed() {
		//根据是否有分享动作布局判断进行不同的处理
        UMSocialService mController = getmShareUtil().getmController();
        // An open share board takes the back press and is closed, without counting toward exit.
        if (mController != null && mController.isOpenShareBoard()) {
            mController.dismissShareBoard();
        } else {
            if (!exitPending) {
                exitPending = true; // 刚点击的时候，进入等待退出状态
            } else {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // Example: a first press at t=0 then a second at t=1500 gives 1500 <= 2000 and
                // exits; a second press at t=3000 only resets the timestamp and shows the toast
                // again.
                if (currentTimeMillis - lastBackPressTime <= exitIntervalMillis) { // 两次点击间隔小于一定时间才退出
                    unregisterAndLogout();
                    exitPending = false;
                    Bu54Application.getInstance().ExitSystem();
                    return;
                }
            }
            lastBackPressTime = Calendar.getInstance().getTimeInMillis();

            Toast.makeText(this, R.string.tip_onemoretap2quit,
                    Toast.LENGTH_SHORT).show();
        }

	}

	private void unregisterAndLogout() {
		try {
			if (connectivityReceiver != null) {
				// The receiver may already be unregistered by the back-press exit before onDestroy
				// calls this again; the empty catch absorbs that second attempt.
				unregisterReceiver(connectivityReceiver);
			}
		} catch (Exception e) {

		}

		// Runs even when unregistering fails.
		PushManager.getInstance().Logout();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.actionbar_backbtn:
			break;
		// Both right action bar buttons open the same map screen.
		case R.id.actionbar_right1:
			// 跳百度地图
			intent = new Intent(MainActivity.this, BaiduMapActivity.class);
			startActivity(intent);
			break;
		case R.id.actionbar_right2:
			// 跳百度地图
			intent = new Intent(MainActivity.this, BaiduMapActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void setVisibilityBottomTable(int visibility) {
		if (contentFragment != null) {
			contentFragment.setVisibilityBottomTable(visibility);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Returning true swallows the menu key so no options menu opens.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("fbb", "onNewIntent");
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent and consumeLaunchTag see the newest extras.
		setIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey(MainActivity.MOVE_FLAG)) {
			int moveFlag = bundle.getInt(MainActivity.MOVE_FLAG);
			try{
				bundle.getString(MainActivity.MOVE_FLAG_PARAMS);
			}catch(Exception e){
				e.printStackTrace();
			}
			// The flag is removed from the stored intent so it is not acted on twice.
			getIntent().removeExtra(MainActivity.MOVE_FLAG);
			boolean orderList = bundle.getBoolean("orderList", false);
			// Flag 4 needs the orderList extra; a logged-out user goes to login with type 2
			// instead of the order list.
			if (moveFlag == 4 && orderList
					&& GlobalCache.getInstance().isLogin()) {
				// 订单列表
				Intent intentOrderList = new Intent(this,
						MyOrderListActivity.class);
				startActivity(intentOrderList);

			} else if (moveFlag == 4 && orderList
					&& !GlobalCache.getInstance().isLogin()) {
				// 未登录,跳转登录界面，然后跳转订单列表
				Intent intentOrderList = new Intent(this, LoginActivity.class);
				intentOrderList.putExtra("type", 2);
				startActivity(intentOrderList);
			} else if (moveFlag == 5) {
				// 跳转到我的钱包
				Intent wallet = new Intent(this, MyWalletActivity.class);
				startActivity(wallet);
			} else if (moveFlag == MainFragment.TabType.FRIEND_CIRCLE.getType()) {
				// 交流
				jumpTo(MainFragment.TabType.FRIEND_CIRCLE);
			} else if (moveFlag == MainFragment.TabType.SQUARE.getType()) {
				// 广场
				jumpTo(MainFragment.TabType.SQUARE);
			} else if (moveFlag == MainFragment.TabType.HOME.getType()) {
				// 我的
				jumpTo(MainFragment.TabType.MINE);
			} else if (moveFlag == MainFragment.TabType.DOLIVE.getType()) {
				// 课堂
				jumpTo(MainFragment.TabType.DOLIVE);
			}
		} else if (bundle != null && bundle.containsKey(MainActivity.MOVE_NAME)) {
			Intent mintent = new Intent();
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				final Object object = bundle.get(key);
				if (object instanceof String) {
					mintent.putExtra(key, (String) object);
				} else if (object instanceof Integer) {
					mintent.putExtra(key, (Integer) object);
				} else if (object instanceof Double) {
					mintent.putExtra(key, (Double) object);
				}
			}
			mintent.setClassName(this, bundle.getString(MainActivity.MOVE_NAME));
			startActivity(mintent);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, but acts only once per tagged intent because the tag is
		// consumed.
		openMineTabIfTagged();

		new ShowDialogUtil(this).requestDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (alertDialog != null) {
			// Closing alertDialog when the screen stops keeps it from lingering over other
			// activities.
			alertDialog.dismiss();
			alertDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterAndLogout();
		// Removing the callback stops LoginManager from calling into a destroyed activity.
		LoginManager.getInstance().removeLoginCallBack(loginCallBack);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (contentFragment != null) {
			contentFragment.onWindowFocusChanged(hasFocus);
		}
	}

}
