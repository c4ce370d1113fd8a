/*
 * Sets a payment password in two steps on one screen: the teacher first confirms an SMS code sent
 * to the account's phone, then enters a six-character password that is MD5-hashed and posted to
 * the server. The reget button calls requestSmsCode, whose smsCallback starts a countdown runnable
 * that keeps the button disabled. The OK button calls verifySmsCode, whose success callback runs
 * showPasswordStep to swap the visible layout and set passwordSet. Two text watchers keep
 * smsCodeValid and payPasswordValid in step with the inputs, and onClick combines these flags with
 * passwordSet to choose which request to send. On success the hashed password is returned through
 * setResult, and a type of 4 continues to AddCardActivity.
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
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.PasswordInputView;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置支付密码
 */
public class SettingPayWDActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout smsCodeLayout;
    private EditText verifyCodeEdit;
    private Button regetCodeButton;
    private TextView phoneTipView;
    private LinearLayout setPasswordLayout;
    private PasswordInputView payPasswordInput;
    private Button okButton;
    /**
     * Logged-in account from GlobalCache; its teacher detail's user account serves as the phone
     * number for SMS requests and for the masked tip, and when it is null the SMS actions do
     * nothing.
     */
    Account account;
    private CustomTitle customTitle;
    /**
     * Received from the caller and only forwarded to AddCardActivity when type is 4.
     */
    private UserAccountInfoResponse userAccountInfo;
    /**
     * Caller-supplied mode; 4 means the flow continues to AddCardActivity once the password is
     * saved.
     */
    private int type;
    /**
     * Becomes true once the server accepts the SMS code; from then on the OK button submits the
     * password instead of verifying the code.
     */
    private boolean passwordSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"shezhizhifumima_enter");
        customTitle = new CustomTitle(this, 21);
        customTitle.setFillStatusBar();
        customTitle.setContentLayout(R.layout.set_paypassword);
        setContentView(customTitle.getMViewGroup());
        account = GlobalCache.getInstance().getAccount();

        Intent intent = getIntent();
        // readExtras reads this extra again with a default of 1, so when the extra is missing the
        // activity ends up with type 1, not 0.
        type = intent.getIntExtra("type", 0);
        // initViews must run before readExtras, because readExtras writes the masked number into
        // phoneTipView.
        initViews();
        readExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        smsCodeLayout = (LinearLayout) findViewById(R.id.smsCodeLayout);

        verifyCodeEdit = (EditText) findViewById(R.id.edittext_vertify_code);
        regetCodeButton = (Button) findViewById(R.id.button_reget_code);
        regetCodeButton.setOnClickListener(this);
        setRegetEnabled(true);

        phoneTipView = (TextView) findViewById(R.id.tv_send_to_phone);

        setPasswordLayout = (LinearLayout) findViewById(R.id.setPasswordLayout);
        payPasswordInput = (PasswordInputView) findViewById(R.id.payPasswordEdite);

        okButton = (Button) findViewById(R.id.btn_ok);
        // The button starts on the unavailable background until the code watcher sees at least
        // four characters.
        updateOkButton("下一步", 0);
        okButton.setOnClickListener(this);

        customTitle.setTitleText(getResources().getString(R.string.tittle_verifyPhoneNum));
        customTitle.getleftlay().setOnClickListener(this);

        addInputWatchers();

    }

    /**
     * Asks the server to send a code of type sms_regist to the given number; smsCallback handles
     * the reply and starts the countdown only on success.
     */
    private void requestSmsCode(String phoneNum) {
        showProgressDialog();
        ReqCheckObjVO req = new ReqCheckObjVO();
        req.setOutboundtelno(phoneNum);
        req.setType("sms_regist");
        ZJsonRequest zreq = ZJsonRequest.getDefault();
        zreq.setData(req);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/createobtainCode/", zreq,
                smsCallback);
    }

    /**
     * Countdown that relabels the reget button once a second. With the counter at 59, the value it
     * is reset to, the label runs from 59秒 down to 2秒 as the counter is decremented and the
     * runnable reposted; when the counter reaches 1 the label returns to 重新获取, the button is
     * re-enabled and the counter goes back to 59 for the next request.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (mCountNum > 1) {
                setRegetEnabled(false);
                regetCodeButton.setText(mCountNum + "秒");
                mCountNum--;
                regetCodeButton.postDelayed(runnable, 1000);
            } else {
                regetCodeButton.setText("重新获取");
                setRegetEnabled(true);
                mCountNum = 59;
            }
        }
    };

    /**
     * Sets the OK label unless btnText is empty, and sets the background: stat 0 gives the
     * unavailable look, 1 the available look, and any other value leaves it as is. Only the look
     * changes; clicks still reach onClick, which checks the validity flags.
     */
    private void updateOkButton(String btnText, int stat) {
        if (!TextUtils.isEmpty(btnText)) {
            okButton.setText(btnText);
        }
        switch (stat) {
            case 0:
                okButton.setBackgroundResource(R.drawable.button_new_unavailable);
                break;
            case 1:
                okButton.setBackgroundResource(R.drawable.selector_button_available);
                break;
            default:
                break;
        }
    }

    /**
     * 校验验证码
     */
    private void verifySmsCode(String phone, String code) {
        showProgressDialog();
        try {
            SMSVO smsVO = new SMSVO();
            smsVO.setPrimobile(phone);
            smsVO.setVericode(code);
            // The device ID from TelephonyManager is sent as yid alongside the phone and code; any
            // exception raised while building or posting the request lands in the catch below,
            // which closes the dialog and shows a failure toast.
            TelephonyManager tm = (TelephonyManager) Bu54Application.getInstance()
                    .getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String yid = tm.getDeviceId();
            smsVO.setYid(yid);
            ZJsonRequest zreq = ZJsonRequest.getDefault();
            zreq.setData(smsVO);
            HttpUtils_2.httpPost(this, "chaifen/ubus/services/verificationSMSCode", zreq,
                    new BaseRequestCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onFinshed(int bizCode, Object response) {
                            super.onFinshed(bizCode, response);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(int bizCode, Object response) {
                            // A successful check moves the screen to the password step, while the
                            // error handler only defers to the base class, leaving the user on the
                            // code step; onFinshed closes the progress dialog.
                            showPasswordStep();
                        }
                    });
        } catch (Exception e) {
            dismissProgressDialog();
            ToastUtils.show("校验验证码失败");
            Log.i(getClass().getName(), String.valueOf(e.getMessage()));
        }
    }

    private void setRegetEnabled(boolean enabled) {
        regetCodeButton.setEnabled(enabled);
    }

    /**
     * Reply handler shared by every requestSmsCode call.
     */
    private final BaseRequestCallback smsCallback = new BaseRequestCallback() {

        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
            // A counter below 59 means a countdown is running; setting it to 1 makes the next tick
            // end it and re-enable the button.
            if (mCountNum < 59) {
                mCountNum = 1;
            }
        }

        @Override
        public void onFinshed(int bizCode, Object response) {
            super.onFinshed(bizCode, response);
            dismissProgressDialog();
        }

        // 验证码发送成功
        @Override
        public void onSuccess(int bizCode, Object response) {
            Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG).show();
            // Posting to the button's own queue runs the countdown on the main thread, where the
            // button text may be changed.
            regetCodeButton.post(runnable);
        }
    };
    /**
     * Set by the text watchers: the code has at least four characters, and the password has
     * exactly six; onClick reads both.
     */
    private boolean smsCodeValid;
    private boolean payPasswordValid;

    /**
     * Both watchers repaint the one OK button from their own field alone, so the flags keep each
     * field's state separately for onClick.
     */
    private void addInputWatchers() {
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int stat = 0;
                String string = s.toString();
                // Four or more characters, for example 1234, count as a code ready to verify.
                if (string.length() >= 4) {
                    stat = 1;
                }
                updateOkButton("", stat);
                smsCodeValid = stat != 0;

            }
        });

        payPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int stat = 0;
                String string = s.toString();
                // Only exactly six characters count; five or seven leave the button unavailable.
                if (string.length() == 6) {
                    stat = 1;
                }
                updateOkButton("", stat);
                payPasswordValid = stat != 0;
            }
        });
    }

    private void readExtras() {
        Intent intent = getIntent();
        userAccountInfo = (UserAccountInfoResponse) intent.getSerializableExtra("mUserAccountInfoResponse");
        type = intent.getIntExtra("type", 1);

        // The number is masked only when it has at least seven characters; otherwise the tip keeps
        // the text from the layout.
        if (null != account && !TextUtils.isEmpty(account.getTeacherDetail().getUserAccount())
                && account.getTeacherDetail().getUserAccount().length() >= 7) {

            // Keeps the first three characters and everything from index 7, so 12345678901 becomes
            // 123****8901.
            phoneTipView.setText(account.getTeacherDetail().getUserAccount()
                    .substring(0, 3)
                    + "****"
                    + account.getTeacherDetail().getUserAccount().substring(7));
        }
    }

    /**
     * Runs only after the server accepts the SMS code: hides the code layout, shows the password
     * input, retitles the screen, and resets the button to 完成 on the unavailable background until
     * six characters are typed.
     */
    private void showPasswordStep() {
        smsCodeLayout.setVisibility(View.GONE);
        setPasswordLayout.setVisibility(View.VISIBLE);
        customTitle.setTitleText(getResources().getString(R.string.tittle_set_paypassword));
        passwordSet = true;
        updateOkButton("完成", 0);
    }

    /**
     * MD5 of the entered password, kept so the success callback can return it to the caller as
     * pay_passwd.
     */
    private String payPassword;

    /**
     * 设置支付密码
     */
    private void submitPayPassword() {
        showProgressDialog();
        // The input is trimmed before hashing, and the same hash is sent in the request as
        // newpaypwd.
        payPassword = GlobalUtils.getMD5forPassword(payPasswordInput.getText().toString().trim());
        SetpayPwdRequest req = new SetpayPwdRequest();
        req.setNewpaypwd(GlobalUtils.getMD5forPassword(payPasswordInput.getText().toString().trim()));
        // Without a cached account the request is sent with no user id.
        if (account != null) {
            req.setUserid(account.getUserId() + "");
        }
        ZJsonRequest zreq = ZJsonRequest.getDefault();
        zreq.setData(req);
        HttpUtils_2.httpPost(this, "api/user/pay/setpayPwd/", zreq,
                new BaseRequestCallback() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissProgressDialog();
                        super.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(int bizCode, Object response) {
                        dismissProgressDialog();

                        ToastUtils.show("设置支付密码成功");
                        Intent intent = new Intent();
                        intent.putExtra("pay_passwd", payPassword);
                        // Result code 1 with the hash in pay_passwd tells the starting activity
                        // that the password was set.
                        setResult(1, intent);
                        // Type 4 goes on to adding a card, forwarding the account info and the
                        // type, before this screen closes.
                        if (type == 4) {
                            Intent intent2 = new Intent(SettingPayWDActivity.this, AddCardActivity.class);
                            intent2.putExtra("mUserAccountInfoResponse", userAccountInfo);
                            intent2.putExtra("type", type);
                            startActivity(intent2);
                        }
                        SettingPayWDActivity.this.finish();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        if (smsCodeLayout.getVisibility() == View.GONE) {
            return;
        }else{
            MobclickAgent.onEvent(this,"shezhizhifumima_back");

        }


    }

    @Override
    public void onClick(View view) {

        // When Util.quickClick() returns true the click is dropped.
        if (Util.quickClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ab_standard_leftlay:
                this.finish();
                break;
            case R.id.btn_ok:
                MobclickAgent.onEvent(this,"shezhizhifumima_baocun_click");

                // Before verification, a code of at least four characters is checked against the
                // account's phone number.
                if (!passwordSet &&
                        smsCodeValid) {
                    if (null != account && !"".equalsIgnoreCase(account.getTeacherDetail().getUserAccount())) {
                        verifySmsCode(account.getTeacherDetail()
                                .getUserAccount(), verifyCodeEdit.getText()
                                .toString());
                    }
                } else {
                    // Otherwise a password of exactly six characters is submitted; if the code is
                    // too short and the field is empty, a toast asks for the code instead.
                    if (payPasswordValid) {
                        submitPayPassword();
                    }
                    if (!smsCodeValid &&
                            TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                break;
            case R.id.button_reget_code:
                // Requesting a code needs a cached account with a non-empty user account; the
                // countdown starts only when the server reports success.
                if (null != account && !"".equalsIgnoreCase(account.getTeacherDetail().getUserAccount())) {
                    requestSmsCode(account.getTeacherDetail()
                            .getUserAccount());
                }
                break;
            default:
                break;
        }
    }

}
