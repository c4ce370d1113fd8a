/*
 * Collects a new student's phone number, name, sex and area, checks them when the next button is
 * tapped, and asks the server to send a registration SMS code to that number. Only a successful
 * code request opens step 2. Step 2 receives the collected values as intent extras and is started
 * with request code 1100. The area codes are filled either by the area picker dialog or by a 1001
 * result. When step 2 reports RESULT_OK, this screen passes that result back to its own caller and
 * closes.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Area;
import com.bu54.teacher.custom.MyChooseAreaDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

public class RegisterStuStep1Activity extends BaseActivity implements
        View.OnClickListener {

    private Button nextButton;
    private ClearEditText phoneEditText;
    private ClearEditText usernameEditText;
    private EditText cityEditText;
    private TextView contactsText;

    private String phoneNum;
    private String params;
    /**
     * Sent to step 2 and saved in shared preferences as-is; it stays "M" until the radio group
     * reports a change to sex_f or sex_m.
     */
    private String sex = "M";
    private String userName;

    boolean enabled = true;

    /**
     * Set by the area dialog or by a 1001 result and forwarded to step 2 unchanged, so any of the
     * three can still be null if no area was picked that way.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private CustomTitle title;

    /**
     * One watcher instance is attached to all three fields, so an edit in any of them re-checks
     * every length. Lengths are not trimmed, so a field holding only spaces counts as filled.
     */
    TextWatcher inputWatcher = new TextWatcher() {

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
            // Enable the next button only when phone, name and city are all filled in
            int city = cityEditText.getText().toString().length();
            int phone = phoneEditText.getText().toString().length();
            int userName = usernameEditText.getText().toString().length();
            if (city > 0 && phone > 0 && userName > 0) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.selector_button_available);
            } else {
                nextButton.setEnabled(false);
                nextButton
                        .setBackgroundResource(R.drawable.button_new_unavailable);
            }
        }
    };

    /**
     * Must run after setContentView in onCreate, because every lookup here searches that layout.
     */
    private void initViews() {
        nextButton = (Button) findViewById(R.id.button_next_step);
        nextButton.setOnClickListener(this);
        phoneEditText = (ClearEditText) findViewById(R.id.edittext_phone_num);
        usernameEditText = (ClearEditText) findViewById(R.id.edittext_usrname);

        phoneEditText.setmLeftNomalDrawable(getResources().getDrawable(
                R.drawable.login_icon_mobile_unfous));
        phoneEditText.setmClearDrawable(null);
        phoneEditText.setmLeftPressDrawable(getResources().getDrawable(
                R.drawable.login_icon_mobile_fous));
        usernameEditText.setmLeftNomalDrawable(getResources().getDrawable(
                R.drawable.login_icon_user_unfous));
        usernameEditText.setmLeftPressDrawable(getResources().getDrawable(
                R.drawable.login_icon_user_fous));
        usernameEditText.setmClearDrawable(null);
        cityEditText = (EditText) findViewById(R.id.edittext_city);
        findViewById(R.id.layout_city).setOnClickListener(this);
        // Caps the name at 16 characters while typing; the click handler checks the same 2-16
        // range again before submitting.
        Util.filterInputEditTextAndMaxLength(usernameEditText, 16);
        contactsText = (TextView) findViewById(R.id.txt_user_contacts);
        contactsText.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        RadioGroup register_sex = (RadioGroup) findViewById(R.id.register_sex);
        register_sex
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.sex_m:
                                sex = "M";
                                break;
                            case R.id.sex_f:
                                sex = "F";
                                break;

                            default:
                                break;
                        }
                    }
                });
        cityEditText.setOnClickListener(this);

        contactsText.setOnClickListener(this);

        phoneEditText.addTextChangedListener(inputWatcher);
        usernameEditText.addTextChangedListener(inputWatcher);
        cityEditText.addTextChangedListener(inputWatcher);
    }

    /**
     * Posts an sms_regist code request for the number. The progress dialog shown here is dismissed
     * in requestCallback.onFinshed, and step 2 opens only from onSuccess.
     */
    private void requestSmsCode(String phoneNum) {
        this.showProgressDialog();
        ReqCheckObjVO vo = new ReqCheckObjVO();
        vo.setOutboundtelno(phoneNum);
        vo.setType("sms_regist");

        ZJsonRequest json = ZJsonRequest.getDefault();
        json.setData(vo);
        HttpUtils_2.httpPost(this, "chaifen/ubus/services/obtainCode", json,
                requestCallback);
    }

    @Override
    public void finish() {
        // Every close path passes through here, including the back arrow and the 1100 result, so
        // the leave event is logged each time.
        MobclickAgent.onEvent(this, "tianxieshoujihao_back");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Area areas = (Area) data.getSerializableExtra("area");
                if (areas != null) {
                    cityEditText.setText(areas.getCityName());
                    String code = areas.getCityCode();
                    // For a code "p,c,d", provinceCode becomes p, cityCode c and countyCode d.
                    // With fewer parts, the codes that are not present keep their earlier values.
                    String cityCodes[] = code.split(",");
                    if (!Util.isNullOrEmpty(cityCodes)) {
                        provinceCode = cityCodes[0];
                        if (cityCodes.length > 1) {
                            cityCode = cityCodes[1];
                        }

                        if (cityCodes.length > 2) {
                            countyCode = cityCodes[2];
                        }
                    }
                }
            }
        } else if (requestCode == 1100) {
            // Step 2 returns RESULT_OK once the later steps succeed; passing it on closes this
            // screen too.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @SuppressWarnings("serial")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.layout_city:
            case R.id.edittext_city:
                new MyChooseAreaDialog(this, new MyDialogListenerImpl() {
                    // A city name found in this string is left out of the display text, so such a
                    // choice shows as province-district instead of repeating the name.
                    String municipalities = "北京市上海市天津市重庆市香港特别行政区澳门特别行政区";

                    @Override
                    public void changeDialogArea(Area province, Area city,
                                                 Area district) {
                        // Builds the display text. With province "A", city "B" and district "C"
                        // it is "A-B-C". The district supplies countyCode.
                        String area = "";
                        if (province != null) {
                            provinceCode = province.getCityCode();
                            area = "" + province.getCityName();
                        }
                        if (city != null) {
                            cityCode = city.getCityCode();
                            if (!municipalities.contains(city.getCityName()))
                                area = area + "-" + city.getCityName();
                        }
                        // With no district, countyCode becomes an empty string, whereas the
                        // comma-split path in onActivityResult leaves it untouched.
                        countyCode = district == null ? ""
                                : district.getCityCode();
                        if (district != null) {
                            area = area + "-" + district.getCityName();
                        }
                        cityEditText.setText(area);
                    }
                });
                break;
            case R.id.button_next_step:
                // Checks run in order, and the first failure sets msg. The phone must be
                // non-empty, pass Util.isValidMobileNo after trimming and be exactly 11
                // characters. The untrimmed name must pass Util.isValidNickname and be 2 to 16
                // characters long.
                String msg = null;
                if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    msg = "手机号不能为空";
                } else if (!Util.isValidMobileNo(phoneEditText.getText()
                        .toString().trim())
                        || phoneEditText.getText().toString().trim().length() != 11) {
                    msg = "请输入正确的手机号";
                } else if (TextUtils.isEmpty(usernameEditText.getText()
                        .toString())) {
                    msg = "姓名不能为空";
                } else if (!Util.isValidNickname(usernameEditText.getText()
                        .toString())) {
                    msg = "姓名格式不正确";
                } else if (usernameEditText.getText().toString().length() > 16
                        || usernameEditText.getText().toString().length() < 2) {
                    msg = "姓名必须是2-16个字符";
                } else if (TextUtils.isEmpty(cityEditText.getText().toString())) {
                    msg = "城市不能为空";
                } else {
                    // All checks passed. The trimmed phone and the raw name are kept in fields for
                    // requestCallback, and the early return skips the toast below.
                    this.phoneNum = phoneEditText.getText().toString().trim();
                    this.userName = usernameEditText.getText().toString();
                    requestSmsCode(this.phoneNum);
                    return;
                }

                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txt_user_contacts:
                Intent intent = new Intent();
                intent.setClass(getApplication(), UserContacts.class);
                intent.putExtra(UserContacts.ASSEST_RESOURCE_FILED, UserContacts.USE_CONTACTS_FILE);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.fullScreen();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tianxieshoujihao_enter");
        title = new CustomTitle(this, 21);
        title.setFillStatusBar();
        title.setContentLayout(R.layout.register_stu_step1);
        setContentView(title.getMViewGroup());
        // params is read only when the extra exists, and it is forwarded to step 2 only when
        // non-empty.
        if (getIntent().hasExtra("params")) {
            this.params = getIntent().getStringExtra("params");
        }
        initViews();
        // The title bar's left area uses the ab_standard_leftlay id that onClick treats as back.
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("注册");
        title.getrightlay().setOnClickListener(this);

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
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs after requestSmsCode's post: success opens step 2, and onFinshed removes the progress
     * dialog.
     */
    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {
        public void onError(int id, String errorStr) {
            super.onError(id, errorStr);
        }

        public void onFinshed(int id, Object responseObjo) {
            super.onFinshed(id, responseObjo);
            dismissProgressDialog();
        }

        @SuppressWarnings("unused")
        public void onSuccess(int id, Object responseObj) {
            Intent intent = new Intent(RegisterStuStep1Activity.this,
                    RegisterStuStep2Activity.class);
            intent.putExtra("usr_name", userName);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("sex", sex);
            intent.putExtra("provinceCode", provinceCode);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("countyCode", countyCode);
            if (!TextUtils.isEmpty(params)) {
                intent.putExtra("params", params);
            }

            // sex is stored here as well as being passed as an extra.
            UtilSharedPreference.saveString(RegisterStuStep1Activity.this,
                    "sex", sex);
            // Request code 1100 ties this launch to the branch in onActivityResult that finishes
            // this screen on RESULT_OK.
            startActivityForResult(intent, 1100);
        }
    };

}
