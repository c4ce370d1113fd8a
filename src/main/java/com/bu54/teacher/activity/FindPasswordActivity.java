/*
 * Runs the phone-and-SMS-code step of password recovery. The get-code button validates the number
 * and requests a code. On success a countdown reposts itself on the button every second, and
 * through isCounting it stops the phone field's watcher from re-enabling the button until the
 * countdown ends. Confirm sends the number and code for checking, and a pass opens
 * ResetPassWordActivity under request 1001. When that returns RESULT_OK, its data is passed back
 * as this screen's result and the screen closes. Analytics events are logged on entry, on the
 * next-step click and on every finish.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.SMSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitle titleBar;
    private Context context;
    ClearEditText phoneEdit;
    /**
     * True while the countdown is running; the phone watcher reads it, and it is cleared when the
     * countdown ends.
     */
    boolean isCounting = false;
    ClearEditText codeEdit;
    Button confirmButton;
    private Button regetButton;
    private String phoneNumber;
    private String verifyCode;

    /**
     * Only posted to the button as a Runnable and never started, so each run happens on the UI
     * thread. Starting at 59, it shows 59 down to 2, one per second. On the tick where mCountNum
     * is 1 it restores the label, enables the button only if a phone number is present, and resets
     * the count to 59.
     */
    Thread countdownThread = new Thread(new Runnable() {

        @Override
        public void run() {
            if (mCountNum > 1) {
                setRegetEnabled(false);
                regetButton.setText(mCountNum + "秒");
                mCountNum--;
                isCounting = true;
                regetButton.postDelayed(countdownThread, 1000);
            } else {
                regetButton.setText("获取验证码");
                setRegetEnabled(phoneEdit.getText().toString().length() == 0 ? false
                        : true);
                isCounting = false;
                mCountNum = 59;
            }
        }
    });


    /**
     * No-op base, so the watchers below need to override only afterTextChanged.
     */
    class EmptyTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

        }
    }

    private void initViews() {
        titleBar.setTitleText("找回密码");
        titleBar.getrightlay().setOnClickListener(this);
        context = this;
        confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        codeEdit = (ClearEditText) findViewById(R.id.edittext_vertify_code);
        phoneEdit = (ClearEditText) findViewById(R.id.textview_register_phone);
        phoneEdit.setmClearDrawable(null);
        phoneEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_unfous));
        phoneEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_mobile_fous));

        codeEdit.setmClearDrawable(null);
        codeEdit.setmLeftNomalDrawable(getResources().getDrawable(R.drawable.login_icon_password_unfous));
        codeEdit.setmLeftPressDrawable(getResources().getDrawable(R.drawable.login_icon_password_fous));

        regetButton = (Button) findViewById(R.id.button_reget_code);
        initListeners();
        // Listeners are attached by this point, so setting the passed-in number runs the phone
        // watcher and enables the get-code button when the number is non-empty.
        setRegetEnabled(false);
        phoneEdit.setText(getIntent().getStringExtra("phoneNumber"));
    }

    private void requestVerifyCode(final String phoneNumber) {
        showProgressDialog();
        ReqCheckObjVO vo = new ReqCheckObjVO();
        vo.setOutboundtelno(phoneNumber);
        vo.setType("sms_regist");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this,
                "chaifen/ubus/services/createobtainCode/", request,
                sendCodeCallback);
    }

    private void checkVerifyCode(String phoneNumber, String verifyCode) {
        showProgressDialog();
        SMSVO vo = new SMSVO();
        vo.setPrimobile(phoneNumber);
        vo.setVericode(verifyCode);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this,
                "chaifen/ubus/services/verificationSMSCode", request,
                verifyCallback);

    }

    /**
     * onSuccess leaves the progress dialog to onFinshed and moves focus to the code field so the
     * code can be typed next.
     */
    private final BaseRequestCallback sendCodeCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            Toast toast = Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG);
            toast.show();
            // Starts the countdown at once; after a success the button stays disabled from the
            // click until the countdown ends.
            regetButton.post(countdownThread);
            codeEdit.requestFocus();

        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
            // Re-enables the button that was disabled at the click. If a countdown has moved the
            // count below 59, setting it to 1 makes the next tick end it; at 40, for example, the
            // next run restores the label and resets the count to 59.
            regetButton.setEnabled(true);
            if (mCountNum < 59)
                mCountNum = 1;
        }

        @Override
        public void onFinshed(int returnCode, Object result) {
            super.onFinshed(returnCode, result);
            // Closes the progress dialog opened by requestVerifyCode.
            dismissProgressDialog();
        }
    };

    private final BaseRequestCallback verifyCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object result) {
            Intent intent = new Intent(context, ResetPassWordActivity.class);
            // phoneNumber is the field captured at the confirm click, not a value from the
            // response.
            intent.putExtra("useraccount", phoneNumber);
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
        }

        @Override
        public void onFinshed(int returnCode, Object result) {
            super.onFinshed(returnCode, result);
            dismissProgressDialog();
        }
    };

    private void setRegetEnabled(boolean enabled) {
        regetButton.setEnabled(enabled);
    }

    private void initListeners() {
        regetButton.setOnClickListener(this);
        titleBar.getleftlay().setOnClickListener(this);
        phoneEdit.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // While counting, phone edits leave the button as the countdown set it.
                if (!isCounting) {
                    setRegetEnabled(s.toString().length() == 0 ? false : true);
                }

            }
        });

        codeEdit.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only edits to the code field update the confirm button; changing the phone alone
                // does not.
                if (phoneEdit.getText().toString().length() > 0
                        && codeEdit.getText().toString().length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.selector_button_available);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.button_new_unavailable);
                }

            }
        });

    }

    @Override
    public void finish() {
        MobclickAgent.onEvent(this, "zhaohuimima_back");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled reset, leaves this screen open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fullScreen runs before super.onCreate, ahead of any content being set.
        fullScreen();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "zhaohuimima_enter");
        titleBar = new CustomTitle(this, 21);
        titleBar.setFillStatusBar();
        titleBar.setContentLayout(R.layout.find_password);
        setContentView(titleBar.getMViewGroup());
        initViews();
    }

    @Override
    public void onClick(View v) {

        // When Util.quickClick() reports true, the click is dropped before any case runs.
        if (Util.quickClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_reget_code:
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_LONG).show();
                }else if(!Util.isValidMobileNo(phoneNumber)){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    // Disabled before the request so repeated taps cannot send another; the error
                    // callback or the countdown's end enables it again.
                    regetButton.setEnabled(false);
                    requestVerifyCode(phoneNumber);
                }

                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_confirm:
                MobclickAgent.onEvent(this, "zhaohuimima_xiayibu_click");
                phoneNumber = phoneEdit.getText().toString().trim();
                verifyCode = codeEdit.getText().toString().trim();
                // Only the code is checked here; the phone is sent as typed, without the format
                // check that the get-code path applies.
                if (!TextUtils.isEmpty(verifyCode)) {
                    checkVerifyCode(phoneNumber, verifyCode);
                } else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }
}
