/*
 * Binds a phone number to an account through an SMS code, either for a direct token login or for a
 * third-party login chosen by the intent's login_type. The reget button checks the number and
 * requests a code, and a successful request starts a one-second countdown that keeps the button
 * disabled. The confirm button sends the code for checking, and only a true answer leads to
 * bind(). bind() then either logs in through LoginManager, whose callback finishes the activity,
 * or hands the returned token to the third-party login. The token from the intent goes with all
 * three requests.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.QQLogin;
import com.bu54.teacher.manager.ThirdPartyLogin;
import com.bu54.teacher.manager.WeiboLogin;
import com.bu54.teacher.manager.WeixinLogin;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ThirdServerVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机绑定界面
 *
 */
public class GetPhoneVertifyCodeActivity extends BaseActivity implements
        View.OnClickListener {
    private CustomTitle titleBar;
    private ClearEditText phoneEditText;
    private ClearEditText vertifyCodeEditText;
    private Button regetCodeButton;
    private Button confirmButton;
    private String vertifyCode;
    /**
     * Taken from the "token" extra and attached to every request; stays null when the extra is
     * absent.
     */
    private String token;
    private boolean canResend = true;
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Stays 0 when the intent has no login_type extra, and bind() treats 0 as the plain
     * LoginManager path rather than a third-party one.
     */
    private int loginType;

    /**
     * Re-posts itself every second while mCountNum is above 1. Starting from 59, the button shows
     * 59秒 down to 2秒, then is re-enabled with 重新获取 and the counter is reset to 59 for the next
     * request.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            if (mCountNum > 1) {
                setResendEnabled(false);
                regetCodeButton.setText(mCountNum + "秒");
                mCountNum--;
                regetCodeButton.postDelayed(countdownTask, 1000);
            } else {
                regetCodeButton.setText("重新获取");
                setResendEnabled(true);
                mCountNum = 59;
            }
        }
    };

    private final BaseRequestCallback getCodeCallback = new BaseRequestCallback() {
        public void onSuccess(int tag, Object object) {
            Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
            regetCodeButton.post(countdownTask);
        }

        @Override
        public void onError(int tag, String errMsg) {
            super.onError(tag, errMsg);
            // A value below 59 means a countdown is running; dropping it to 1 makes the next tick
            // end the countdown and re-enable the button.
            if(mCountNum < 59){
                mCountNum = 1;
            }
        }

        @Override
        public void onFinshed(int tag, Object obj) {
            super.onFinshed(tag, obj);
            dismissProgressDialog();
        }

    };

    private final BaseRequestCallback verifyCodeCallback = new BaseRequestCallback() {
        public void onSuccess(int tag, Object object) {
            // A true result leaves the progress dialog up, because bind() sends another request
            // whose onFinshed dismisses it; a false result dismisses it here, since this callback
            // has no onFinshed of its own.
            if ((boolean) object) {
                bind();

            } else {
                dismissProgressDialog();
                Toast.makeText(GetPhoneVertifyCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void onError(int tag, String errMsg) {
            super.onError(tag, errMsg);
            dismissProgressDialog();
        }
    };

    private void initIntentData() {
        Intent intent = getIntent();
        // The right title area gets this activity as its listener in every case; onClick only acts
        // on it when a third-party login was chosen.
        titleBar.getrightlay().setOnClickListener(this);

        if (intent.hasExtra("login_type")) {
            // Only a third-party flow offers 跳过, which in onClick reports the original token as a
            // bind success without any phone number.
            titleBar.setRightText("跳过");
            titleBar.getrightlay().setOnClickListener(this);
            loginType = intent.getIntExtra("login_type", 0);
            // 1: Weixin, 2: QQ, 3: Weibo
            if (loginType == 1) {
                thirdPartyLogin = WeixinLogin.getInstance();
            } else if (loginType == 2) {
                thirdPartyLogin = QQLogin.getInstance();
            } else if (loginType == 3) {
                thirdPartyLogin = WeiboLogin.getInstance();
            }
        }

        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
    }

    // 请求发送短信验证码
    private void requestVerifyCode(String tel) {
        showProgressDialog();

        ThirdServerVO vo = new ThirdServerVO();
        vo.setUser_account(tel);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        request.setToken(token);
        // Success starts the countdown in getCodeCallback, and its onFinshed dismisses the
        // progress dialog whether the request succeeds or fails.
        HttpUtils_2.httpPost(this, "/api/bind/third/login", request, getCodeCallback);
    }

    // 校验短信验证码
    private void verifyBindCode(String tel, String code) {
        showProgressDialog();
        ThirdServerVO vo = new ThirdServerVO();
        vo.setUser_account(tel);
        vo.setContent(code);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        request.setToken(token);

        // The answer goes to verifyCodeCallback, which calls bind() only when the server replies
        // true.
        HttpUtils_2.httpPost(this, "/api/bind/third/smssign", request, verifyCodeCallback);
    }

    private void setResendEnabled(boolean enabled) {
        regetCodeButton.setEnabled(enabled);
    }

    private void initViews() {
        phoneEditText = (ClearEditText) findViewById(R.id.edittext_phone);
        vertifyCodeEditText = (ClearEditText) findViewById(R.id.edittext_vertify_code);
        phoneEditText.setmClearDrawable(null);
        phoneEditText.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_unfous));
        phoneEditText.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_fous));
        vertifyCodeEditText.setmClearDrawable(null);
        vertifyCodeEditText.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
        vertifyCodeEditText.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));

        regetCodeButton = (Button) findViewById(R.id.button_reget_code);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        vertifyCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        vertifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Four or more characters enable confirm and switch it to the available
                // background; deleting back to three disables it again. For example, 1234 enables
                // it and 123 disables it.
                if (vertifyCodeEditText.getText().toString().length() >= 4) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.selector_button_available);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.button_new_unavailable);
                }
            }

        });

        confirmButton.setOnClickListener(this);
        regetCodeButton.setOnClickListener(this);
        UtilSharedPreference.saveBoolean(getApplicationContext(),
                "runnable", true);
    }

    /**
     * Called only after the SMS code check returns true. It sends the trimmed phone number with
     * the token and relies on its own onFinshed to close the dialog that verifyBindCode left open.
     */
    public void bind() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        ThirdServerVO vo = new ThirdServerVO();
        vo.setUser_account(phoneEditText.getText().toString().trim());
        request.setData(vo);
        request.setToken(token);

        HttpUtils_2.httpPost(this, "/api/bind/third/login/token", request,
                new BaseRequestCallback() {

                    public void onSuccess(int tag, Object obj) {
                        // With no login_type extra, this logs in with the intent token and waits
                        // for loginCallBack, which finishes the activity whether the login
                        // succeeds or fails.
                        if (loginType == 0) {
                            LoginManager.getInstance().login(token);
                            // onDestroy removes this registration again.
                            LoginManager.getInstance().addLoginCallBack(loginCallBack);
                            Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (obj != null && obj instanceof ThirdServerVO) {
                                ThirdServerVO vo = (ThirdServerVO) obj;
                                // In the third-party flow, only a response marked isbind "1" with
                                // a non-empty token counts as bound. Anything else, including a
                                // result that is not a ThirdServerVO, falls through to the 绑定失败
                                // toast and the activity stays open.
                                if (vo != null && "1".equalsIgnoreCase(vo.getIsbind()) && !TextUtils.isEmpty(vo.getToken())) {
                                    Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                                    // The third-party login receives the new token from the
                                    // response, not the one from the intent.
                                    thirdPartyLogin.notifyBindSuccess(vo.getToken());
                                    finish();
                                    return;
                                }
                            }
                            Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int tag, String errMsg) {
                        super.onError(tag, errMsg);
                    }

                    @Override
                    public void onFinshed(int tag, Object obj) {
                        super.onFinshed(tag, obj);
                        dismissProgressDialog();
                    }

                });
    }

    @Override
    public void finish() {
        MobclickAgent.onEvent(this, "bangdingshouji_back");
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Removes any countdown tick still posted on the button, so none runs after the activity
        // is destroyed.
        regetCodeButton.removeCallbacks(countdownTask);
        LoginManager.getInstance().removeLoginCallBack(loginCallBack);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request 1001 that comes back with RESULT_OK is passed on to this activity's caller
        // before finishing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // When Util.quickClick() returns true, the click is ignored entirely, before any view id
        // is checked.
        if (Util.quickClick()) {
            return;
        }
        String message;

        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;

            case R.id.button_confirm:
                // The code is sent untrimmed, while the phone number is trimmed.
                vertifyCode = vertifyCodeEditText.getText().toString();
                if (TextUtils.isEmpty(vertifyCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                verifyBindCode(phoneEditText.getText().toString().trim(), vertifyCode);
                break;

            case R.id.button_reget_code:
                if (TextUtils.isEmpty(phoneEditText.getText())) {
                    message = "请填写手机号";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number must pass the mobile check and be exactly 11 characters once trimmed.
                // The request itself sends the trimmed text.
                if (Util.isValidMobileNo(phoneEditText.getText().toString()
                        .trim())
                        && phoneEditText.getText().toString().trim()
                        .length() == 11) {
                    requestVerifyCode(phoneEditText.getText().toString().trim());
                } else {
                    message = "请输入正确的手机号";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.ab_standard_rightlay: {
                // Without a third-party login (no login_type extra, or a value other than 1 to 3),
                // the skip area does nothing.
                if (thirdPartyLogin == null) {
                    return;
                }

                // Skipping reports the intent token unchanged as a bind success.
                thirdPartyLogin.notifyBindSuccess(token);
                finish();
                break;
            }
        }
    }

    private final LoginManager.OnLoginCallBack loginCallBack = new LoginManager.OnLoginCallBack() {

        public void onLogOutSuccess(String s) {

        }

        public void onLogOutError(String s) {

        }

        public void onLoginByOther() {

        }

        public void onLoginSuccess(Account account) {
            // Both success and failure return RESULT_OK, so the caller sees the same result either
            // way.
            setResult(RESULT_OK);
            finish();
        }

        public void onLoginFail(String s) {
            setResult(RESULT_OK);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fullScreen() runs before super.onCreate. titleBar is built before initIntentData, which
        // sets listeners and text on it.
        fullScreen();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "bangdingshouji_enter");
        titleBar = new CustomTitle(this, 21);
        titleBar.setContentLayout(R.layout.activity_get_phone_vertify_code);
        titleBar.setFillStatusBar();
        setContentView(titleBar.getMViewGroup());
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("绑定手机");
        initIntentData();
        initViews();
    }
}
