/*
 * Shows one student's profile, looked up by the "userid" intent extra; without that extra the
 * screen closes at once. loadProfile opens a progress dialog and posts the request, and the
 * callback's onFinshed closes it while onSuccess stores the profile and has bindProfile fill the
 * views. The call and chat buttons are made visible only when the "extra_tag" extra is
 * "ask_course_offline". Both buttons first require an account, opening LoginActivity otherwise,
 * and act only once the profile has loaded.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.data.DataCenter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.StudentProfileSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backgroundImage;
    private ImageView portraitImage;
    private TextView nameText;
    private TextView genderText;
    private TextView gradeText;
    private TextView birthdayText;
    private TextView subjectText;
    private TextView addressText;
    private TextView introText;
    private String userId;
    private StudentProfileSVO profile;
    private CustomTitle title;

    /**
     * 获取学生简介回调
     */
    private BaseRequestCallback profileCallback = new BaseRequestCallback() {
        @Override
        public void onError(int statusCode, String error) {
            super.onError(statusCode, error);
        }

        // Cancels the dialog and clears the field, so a second call finds null and does nothing.
        @Override
        public void onFinshed(int statusCode, Object obj) {
            super.onFinshed(statusCode, obj);
            if (progressDialog6 != null) {
                progressDialog6.cancel();
                progressDialog6 = null;
            }
        }

        @Override
        public void onSuccess(int statusCode, Object obj) {
            if (obj == null) {
                return;
            }

            profile = (StudentProfileSVO) obj;
            if (profile != null) {
                bindProfile();
            }
        }
    };

    /**
     * Created in loadProfile and cleared by the callback's onFinshed.
     */
    private BuProcessDialog progressDialog6;

    /**
     * Returns the text, or an empty string when it is empty.
     */
    private String emptyIfNull(String str) {
        // TextUtils.isEmpty is true for null as well as "", so setText never receives null from
        // this helper.
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }


    private void initTitleBar() {
        title.setTitleText("学生详情");
        title.getleftlay().setOnClickListener(this);
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.imagev_portrait_bg);
        portraitImage = (ImageView) findViewById(R.id.imagev_portrait);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderText = (TextView) findViewById(R.id.tv_gender);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        subjectText = (TextView) findViewById(R.id.tv_subject);
        addressText = (TextView) findViewById(R.id.tv_adress);
        introText = (TextView) findViewById(R.id.tv_comtent);
        findViewById(R.id.button_call).setOnClickListener(this);
        findViewById(R.id.button_tall).setOnClickListener(this);
    }

    private void loadProfile() {
        progressDialog6 = BuProcessDialog.showDialog(this);
        requestProfile();
    }

    /**
     * Runs only after a non-null profile arrives.
     */
    private void bindProfile() {
       
        if(getIntent().hasExtra("extra_tag")){
        	String extraTag=getIntent().getStringExtra("extra_tag");
			if ("ask_course_offline".equals(extraTag)) {
                findViewById(R.id.button_call).setVisibility(View.VISIBLE);
                findViewById(R.id.button_tall).setVisibility(View.VISIBLE);
            }
        }
       
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // The screen width is passed to the image loader with the background image URL.
        ImageLoader.getInstance(this).DisplayImage(false, profile.getSource_uri_new(), backgroundImage, screenWidth);
        // The portrait gets a default image for the gender first, which the avatar replaces only
        // when an avatar URL is present.
        ImageUtil.setDefaultImage(portraitImage, profile.getGender(), 1);
        if (!TextUtils.isEmpty(profile.getAvatar_new())) {
            ImageLoader.getInstance(this).DisplayHeadImage(true, profile.getAvatar_new(), portraitImage);
        }
        nameText.setText(emptyIfNull(profile.getNickname()));
        // The gender code is looked up in DataCenter.reGender; a missing code or one with no entry
        // shows as an empty string.
        genderText.setText(emptyIfNull(DataCenter.reGender.get(emptyIfNull(profile.getGender()))));
        gradeText.setText(emptyIfNull(profile.getGrade_name()));
        subjectText.setText(emptyIfNull(profile.getSubjectname()));
        // The address field shows the profile's geo_hash value as stored.
        addressText.setText(emptyIfNull(profile.getGeo_hash()));
        introText.setText(emptyIfNull(profile.getIntroduction()));
        birthdayText.setText(emptyIfNull(profile.getBirthdate()));
    }

    /**
     * 打电话
     */
    private void dialPhone() {
        // Does nothing until the profile has loaded with a non-empty mobile number.
        if (profile == null || TextUtils.isEmpty(profile.getPri_mobile())) {
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + profile.getPri_mobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 确认已登录
     *
     * @return boolean
     */
    private boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 是否已经登录
     *
     * @return boolean
     */
    private boolean isLoggedIn() {
        return GlobalCache.getInstance().getAccount() != null;
    }

    /**
     * 获取学生简介
     */
    private void requestProfile() {
        StudentProfileSVO sVO = new StudentProfileSVO();
        sVO.setUser_id(Integer.valueOf(userId));
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(sVO);
        // Uses the overload without a server address argument, unlike the other requests in these
        // screens.
        HttpUtils_2.httpPost(
                this, "api/student/profile/seconde/get/",
                zJsonRequest, profileCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_call:
                if (ensureLoggedIn()) {
                    dialPhone();
                }
                break;

            // Opens chat with the student's chat username passed under "userId", plus nickname,
            // avatar, gender and role 1; nothing happens before the profile has loaded.
            case R.id.button_tall:
                if (ensureLoggedIn()) {
                    if (profile != null) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("userId", profile.getChatUsername());
                        intent.putExtra("nick_name", profile.getNickname());
                        intent.putExtra("avatar", profile.getAvatar_new());
                        intent.putExtra("gender", profile.getGender());
                        intent.putExtra("role", 1);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setContentLayout(R.layout.activity_student_detail);
        setContentView(title.getMViewGroup());

        // The key is lowercase "userid"; a missing extra gives null.
        userId = getIntent().getStringExtra("userid");
        if (userId == null) {
            // Finishing and returning here skips view setup and the request, so requestProfile
            // never sees a null id.
            finish();
            return;
        }

        initTitleBar();
        initViews();
        loadProfile();
    }
}
