/*
 * Screen for binding a new phone number: the user enters a number, requests an SMS code, and then
 * confirms with that code. A successful code request starts a once-per-second countdown on the
 * get-code button. Confirm is gated on the code being at least four characters long, and then
 * posts the phone and code to the update-account service. On success, it updates the cached
 * account, rewrites the stored credentials JSON with the new phone and the old password, and
 * returns to SettingActivity. The click handler, the callbacks and the countdown share
 * phoneNumber, verifyCode, isCounting, isCodeValid and mCountNum.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.UserAccountVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Constants;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAccountEditActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomTitle customTitle;
	private EditText phoneEdit;

	private EditText codeEdit;
	private Button getCodeButton;
	// 确认
	private Button confirmButton;

	private String phoneNumber;

	private String verifyCode;

	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// When Util.quickClick() reports true, the tap is dropped before any field is read.
		if (Util.quickClick()) {
			return;
		}
		// Both inputs are read on every click, so submitNewPhone and mCallBack use the values from
		// this tap. The phone is trimmed but the code is not.
		phoneNumber = phoneEdit.getText().toString().trim();
		verifyCode = codeEdit.getText().toString();
		String errorHint = null;
		switch (v.getId()) {
		case R.id.button_reget_code:
			if (!TextUtils.isEmpty(phoneNumber)) {
				if (Util.isValidMobileNo(phoneNumber)) {
					requestSmsCode(phoneNumber);
				} else
					errorHint = "请输入正确的手机号码";
			} else {
				errorHint = "请输入手机号码";
			}

			if (errorHint != null)
				Toast.makeText(this, errorHint, Toast.LENGTH_SHORT).show();
			break;

		case R.id.button_confirm:
			// Confirm silently does nothing until the code watcher has seen at least four
			// characters.
			if(!isCodeValid)
				return;
			if (!TextUtils.isEmpty(phoneNumber)) {
				if (!TextUtils.isEmpty(verifyCode)) {
					submitNewPhone();
				} else
					errorHint = "请输入短信验证码";
			} else
				errorHint = "请输入手机号码";

			if (errorHint != null)
				Toast.makeText(this, errorHint, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private final BaseRequestCallback codeCallBack = new BaseRequestCallback() {

		// The progress dialog opened in requestSmsCode is closed in onFinshed, not here.
		public void onSuccess(int statusCode, Object data) {
			Toast.makeText(getApplicationContext(), "获取验证码成功",
					Toast.LENGTH_LONG).show();
			getCodeButton.post(countdownTask);
		}

		@Override
		public void onFinshed(int id, Object data) {
			super.onFinshed(id, data);
			dismissProgressDialog();
		}

		@Override
		public void onError(int statusCode, String error) {
			// mCountNum below 59 means a countdown is running. For example, if it is at 40, it is
			// set to 1, so the next run takes the reset branch and restores the label.
			super.onError(statusCode, error);
			/**
			 * 倒计时已在进行时,让其在下一次计时结束
			 */
			if (mCountNum < 59)
				mCountNum = 1;
		}

	};

	/**
	 * 获取短信验证码的计时器
	 */
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// Starting from 59, each run shows the count, decrements it and reposts itself after
			// 1000 ms. The button therefore shows 59秒 down to 2秒, and the run that sees 1 resets
			// it.
			if (mCountNum > 1) {
				setGetCodeEnabled(false);
				getCodeButton.setText(mCountNum + "秒");
				mCountNum--;
				isCounting = true;
				getCodeButton.postDelayed(countdownTask, 1000);
			} else {
				getCodeButton.setText("获取验证码");
				// The button is re-enabled only if a phone is typed. Clearing isCounting lets the
				// phone watcher control the button again, and 59 is restored for the next request.
				setGetCodeEnabled(phoneEdit.getText().toString().length() != 0);
				isCounting = false;
				mCountNum = 59;
			}
		}
	};
	boolean isCounting;

	/**
	 * 初始化标题栏、输入框和按钮
	 */
	private void initViews() {

		customTitle.getleftlay().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		customTitle.setTitleText("绑定新手机号");
		phoneEdit = (EditText) findViewById(R.id.textview_vertified_phone);
		codeEdit = (EditText) findViewById(R.id.edittext_vertify_code);
		confirmButton = (Button) findViewById(R.id.button_confirm);
		// Confirm starts with the unavailable background until four code characters exist.
		setConfirmButtonBackground(0);
		codeEdit.addTextChangedListener(new EmptyTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// For example, "123" gives 0 (unavailable) and "1234" gives 1 (available). Both
				// the background and the isCodeValid gate follow that value.
				int res = s.toString().length() >= 4 ? 1 : 0;
				isCodeValid = res != 0;
				setConfirmButtonBackground(res);
			}
		});

		phoneEdit.addTextChangedListener(new EmptyTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// During a countdown, phone edits must not re-enable the get-code button.
				if (!isCounting)
					setGetCodeEnabled(s.toString().length() != 0);
			}
		});
		getCodeButton = (Button) findViewById(R.id.button_reget_code);
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		// Get-code stays disabled until the phone field has text.
		setGetCodeEnabled(false);
	}

	/**
	 * No-op watcher, so the listeners above override only afterTextChanged.
	 */
	private class EmptyTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	boolean isCodeValid;

	/**
	 * 0 maps to the unavailable drawable and 1 to the available selector. Any other value leaves
	 * the background unchanged.
	 */
	private void setConfirmButtonBackground(int res) {
		switch (res) {
		case 0:
			confirmButton.setBackgroundResource(R.drawable.button_new_unavailable);
			break;
		case 1:
			confirmButton.setBackgroundResource(R.drawable.selector_button_available);
			break;
		}
	}

	/**
	 * Requests the code with type "sms_regist". codeCallBack handles the result and dismisses the
	 * dialog.
	 */
	private void requestSmsCode(String phoneNumber) {
		showProgressDialog();
		ReqCheckObjVO checkObj = new ReqCheckObjVO();
		checkObj.setOutboundtelno(phoneNumber);
		checkObj.setType("sms_regist");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(checkObj);
		HttpUtils_2.httpPost(this, "chaifen/ubus/services/obtainCode",
				request, codeCallBack);
	}

	/**
	 * Builds a username/password JSON under the same keys that saveAccountToPrefs reads. On
	 * JSONException, the error is logged and "" is returned.
	 */
	private String buildAccountJson(String phoneNumber, String password) {
		String account = "";
		try {
			JSONObject jo = new JSONObject();
			jo.accumulate(Constants.PREFRENCE_NAME_USERNAME, phoneNumber);
			jo.accumulate(Constants.PREFRENCE_NAME_PASSWORD, password);
			account = jo.toString();
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		return account;
	}

	private void setGetCodeEnabled(boolean isEnabled) {
		getCodeButton.setEnabled(isEnabled);
	}

	/**
	 * The verification code travels in the remark field of UserAccountVO, alongside the new phone
	 * as user_account.
	 */
	private void submitNewPhone() {
		showProgressDialog();
		UserAccountVO accountVO = new UserAccountVO();
		accountVO.setUser_account(phoneNumber);
		accountVO.setRemark(verifyCode);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(accountVO);
		HttpUtils_2.httpPost(this, "/ubus/services/update/useraccount",
				request, mCallBack);
	}

	public BaseRequestCallback mCallBack = new BaseRequestCallback() {

		// The cached teacher detail is updated only when an account is cached.
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above SettingActivity if it is already in the
		// task.
		public void onSuccess(int statusCode, Object data) {
			Account account = GlobalCache.getInstance().getAccount();
			if (account != null) {
				account.getTeacherDetail().setUserAccount(phoneNumber);
			}
			saveAccountToPrefs(phoneNumber);
			Toast.makeText(SettingAccountEditActivity.this, "手机号绑定成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(SettingAccountEditActivity.this,
					SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		@Override
		public void onFinshed(int id, Object data) {
			super.onFinshed(id, data);
			dismissProgressDialog();
		}

		@Override
		public void onError(int statusCode, String error) {
			super.onError(statusCode, error);
		}
	};

	/**
	 * Rewrites the stored account only when one exists and holds a non-empty password. If parsing
	 * fails, password stays "" and nothing is written.
	 */
	private void saveAccountToPrefs(String phone) {
		SharedPreferences shared = getSharedPreferences(
				Constants.PREFRENCE_NAME_MAIN, MODE_PRIVATE);
		String account = shared.getString(Constants.PREFRENCE_NAME_ACCOUNT, "");
		if (TextUtils.isEmpty(account))
			return;
		String password = "";
		try {
			JSONObject jo = new JSONObject(account);
			password = jo.getString(Constants.PREFRENCE_NAME_PASSWORD);
		} catch (JSONException e) {
			LogUtil.e(e.getMessage());
		}
		if (!TextUtils.isEmpty(password)) {
			String accountjson = buildAccountJson(phone, password);
			shared.edit().putString(Constants.PREFRENCE_NAME_ACCOUNT,
					accountjson).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fullScreen();
		super.onCreate(savedInstanceState);

		// initViews must run after setContentView, because it looks up views by id in the inflated
		// layout.
		customTitle = new CustomTitle(this, 21);
		customTitle.setContentLayout(R.layout.activity_account_change);
		customTitle.setFillStatusBar();
		setContentView(customTitle.getMViewGroup());
		initViews();

	}

}
