/*
 * Confirms the logged-in teacher's bound phone number with an SMS code before opening
 * SettingAccountEditActivity. The screen shows the masked number and sends a code request when the
 * re-get button is tapped. It then sends the typed code together with the device id for
 * verification. A successful code request starts a countdown that disables the re-get button and
 * ticks once per second. The next button only acts once at least 4 characters have been typed.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.SMSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.view.CustomTitle;

public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle titleBar;
    private Button nextButton;
    private EditText codeInput;
    private Button regetButton;

    private String phone;
    /**
     * Set by the code field's watcher. onClick checks it before sending a verification.
     */
    private boolean codeValid;
    /**
     * 验证码相关的提示
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10004:
                    ToastUtils.show("验证码已发送，请稍后...");
                    break;
                case 10003:
                    ToastUtils.showLong("获取验证码失败");
                    break;
                case 10002:
                    ToastUtils.showLong("验证码错误,请重新填写!");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Changes only the background. The button stays clickable, and onClick uses codeValid as the
     * real gate.
     */
    private void setNextButtonState(int state) {
        switch (state) {
            case 0:
                nextButton.setBackgroundResource(R.drawable.button_new_unavailable);
                break;
            case 1:
                nextButton.setBackgroundResource(R.drawable.selector_button_available);
                break;
        }
    }

    public BaseRequestCallback mCallBack = new BaseRequestCallback() {
        @Override
        public void onError(int statusCode, String reason) {
            super.onError(statusCode, reason);
        }

        @Override
        public void onFinshed(int statusCode, Object object) {
            super.onFinshed(statusCode, object);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, Object object) {
        }
    };



    /**
     * Asks for a code for the given number with type "sms_regist". codeCallback handles the reply
     * and closes the progress dialog.
     */
    private void requestSmsCode(String number) {
        showProgressDialog();
        ReqCheckObjVO reqCheckObjVO = new ReqCheckObjVO();
        reqCheckObjVO.setOutboundtelno(number);
        reqCheckObjVO.setType("sms_regist");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(reqCheckObjVO);

        HttpUtils_2.httpPost(this,
                "chaifen/ubus/services/createobtainCode/", request, codeCallback);
    }

    private final BaseRequestCallback codeCallback = new BaseRequestCallback() {
        @Override
        public void onError(int statusCode, String reason) {
            super.onError(statusCode, reason);

            // After a failure during a countdown, setting the counter to 1 makes the next tick
            // take the reset branch. That re-enables the button at once instead of waiting out the
            // remaining seconds.
            if (mCountNum < 60 - 1) {
                mCountNum = 1;
            }

        }

        @Override
        public void onFinshed(int statusCode, Object object) {
            super.onFinshed(statusCode, object);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, Object object) {
            Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG)
                    .show();
            // The first tick runs on the button's queue. Later ticks are posted through handler,
            // one second apart.
            regetButton.post(countdownTask);
        }
    };
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the counter and then decrements it. Starting from 59, the button
            // shows 59s down to 2s. The following tick restores the "重新获取" label, enables the
            // button and sets the counter back to 59 for the next request.
            if (mCountNum > 1) {
                setRegetEnabled(false);
                regetButton.setText("" + mCountNum + "秒");
                mCountNum--;
                handler.postDelayed(countdownTask, 1000);
            } else {
                regetButton.setText("重新获取");
                setRegetEnabled(true);
                mCountNum = 59;
            }
        }
    };

    /**
     * 验证短信验证码
     */
    private void verifyCode(String telNum, String msgCode) {
        // Shows the progress dialog, which the callback's onFinshed or the catch block below
        // dismisses. On success it opens the account edit screen. This screen stays open
        // underneath.
        showProgressDialog();
        try {
            SMSVO sMSVO = new SMSVO();
            sMSVO.setPrimobile(telNum);
            sMSVO.setVericode(msgCode);
            TelephonyManager tm = (TelephonyManager) Bu54Application
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The device id from TelephonyManager is sent with the phone number and code.
            sMSVO.setYid(tm.getDeviceId());
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(sMSVO);

            HttpUtils_2.httpPost(this,
                    "chaifen/ubus/services/verificationSMSCode", request,

                    new BaseRequestCallback() {

                        @Override
                        public void onError(int statusCode, String reason) {
                            super.onError(statusCode, reason);
                        }

                        @Override
                        public void onFinshed(int statusCode, Object object) {
                            super.onFinshed(statusCode, object);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Object object) {
                            startActivity(new Intent(SettingAccountActivity.this, SettingAccountEditActivity.class));
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while building or posting the request ends up here. The dialog
            // is dismissed and a retry toast is shown instead of the exception leaving the method.
            dismissProgressDialog();
            ToastUtils.showLong("验证失败，请重试");
            Log.i(getClass().getName(), String.valueOf(e.getMessage()));
        }
    }

    private void setRegetEnabled(boolean isEnabled) {
        regetButton.setEnabled(isEnabled);
    }

    private void initViews() {
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("修改绑定");
        nextButton = (Button) this.findViewById(R.id.btn_nextbutton);
        nextButton.setOnClickListener(this);
        setNextButtonState(0);
        TextView phonetv = (TextView) findViewById(R.id.textview_account);

        codeInput = (EditText) findViewById(R.id.edittext_vertify_code);
        regetButton = (Button) findViewById(R.id.button_reget_code);
        regetButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Four characters are enough to count as valid, since only the length is checked
                // and not the content.
                codeValid = s.toString().length() >= 4;
                setNextButtonState(((codeValid)) ? 1 : 0);
            }
        });

        // With no account, phone stays null and the phone label keeps its layout text. A later
        // code request would then be sent with a null number.
        Account acc = GlobalCache.getInstance().getAccount();
        if (acc != null) {
            phone = acc.getTeacherDetail().getUserAccount();
            if (!TextUtils.isEmpty(phone) && phone.length() >= 7) {
                // Needs a phone number of at least 7 characters. Characters 3–6 are masked, e.g.
                // "13812345678" is shown as "138****5678".
                phonetv.setText("当前绑定手机号：" + phone.substring(0, 3) + "****" + phone.substring(7));
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.btn_nextbutton:
                if (!codeValid) {
                    return;
                }
                String code = codeInput.getText().toString().trim();
                // Sends the trimmed code with the number read in initViews, not with anything the
                // user typed as a number.
                verifyCode(this.phone, code);

                break;
            case R.id.button_reget_code:
                requestSmsCode(phone);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 21);
        titleBar.setContentLayout(R.layout.activity_account_setting);
        titleBar.setFillStatusBar();
        setContentView(titleBar.getMViewGroup());
        initViews();
    }

}
