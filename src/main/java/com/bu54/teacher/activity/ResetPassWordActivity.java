/*
 * Lets a user set a new password for an account passed in by the caller, posts it to the server
 * and returns the outcome to the caller. One shared text watcher keeps the confirm button enabled
 * only while both fields hold text of equal, non-zero length, and onClick runs the full validation
 * before calling requestHttpResetPwd. The server reply reaches resetCallback, which turns it into
 * a numbered Message for the handler. The handler shows a toast and, on success, sets an OK result
 * carrying the new password and phone number before finishing. phoneNumber must be read from the
 * intent before the button can be pressed, and onCreate does this.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText newPwdInput;
	private ClearEditText repeatPwdInput;
	private Button confirmButton;
	/**
	 * Account sent to the server; set only when the launching intent carries a "useraccount"
	 * extra, otherwise it stays null.
	 */
	private String phoneNumber;
	
	private Context activityContext;
	private CustomTitle titleBar;
	
	//init ui
	@SuppressWarnings("deprecation")
	private void initViews() {
		activityContext=this;
		titleBar.setTitleText("重置密码");
		titleBar.getrightlay().setOnClickListener(this);
		

		newPwdInput = (ClearEditText) findViewById(R.id.reset_newPWD);
		repeatPwdInput = (ClearEditText) findViewById(R.id.reset_newPWDRepeat);
		confirmButton = (Button) findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		titleBar.getleftlay().setOnClickListener(this);

        newPwdInput.addTextChangedListener(passwordWatcher);
        repeatPwdInput.addTextChangedListener(passwordWatcher);

        // Passing null drops the clear icon, so these fields show only their left icons, which
        // switch between the normal and pressed drawables.
        newPwdInput.setmClearDrawable(null);
        newPwdInput.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
        newPwdInput.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));

        repeatPwdInput.setmClearDrawable(null);
        repeatPwdInput.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
        repeatPwdInput.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));
	}
	
	private void readExtras() {
		Intent ii=getIntent();
		if(ii!=null){
		if(ii.getStringExtra("useraccount")!=null){
			phoneNumber=ii.getStringExtra("useraccount");
		}}
	}

	@Override
	public void finish() {
		// Every exit goes through here, including the finish() the handler calls after a
		// successful reset, so that path also records this event.
		MobclickAgent.onEvent(ResetPassWordActivity.this, "shezhixinmima_back");
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:/*返回*/
			finish();
			break;
		case R.id.button_confirm:/*完成*/
			MobclickAgent.onEvent(ResetPassWordActivity.this, "shezhixinmima_baocun_click");
			// Both values are trimmed, so surrounding spaces are neither checked nor sent; for
			// example "  abc123 " is validated and submitted as "abc123".
			String newStr=newPwdInput.getText().toString().trim();//获取用户输入的新密码
			String newStrRepeat=repeatPwdInput.getText().toString().trim();//获取用户重复的新密码
			// Checks run in this order and only the first failure is shown: empty new password,
			// empty repeat, new shorter than 6, repeat shorter than 6, then mismatch. The request
			// is sent only when all of them pass.
			if (TextUtils.isEmpty(newStr)) {
				Toast.makeText(ResetPassWordActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(newStrRepeat)) {
				Toast.makeText(ResetPassWordActivity.this, "确认密码不能为空", Toast.LENGTH_LONG).show();
			} else if (newStr.length() < 6) {
				Toast.makeText(activityContext, "密码长度必须是6-16位", Toast.LENGTH_SHORT).show();
				return ;
			} else if (newStrRepeat.length() < 6) {
				Toast.makeText(activityContext, "确认密码长度必须是6-16位", Toast.LENGTH_SHORT).show();
				return ;
			} else if(!newStr.equals(newStrRepeat)) {
				Toast.makeText(activityContext, "两次输入密码不一致,请重新输入!", Toast.LENGTH_SHORT).show();
				return ;
			} else {
				requestHttpResetPwd(newStr, resetCallback);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built while the activity is constructed, so it is bound to the main thread's looper; the
	 * HTTP callback posts here so that the toasts, setResult and finish run on the UI thread.
	 */
	private Handler handler = new Handler()	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:/*修改成功*/
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// Re-reads the field instead of keeping the sent value, so it matches what was
				// submitted only while the field is unchanged since the click.
				intent.putExtra("resetPasswrod", newPwdInput.getText().toString().trim());
				intent.putExtra("phoneNumber", phoneNumber);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 10002:/*修改失败*/
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 10003:/*请求失败*/
				Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	//监听密码框和确认密码框
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs for edits in either field because both share this watcher. The button turns on only
        // when both lengths are equal and non-zero: "abc123" and "abc124" (6 and 6) enable it, and
        // onClick then catches the mismatch.
        @Override
        public void afterTextChanged(Editable s) {
            int pwd = newPwdInput.getText().toString().length();
            int repeat = repeatPwdInput.getText().toString().length();


            if(pwd>0&&repeat==pwd){
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.selector_button_available);
            }else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.button_new_unavailable);
            }

            // Removes a trailing space from the field being edited. The delete re-enters this
            // method, so text such as "ab  " loses both spaces, and the button state is recomputed
            // on the final text.
            if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                s.delete(s.length() - 1, s.length());
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate; titleBar is built before initViews because initViews reads
		// it.
		fullScreen();
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(ResetPassWordActivity.this, "shezhixinmima_enter");

		titleBar=new CustomTitle(this, 21);
		titleBar.setFillStatusBar();
		titleBar.setContentLayout(R.layout.reset_pwd);

		setContentView(titleBar.getMViewGroup());
		initViews();
		readExtras();
	}
	
	IHttpCallback resetCallback = new IHttpCallback() {
		
		@Override
		public void httpCallback(int code, String json) {
			LogUtil.d("status:" + code + " response:" + json);
			LogUtil.d("wk", "status:==" + code + " response:==" + json);
			if(code == 200) {
				try {
					JSONObject object = new JSONObject(json);
					// Only a "status" of "ok" counts as success; any other reply takes the
					// "Error_msg" text. If that key is absent, get throws JSONException, which
					// lands in the catch and sends 10003.
					if(object.has("status") && object.get("status").equals("ok")) {
						Message message = new Message();
						message.what = 10000;
						message.obj = "密码修改成功";
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 10002;
						message.obj = object.get("Error_msg");
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(10003);
					LogUtil.e(e.getMessage());
				}
			}else{
            // Any HTTP status other than 200 is reported through the same 10003 message as a parse
            // error.
            handler.sendEmptyMessage(10003);
        }
		}
	};

	/**
	 * Builds the body from phoneNumber and the value GlobalUtils.getMD5forPassword returns for the
	 * password, lets HttpUtils_2.fillJsonParams add to it, then posts it so that callBack receives
	 * the reply.
	 */
	public void requestHttpResetPwd(String password, IHttpCallback callBack){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("useraccount", phoneNumber);
			jsonObject.accumulate("newpwd", GlobalUtils.getMD5forPassword(password));
			HttpUtils_2.fillJsonParams(jsonObject);
			HttpUtils_2.postAndParse2(ResetPassWordActivity.this, "ubus/services/userinfo/resetLoginPwd/",
					jsonObject.toString(), callBack);
		} catch (Exception e) {
			// Exceptions here are only logged; no message reaches the handler, so the user sees no
			// toast.
			Log.i(this.getClass().getName(), e.getMessage());
		}
	}
}
