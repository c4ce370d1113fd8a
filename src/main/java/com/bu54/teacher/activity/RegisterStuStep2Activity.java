/*
 * Shows the phone number passed from step 1 and a resend-code button that stays disabled during a
 * countdown. The first countdown starts in onStart, because step 1 has already requested a code.
 * Submitting the typed code posts a verification request. On success, the same intent that started
 * this screen, with its step 1 extras plus vericode, is redirected to step 3 with request code
 * 1100. A RESULT_OK from step 3 is passed back and this screen closes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.SMSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomTitle;

public class RegisterStuStep2Activity extends BaseActivity implements
        View.OnClickListener {

    private TextView phoneText;
    private EditText codeEditText;
    private Button regetButton;
    private Button nextButton;

    /**
     * Makes onStart begin the countdown only once, so coming back from step 3 does not restart it.
     */
    private boolean firstStart = true;

    private String phoneNum;
    private String verificationCode;


    private CustomTitle title;
    /**
     * Each run shows the remaining seconds, decrements mCountNum and re-posts itself one second
     * later. Once mCountNum is 1 or lower, it restores the label, enables resend and resets the
     * counter to 59.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (mCountNum > 1) {
                setRegetEnabled(false);
                regetButton.setText(mCountNum + "秒");
                mCountNum--;

                regetButton.postDelayed(countdownTask, 1000);

            } else {
                regetButton.setText("获取验证码");
                setRegetEnabled(true);
                // From 59, the next countdown shows 59 down to 2 seconds over 58 ticks, then
                // re-enables resend on the following run.
                mCountNum = 59;
            }

        }
    };

    /**
     * Must run before initViews, which displays this number.
     */
    private void readExtras() {
        phoneNum = getIntent().getStringExtra("phone_num");
    }

    /**
     * Same sms_regist request as step 1; smsCallback handles the result and restarts the countdown
     * on success.
     */
    private void requestSmsCode(String phoneNum) {
        this.showProgressDialog();
        ReqCheckObjVO vo = new ReqCheckObjVO();
        vo.setOutboundtelno(phoneNum);
        vo.setType("sms_regist");

        ZJsonRequest json = ZJsonRequest.getDefault();
        json.setData(vo);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/obtainCode", json, smsCallback);
    }

    /**
     * The server checks the phone and code pair; on success, verifyCallback moves to step 3.
     */
    private void submitVerificationCode(String phoneNum, String verificationCode) {
        this.showProgressDialog();

        SMSVO vo = new SMSVO();
        vo.setPrimobile(phoneNum);
        vo.setVericode(verificationCode);
        ZJsonRequest json = ZJsonRequest.getDefault();
        json.setData(vo);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/verificationSMSCode", json,
                verifyCallback);
    }

    private void setRegetEnabled(boolean enabled) {
        regetButton.setEnabled(enabled);
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.textview_vertified_phone);
        codeEditText = (EditText) findViewById(R.id.edittext_vertify_code);
        regetButton = (Button) findViewById(R.id.button_reget_code);
        nextButton = (Button) findViewById(R.id.button_next_step);

        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        phoneText.setText("" + phoneNum);
        nextButton.setOnClickListener(this);

        regetButton.setOnClickListener(this);

        // Resend stays disabled until the countdown posted in onStart reaches its end.
        setRegetEnabled(false);

        UtilSharedPreference.saveBoolean(getApplicationContext(),
                "runnable", true);

        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than 4 characters keeps next disabled; the click handler itself rejects
                // only an empty code.
                if (codeEditText.getText().toString().length() < 4) {
                    nextButton.setEnabled(false);
                    nextButton
                            .setBackgroundResource(R.drawable.button_new_unavailable);
                } else {
                    nextButton.setEnabled(true);
                    nextButton
                            .setBackgroundResource(R.drawable.selector_button_available);
                }

            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When Util.quickClick() returns true, the click is ignored.
        if (Util.quickClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_next_step:
                verificationCode = codeEditText.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                submitVerificationCode(phoneNum, verificationCode);

                break;
            // Reachable only while resend is enabled, that is, between countdowns.
            case R.id.button_reget_code:
                requestSmsCode(phoneNum);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.fullScreen();
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 21);
        title.setFillStatusBar();
        title.setContentLayout(R.layout.register_stu_step2);
        setContentView(title.getMViewGroup());
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("设置验证");
        title.getrightlay().setOnClickListener(this);
        readExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            regetButton.post(countdownTask);
        }
    }

    private final BaseRequestCallback smsCallback = new BaseRequestCallback() {
        public void onError(int id, String errorStr) {
            super.onError(id, errorStr);
            // A value below 59 means a countdown is running; forcing it to 1 makes the next tick
            // end it and re-enable resend.
            if (mCountNum < 59) {
                mCountNum = 1;
            }
        }

        public void onFinshed(int id, Object responseObjo) {
            super.onFinshed(id, responseObjo);
            dismissProgressDialog();
        }

        public void onSuccess(int id, Object responseObj) {
            Toast.makeText(RegisterStuStep2Activity.this.getApplicationContext(), "获取验证码成功", Toast.LENGTH_LONG).show();
            // Starts a fresh countdown, which disables resend again.
            regetButton.post(countdownTask);
        }

    };

    private final BaseRequestCallback verifyCallback = new BaseRequestCallback() {
        public void onError(int id, String errorStr) {
            super.onError(id, errorStr);
        }

        public void onFinshed(int id, Object responseObjo) {
            super.onFinshed(id, responseObjo);
            dismissProgressDialog();
        }

        public void onSuccess(int id, Object responseObj) {
            // Reusing the incoming intent carries every step 1 extra (name, phone, sex, area
            // codes, params) to step 3 along with vericode.
            Intent intent = getIntent();
            intent.putExtra("vericode", verificationCode);
            intent.setClass(RegisterStuStep2Activity.this,
                    RegisterStuStep3Activity.class);
            startActivityForResult(intent, 1100);
        }
    };
}
