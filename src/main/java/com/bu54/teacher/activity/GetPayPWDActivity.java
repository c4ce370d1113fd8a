/*
 * Runs a three-step flow for resetting a teacher's payment password: verify an SMS code sent to
 * the account's phone, enter a six-digit new password, then enter it again. The integer step and
 * three "0"/"1" validity flags, kept current by text watchers, decide what each tap on the shared
 * next button does. The SMS request, code check and final submit are asynchronous posts through
 * HttpUtils_2, each wrapped in a progress dialog. A successful submit hands the hashed password
 * back to the caller as the activity result before finishing.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.SMSVO;
import com.bu54.teacher.net.vo.SetpayPwdRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

public class GetPayPWDActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout smsCodeLayout;
    private LinearLayout resetNewLayout;
    private TextView tipView;
    private Button requestSmsCodeButton;
    private Button nextButton;
    private CustomTitle title;
    /**
     * Current stage of the flow; onClick acts on the next button only when the flag for this stage
     * is "1", and showResetPasswordStep and onClick are the only places that move it.
     */
    private int step = 1; // 1.校验验证码 2.输入新密码 3.再次输入新密码
    EditText smsCodeInput;
    PasswordInputView newPasswordInput;
    PasswordInputView repeatPasswordInput;
    Account account;

    /**
     * Validity flags stored as the strings "0"/"1"; the text watchers set them and onClick
     * compares them with "1".
     */
    String smsCodeValid = "0";
    String newPasswordValid = "0";
    String repeatPasswordValid = "0";

    /**
     * Counts the resend button down once a second while mCountNum is above 1, then restores the
     * resend label and re-enables the button. Starting from 59 the button shows 59 down to 2, and
     * the reset to 59 readies the next run.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountNum > 1) {
                setRequestButtonEnabled(false);
                requestSmsCodeButton.setText(mCountNum + "秒");
                mCountNum--;
                requestSmsCodeButton.postDelayed(countdownRunnable, 1000);
            } else {
                requestSmsCodeButton.setText("重新获取");
                setRequestButtonEnabled(true);
                mCountNum = 59;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);

        MobclickAgent.onEvent(this, "shezhiyanzheng_enter");
        title = new CustomTitle(this, 21);
        title.setContentLayout(R.layout.get_pay_pwd);
        title.setFillStatusBar();
        // The layout lives inside the CustomTitle view group, so the findViewById calls in
        // initViews only work after this setContentView.
        setContentView(title.getMViewGroup());
        initViews();
    }

    private void initViews() {
        account = GlobalCache.getInstance().getAccount();
        title.getleftlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setTitleText("验证手机号码");
        tipView = findViewById(R.id.tv_fix_password);
        smsCodeLayout = findViewById(R.id.getpayPWD_smsCodeLayout);
        smsCodeInput = findViewById(R.id.getPayPWD_smsCodeNum);
        TextView findPay_password = findViewById(R.id.findPay_password);
        requestSmsCodeButton = findViewById(R.id.getPayPWD_requestSmsCodeButton);
        nextButton = findViewById(R.id.getPayPWD_nextButton);
        // The next button starts with the unavailable background; only the watchers switch it once
        // input is long enough.
        updateNextButton("下一步", 0);
        nextButton.setOnClickListener(this);
        requestSmsCodeButton.setOnClickListener(this);
        setRequestButtonEnabled(true);

        resetNewLayout = findViewById(R.id.getpayPWD_resetNewLayout);
        newPasswordInput = findViewById(R.id.getPayPWD_newPWDInput);
        repeatPasswordInput = findViewById(R.id.getPayPWD_newPWDInputRepeat);
        account = GlobalCache.getInstance().getAccount();
        // Watchers are attached only after all three input fields have been looked up, since they
        // refer to each of them.
        initInputWatchers();
        // Shows a masked number: the first three characters, four asterisks, then everything from
        // index 7, e.g. 13812345678 becomes 138****5678. The length check keeps substring(7) in
        // range.
        if(account != null && !TextUtils.isEmpty(account.getTeacherDetail().getUserAccount())
                && account.getTeacherDetail().getUserAccount().length() >= 7) {
            String phone = account.getTeacherDetail().getUserAccount().substring(0,3)+"****"+account.getTeacherDetail().getUserAccount().substring(7);
            findPay_password.setText(phone);
        }
    }

    /**
     * Asks the server to send a code to phoneNumber; the countdown is started only from
     * smsCallback.onSuccess, not here.
     */
    private void requestSmsCode(String phoneNumber) {
        showProgressDialog();
        ReqCheckObjVO reqCheckObjVO = new ReqCheckObjVO();
        reqCheckObjVO.setOutboundtelno(phoneNumber);
        reqCheckObjVO.setType("sms_regist");
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(reqCheckObjVO);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/createobtainCode/", zJsonRequest, smsCallback);
    }

    /**
     * Shared callback for SMS requests: success starts the countdown, failure with a countdown in
     * progress (mCountNum below 59) sets the counter to 1 so the next tick ends it and re-enables
     * the button.
     */
    private final BaseRequestCallback smsCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int retCode, Object result) {
            Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG).show();
            requestSmsCodeButton.post(countdownRunnable);
        }

        @Override
        public void onError(int retCode, String msg) {
            super.onError(retCode, msg);
            if (mCountNum < 59) {
                mCountNum = 1;
            }
        }

        @Override
        public void onFinshed(int retCode, Object result) {
            super.onFinshed(retCode, result);
            dismissProgressDialog();
        }
    };

    /**
     * An empty nextStr keeps the current label; color 0 selects the unavailable background and 1
     * the available one, and any other value leaves the background alone. Only the look changes;
     * the button stays clickable and onClick does the gating.
     */
    private void updateNextButton(String nextStr, int color) {
        if (!TextUtils.isEmpty(nextStr)) {
            nextButton.setText(nextStr);
        }
        if (color == 0) {
            nextButton.setBackgroundResource(R.drawable.button_new_unavailable);
        } else if (color == 1) {
            nextButton.setBackgroundResource(R.drawable.selector_button_available);
        }

    }

    /**
     * Sends the phone, the entered code and the device id from TelephonyManager to the server; on
     * success it advances to the password step. Any exception while building or sending the
     * request is logged, the dialog closed and a failure toast shown.
     */
    private void verifySmsCode(String primobile, String vericode) {
        showProgressDialog();
        try {
            SMSVO sMSVO = new SMSVO();
            sMSVO.setPrimobile(primobile);
            sMSVO.setVericode(vericode);
            TelephonyManager manager = (TelephonyManager) Bu54Application.getInstance().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String Yid = manager.getDeviceId();
            sMSVO.setYid(Yid);
            ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
            zJsonRequest.setData(sMSVO);
            HttpUtils_2.httpPost(this, "chaifen/ubus/services/verificationSMSCode", zJsonRequest, new BaseRequestCallback() {
                @Override
                public void onSuccess(int retCode, Object result) {
                    showResetPasswordStep();
                }

                @Override
                public void onError(int retCode, String msg) {
                    super.onError(retCode, msg);
                }

                @Override
                public void onFinshed(int retCode, Object result) {
                    super.onFinshed(retCode, result);
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            Log.i(getClass().getName(), e.getMessage());
            dismissProgressDialog();
            Toast.makeText(this, "校验验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the resend button while the countdown runs and re-enables it afterwards.
     */
    private void setRequestButtonEnabled(boolean isEnabled) {
        requestSmsCodeButton.setEnabled(isEnabled);
    }

    /**
     * Each watcher returns early while its field is hidden, so text cleared in a hidden field does
     * not change the button or flag; that is why onClick resets the flags by hand when it clears a
     * field.
     */
    private void initInputWatchers() {
        newPasswordInput.addTextChangedListener(new EmptyTextWatcher() {
            public void afterTextChanged(Editable s) {
                if(newPasswordInput.getVisibility() != View.VISIBLE){
                    return;
                }
                // The new password counts as complete at exactly six characters.
                if (s.toString().length()== 6) {
                    updateNextButton("", 1);
                    newPasswordValid = "1";
                } else {
                    updateNextButton("", 0);
                    newPasswordValid = "0";
                }
            }
        });
        repeatPasswordInput.addTextChangedListener(new EmptyTextWatcher() {
            public void afterTextChanged(Editable s) {
                if(repeatPasswordInput.getVisibility() != View.VISIBLE){
                    return;
                }
                if (s.toString().length()== 6) {
                    updateNextButton("", 1);
                    repeatPasswordValid = "1";
                } else {
                    updateNextButton("", 0);
                    repeatPasswordValid = "0";
                }
            }
        });

        smsCodeInput.addTextChangedListener(new EmptyTextWatcher() {
            public void afterTextChanged(Editable s) {
                if (smsCodeInput.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Any code of four or more characters is accepted for enabling the next step; the
                // server decides whether it is correct.
                if (s.toString().length() >= 4) {
                    updateNextButton("", 1);
                    smsCodeValid = "1";
                } else {
                    updateNextButton("", 0);
                    smsCodeValid = "0";
                }
            }
        });
    }

    /**
     * Compares the trimmed entries and shows a toast on mismatch, so a leading or trailing space
     * in only one entry is ignored.
     */
    private boolean checkPasswordsMatch() {
        String firstPsw = newPasswordInput.getText().toString().trim();
        String secondPsw = repeatPasswordInput.getText().toString().trim();
        if (!firstPsw.equals(secondPsw)) {
            // 提示密码不一致
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Called after the server accepts the SMS code: hides the code layout, shows the new-password
     * field and sets step to 2.
     */
    private void showResetPasswordStep() {
        MobclickAgent.onEvent(this, "tianxiemima_enter");
        smsCodeLayout.setVisibility(View.GONE);
        resetNewLayout.setVisibility(View.VISIBLE);
        title.setTitleText("修改支付密码");
        updateNextButton("下一步", 0);
        tipView.setText("输入新密码");
        newPasswordInput.setText("");
        newPasswordInput.setVisibility(View.VISIBLE);
        step = 2;
    }

    /**
     * Sends the MD5 hash of the trimmed new password; the user id is left unset if no account is
     * cached.
     */
    private void submitNewPassword() {
        showProgressDialog();
        final SetpayPwdRequest ver = new SetpayPwdRequest();
        final String payPassword = GlobalUtils.getMD5forPassword(newPasswordInput.getText().toString().trim());
        ver.setNewpaypwd(payPassword);
        if(account != null) {
            ver.setUserid(account.getUserId()+"");
        }

        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(ver);
        HttpUtils_2.httpPost(this, "api/user/pay/setpayPwd/", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int retCode, Object result) {
                dismissProgressDialog();
                Toast.makeText(GetPayPWDActivity.this, "重置支付密码成功", Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                data.putExtra("pay_passwd", payPassword);
                // Returns result code 1 with the hashed password under "pay_passwd" so the caller
                // receives the new value without asking the server.
                GetPayPWDActivity.this.setResult(1, data);
                finish();
            }

            @Override
            public void onError(int retCode, String msg) {
                super.onError(retCode, msg);
                dismissProgressDialog();
                Toast.makeText(GetPayPWDActivity.this, "重置支付密码失败，" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Logs the back event whenever the activity closes while the password layout is showing,
        // including right after a successful submit.
        if(resetNewLayout.getVisibility() == View.VISIBLE){
            MobclickAgent.onEvent(this, "tianxiemima_back");
        }

    }


    @Override
    public void onClick(View v) {
        // Taps for which Util.quickClick() returns true are dropped before any step logic runs.
        if (Util.quickClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.getPayPWD_requestSmsCodeButton:

                if (account != null && !"".equalsIgnoreCase(account.getTeacherDetail().getUserAccount())) {
                    requestSmsCode(account.getTeacherDetail().getUserAccount());
                }
                break;
            case R.id.getPayPWD_nextButton:
                MobclickAgent.onEvent(this, "shezhiyanzheng_xiayibu_click");
                // In step 1 the SMS code must be verified by the server; the step only advances in
                // the verify callback.
                if (step == 1 && "1".equals(smsCodeValid)) {
                    if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
                        Toast.makeText(this, "请填写手机验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (account != null && !"".equalsIgnoreCase(account.getTeacherDetail().getUserAccount())) {
                        verifySmsCode(account.getTeacherDetail().getUserAccount(), smsCodeInput.getText().toString());
                    }

                }else if(step == 2 && "1".equals(newPasswordValid)){
                    MobclickAgent.onEvent(this, "tianxiemima_wancheng_click");
                    // Moving to step 3 clears the repeat field and its flag and swaps which
                    // password field is visible, so the repeat must be typed fresh.
                    step = 3;
                    title.setTitleText("修改支付密码");
                    updateNextButton("完成", 0);
                    tipView.setText("再次输入新密码");
                    repeatPasswordInput.setText("");
                    repeatPasswordValid = "0";
                    repeatPasswordInput.setVisibility(View.VISIBLE);
                    newPasswordInput.setVisibility(View.GONE);
                }else if(step == 3 && "1".equals(repeatPasswordValid)){
                    // On a mismatch the flow returns to step 2 with the first field cleared; the
                    // clear happens while that field is hidden, so newPasswordValid is reset
                    // explicitly.
                    if (checkPasswordsMatch()) {
                        submitNewPassword();
                    }else{
                        tipView.setText("输入新密码");
                        newPasswordInput.setText("");
                        newPasswordValid = "0";
                        updateNextButton("下一步", 0);
                        newPasswordInput.setVisibility(View.VISIBLE);
                        repeatPasswordInput.setVisibility(View.GONE);
                        step = 2;
                    }

                }
                break;


        }
    }

    /**
     * No-op TextWatcher so the anonymous watchers above override only afterTextChanged.
     */
    abstract class EmptyTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
        }

    }

}
