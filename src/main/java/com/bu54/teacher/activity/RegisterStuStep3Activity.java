/*
 * Final step of a registration flow: it collects a password typed twice and an optional recommend
 * code, then posts a registration request built from those values and the extras passed in by the
 * previous screen. onCreate builds the titled layout, reads the intent extras into fields and
 * wires the views. onClick validates the form when OK is tapped and calls submitRegister, which
 * sends the request with registerCallback. On success the callback logs in with the same phone
 * number and password, and once login succeeds it finishes with RESULT_OK so the starting screen
 * can react.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.RegisterVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;

public class RegisterStuStep3Activity extends BaseActivity implements View.OnClickListener {
   
    private CustomTitle titleBar;
    private LinearLayout seePasswordLayout;
    private LinearLayout seePasswordCommitLayout;
    private ClearEditText passwordEdit;
    private ClearEditText passwordOnceEdit;
    /**
     * Plain-text password captured in onClick just before submission; submitRegister hashes it for
     * the request, and registerCallback reuses the plain value for the follow-up login.
     */
    private String password;

    private String userName;
    private String phoneNum;
    private String verifyCode;
    private String gender;
    /**
     * Optional extra; it stays null when the intent has no "params" key, and submitRegister then
     * leaves it out of the request.
     */
    private String wapParams;

    private ClearEditText recommendEdit;
    private Button okButton;
    private ImageView eyeOneView;
    private ImageView eyeTwoView;
    /**
     * Current visibility of each password field; both start false, so the first tap on an eye
     * reveals the text. onClick flips them after each toggle.
     */
    private boolean passwordVisible;
    private boolean passwordOnceVisible;

    private void readExtras() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("usr_name");
        phoneNum = intent.getStringExtra("phone_num");
        verifyCode = intent.getStringExtra("vericode");
        gender = intent.getStringExtra("sex");
        if (intent.hasExtra("params")) {
            wapParams = getIntent().getStringExtra("params");
        }

    }

    /**
     * pwdVisible is the state before the tap: true masks the field and shows the closed-eye icon,
     * false reveals the text and shows the open-eye icon. The caret is then placed after the last
     * character.
     */
    private void togglePasswordVisibility(boolean pwdVisible, EditText pwdEditText, ImageView eyeView) {

        if (pwdVisible) {
            pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_password));
        } else {
            pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.see_password));
        }
        pwdEditText.setSelection(pwdEditText.getText().length());
    }

    /**
     * Must run after setContentView, because every lookup goes through the content layout. Both
     * password fields share pwdWatcher, so the OK button state depends on both lengths. The clear
     * icon is turned off on all three fields.
     */
    private void initViews() {

        passwordEdit = (ClearEditText) findViewById(R.id.edittext_password);
        passwordOnceEdit = (ClearEditText) findViewById(R.id.edittext_password_once);
        okButton = (Button) findViewById(R.id.button_ok);
        recommendEdit = (ClearEditText) findViewById(R.id.edittext_recommend_code);
        seePasswordLayout = (LinearLayout) findViewById(R.id.see_password);
        seePasswordCommitLayout = (LinearLayout) findViewById(R.id.see_password_commit);
        eyeOneView = (ImageView) findViewById(R.id.eye_one);
        eyeTwoView = (ImageView) findViewById(R.id.eye_two);

        seePasswordLayout.setOnClickListener(this);
        seePasswordCommitLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(pwdWatcher);
        passwordOnceEdit.addTextChangedListener(pwdWatcher);
        passwordOnceEdit.setmLeftNomalDrawable(getResources().getDrawable(
                R.drawable.login_icon_password_unfous));
        passwordOnceEdit.setmLeftPressDrawable(getResources().getDrawable(
                R.drawable.login_icon_password_fous));
        passwordOnceEdit.setmClearDrawable(null);

        passwordEdit.setmLeftNomalDrawable(getResources().getDrawable(
                R.drawable.login_icon_password_unfous));
        passwordEdit.setmLeftPressDrawable(getResources().getDrawable(
                R.drawable.login_icon_password_fous));
        passwordEdit.setmClearDrawable(null);

        recommendEdit.setmLeftNomalDrawable(getResources().getDrawable(
                R.drawable.login_icon_recommend_unfous));
        recommendEdit.setmLeftPressDrawable(getResources().getDrawable(
                R.drawable.login_icon_recommend_fous));
        recommendEdit.setmClearDrawable(null);
    }

    /**
     * Runs only after onClick has validated and stored password and inviteCode. The request
     * carries the MD5-derived password rather than the plain text, along with device details; the
     * screen value is height then width, e.g. "1920*1080".
     */
    private void submitRegister() {
        showProgressDialog();
        RegisterVO rvo = new RegisterVO();
        rvo.setNickname(userName);
        rvo.setPrimobile(phoneNum);
        rvo.setPasspwd(GlobalUtils.getMD5forPassword(password));
        rvo.setRole("2");
        rvo.setGender(gender);
        rvo.setInvitecode(inviteCode);
        rvo.setContent(verifyCode);

        rvo.setSystem_type("android");
        rvo.setDevice_name(android.os.Build.MODEL);
        rvo.setSystem_ver(android.os.Build.VERSION.RELEASE);
        rvo.setWifi_mac(GlobalUtils.getMacFromDevice());
        Display defdisplay = getWindowManager().getDefaultDisplay();
        rvo.setScreen(defdisplay.getHeight() + "*" + defdisplay.getWidth());

        // If the package lookup fails, the error is logged, the channel is left unset and
        // registration still goes ahead.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            rvo.setChannel(appInfo.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
        }
        // Region codes are read directly from the intent; an absent extra gives null for that
        // field.
        rvo.setProvince_id(getIntent().getStringExtra("provinceCode"));
        rvo.setArea_id(getIntent().getStringExtra("cityCode"));
        rvo.setCity_id(getIntent().getStringExtra("countyCode"));
        if (!TextUtils.isEmpty(wapParams)) {
            rvo.setWap_params(wapParams);
        }
        // The response arrives later through registerCallback, which is responsible for dismissing
        // the progress dialog shown at the start.
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(rvo);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/register", zJsonRequest,
                registerCallback);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Recommend code taken from recommendEdit at submit time; it is not validated and may be
     * empty.
     */
    private String inviteCode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:

                // Stays empty only on the submit path, so a toast appears exactly when validation
                // fails.
                String message = "";

                // Both entries must be 6 to 16 characters long and identical. For example, "abc12"
                // (5 chars) gets the length message, and "abc123" against "abc124" gets the
                // mismatch message. An empty second entry gets its own prompt before its length is
                // checked.
                if (!TextUtils.isEmpty(passwordEdit.getText().toString())
                        && passwordEdit.getText().toString().length() >= 6
                        && passwordEdit.getText().toString().length() <= 16) {

                    if (TextUtils.isEmpty(passwordOnceEdit.getText().toString())) {
                        message = "请再次输入密码";

                    } else if (!TextUtils.isEmpty(passwordOnceEdit.getText().toString())
                            && passwordOnceEdit.getText().toString().length() >= 6
                            && passwordOnceEdit.getText().toString().length() <= 16) {

                        if (passwordEdit.getText().toString()
                                .equals(passwordOnceEdit.getText().toString())) {
                            passwordEdit.setError(null);
                            password = passwordEdit.getText().toString();
                            inviteCode = recommendEdit.getText().toString();
                            submitRegister();

                        } else {
                            message = "第二次新密码和第一次新密码不一致";
                        }
                    } else {
                        message = "请输入6-16位密码";
                    }
                } else {
                    message = "请输入6-16位密码";
                }

                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.see_password:
                // Passes the old state and then flips it, so repeated taps alternate between
                // masked and shown.
                togglePasswordVisibility(passwordVisible, passwordEdit, eyeOneView);
                if (passwordVisible) {
                    passwordVisible = false;
                } else {
                    passwordVisible = true;
                }
                break;
            case R.id.see_password_commit:
                togglePasswordVisibility(passwordOnceVisible, passwordOnceEdit, eyeTwoView);
                if (passwordOnceVisible) {
                    passwordOnceVisible = false;
                } else {
                    passwordOnceVisible = true;
                }
                break;
            // Title bar back area, registered with this listener in onCreate.
            case R.id.ab_standard_leftlay:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both password fields. s is whichever field just changed, but the button state
     * always looks at both fields.
     */
    TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int pwdLength1 = passwordEdit.getText().toString().length();
            int pwdLength2 = passwordOnceEdit.getText().toString().length();
            // Enabling compares only lengths, so "abc" and "xyz" enable the button. Equality and
            // the 6 to 16 range are checked later in onClick.
            if (pwdLength1 > 0 && pwdLength2 == pwdLength1) {
                okButton.setEnabled(true);
                okButton.setBackgroundResource(R.drawable.selector_button_available);
            } else {
                okButton.setEnabled(false);
                okButton.setBackgroundResource(R.drawable.button_new_unavailable);
            }

            // Removes a space just typed at the end. Deleting from the Editable fires this watcher
            // again, so several trailing spaces are stripped one per pass until none remain.
            if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                s.delete(s.length() - 1, s.length());
            }

        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        // fullScreen is called before super.onCreate. The title bar wraps the step layout and
        // becomes the content view. readExtras runs before any submit can happen, because the
        // request fields come from it.
        fullScreen();
        super.onCreate(arg0);
        titleBar = new CustomTitle(this, 21);
        titleBar.setFillStatusBar();
        titleBar.setContentLayout(R.layout.register_stu_step3);
        setContentView(titleBar.getMViewGroup());
        readExtras();
        initViews();
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("设置密码 ");
    }

    /**
     * 注册回调
     */
    private final BaseRequestCallback registerCallback = new BaseRequestCallback() {
        // A network error only dismisses the dialog; the user stays on this screen and can submit
        // again.
        @Override
        public void onError(int requestId, String error) {
            super.onError(requestId, error);
            dismissProgressDialog();
        }

        @Override
        public void onFinshed(int status, Object result) {
            super.onFinshed(status, result);
        }

        @Override
        public void onSuccess(int status, Object obj) {
            Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
            // The listener is registered right after login starts. It removes itself on either
            // outcome, so it does not stay attached to the LoginManager singleton.
            LoginManager.getInstance().login(phoneNum, password);
            LoginManager.getInstance().addLoginCallBack(new LoginManager.OnLoginCallBack() {
                @Override
                public void onLoginSuccess(Account account) {
                    LoginManager.getInstance().removeLoginCallBack(this);
                    dismissProgressDialog();
                    // RESULT_OK tells the starting activity that registration and login both
                    // completed.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onLoginFail(String errMsg) {
                    LoginManager.getInstance().removeLoginCallBack(this);
                    // On login failure the screen stays open, even though the account has already
                    // been created.
                    dismissProgressDialog();
                }

                @Override
                public void onLoginByOther() {

                }

                @Override
                public void onLogOutSuccess(String mobile) {

                }

                @Override
                public void onLogOutError(String mobile) {

                }
            });

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
