/*
 * Shows and edits a teacher's profile. It loads the profile from the server, or from the cached
 * account when no user id is known, and writes it into the views and mirrored fields. The user
 * changes each item through dialogs or child screens, and all fields are posted back when the
 * title bar's save is pressed. Child screens report through onActivityResult by request code, and
 * dialog choices arrive through myDialogListenerImpl; both only update fields and labels until
 * save. Avatar and background images are picked or shot, cropped and uploaded at once, and
 * uiHandler then shows the result; the uploadType field ties these steps together.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.custom.MyCChooseDialog;
import com.bu54.teacher.custom.MyChooseAreaDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherProfileEditRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.CustomTitle;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TeacherInformationActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle titleBar;
    private MyCChooseDialog chooseDialog;
    private ImageView avatarView;
    private ImageView backgroundView;
    private TextView nameView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView teachAgeView;
    private TextView areaView;
    private TextView addressView;
    private TextView introductionView;
    private TextView protectionView;
    /**
     * Holds either avatarKey or backgroundKey. It is set by the click that starts an image pick
     * and read later by onActivityResult, uploadImage, uiHandler and loadBitmap to tell which
     * image is in flight, so it must be set before any image result arrives.
     */
    private String uploadType;
    /**
     * Path of the processed image returned under request code 10001; loadBitmap decodes it again
     * for display after a successful upload.
     */
    private String photoPath;
    /**
     * File the camera is told to write to; it must be set before the capture starts because the
     * 1001 result reads this field back.
     */
    private String cameraPath;


    private String nickname; //昵称
    private String gender; //性别
    private String birthday; //生日
    /**
     * Kept as text from the server or the dialog; saveProfile parses it with Integer.valueOf, so
     * it has to hold digits only, such as "5".
     */
    private String teachAge; //教龄
    private final String certType = "b";
    private final String introductionKey = "introduction";
    /**
     * Camera shots are stored in this directory on external storage; showPickDialog creates it
     * when absent.
     */
    private String photoDir = Environment
            .getExternalStorageDirectory() + "/sampleco/teacheronline/";
    /**
     * Image prepared for upload from the 10001 result; loadBitmap recycles its bitmap and clears
     * it once the upload succeeds.
     */
    private UploadImageBean pendingImage = null;
    private final String avatarKey = "avatar";
    private final String backgroundKey = "backgroundImg";
    /**
     * Decoded display images keyed by avatarKey or backgroundKey, filled by loadBitmap and read by
     * uiHandler when an upload succeeds.
     */
    private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    private String provinceId; //省ID
    private String areaId; //地区ID
    private String cityId; //城市ID
    /**
     * address is the place name from the map search screen and addressDetail its extra detail;
     * while address is empty, the address row builds a search seed from the area names instead.
     */
    private String address = "";
    private String addressDetail = "";
    /**
     * Both coordinates stay 0 until a map result arrives, and saveProfile sends them only when
     * both are above 0.
     */
    private double latitude; //纬度
    private double longitude; //经度

    /**
     * Names of municipalities and special administrative regions, matched with String.contains as
     * a substring, so any name that occurs inside this text counts as special; such places are
     * named once rather than as province plus city.
     */
    private String specialCities = "北京市上海市天津市重庆市香港特别行政区澳门特别行政区";
    /**
     * Starts false, so the gated edits do nothing until fillDetail decides; it stays false when
     * the account has a successful or pending authentication.
     */
    private boolean editable = false;
    /**
     * Profile status from the detail, passed on to the protection screen.
     */
    private String status;


    /**
     * Renders a date as zero-padded year-month-day, so month 3 and day 5 end in "-03-05"; null
     * gives an empty string.
     */
    private String formatDate(Date d) {
        if (d == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Comma-separated protection selections; only the number of entries is shown in the label.
     */
    private String protection;
    /**
     * Text shown in the introduction row and sent as the ad content on save.
     */
    private String introduction;

    /**
     * Sets the title to the personal profile label and the right action to save, and makes both
     * title-bar sides use this activity's onClick.
     */
    private void initTitleBar() {
        titleBar.setTitleText("个人资料");
        titleBar.setRightText("保存");
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.getrightlay().setOnClickListener(this);
    }

    /**
     * Copies a server or cached profile into the fields and views. Each value is applied only when
     * present, so a blank value leaves the current field and label as they were. It also decides
     * editable and, when editing is allowed, makes seven image views from the layout visible.
     */
    @SuppressWarnings("deprecation")
    private void fillDetail(TeacherDetail teacherDetail) {
        if (teacherDetail == null) {
            return;
        }
        status = teacherDetail.getStatus();
        if (!TextUtils.isEmpty(teacherDetail.getNickname())) {
            this.nickname = teacherDetail.getNickname();
            this.nameView.setText(nickname);
        }
        if (!TextUtils.isEmpty(teacherDetail.getGender())) {
            this.gender = teacherDetail.getGender();
            // Gender codes compare case-insensitively; any value other than F or M is stored but
            // leaves the label unchanged.
            if ("F".equalsIgnoreCase(gender)) {
                genderView.setText("女");
            } else if ("M".equalsIgnoreCase(gender)) {
                genderView.setText("男");
            }
            // The placeholder avatar depends on gender and is set before any remote avatar below
            // replaces it.
            ImageUtil.setDefaultImage(avatarView, gender);
        }

        if (!TextUtils.isEmpty(teacherDetail.getAvatar_new())) {
            ImageLoader.getInstance(TeacherInformationActivity.this).DisplayHeadImage(true,
                    teacherDetail.getAvatar_new(), avatarView);
        }

        if (!TextUtils.isEmpty(teacherDetail.getBackgroundImg_new())) {
            ImageLoader.getInstance(TeacherInformationActivity.this).DisplayImage(true,
                    teacherDetail.getBackgroundImg_new(), backgroundView);
        }
        if (teacherDetail.getBirthdate() != null) {
            birthday = formatDate(teacherDetail.getBirthdate());
            this.birthdayView.setText(birthday);
        }
        if (teacherDetail.getTechRangeId() != null) {
            teachAge = teacherDetail.getTechRangeId() + "";
            this.teachAgeView.setText(teachAge);
        }


        // Builds the area label from up to three area-table lookups joined by spaces, then turns
        // the spaces into dashes: 广东省, 深圳市 and 南山区 give "广东省-深圳市-南山区". A province found in
        // specialCities is left out, so 北京市, 北京市 and 朝阳区 give "北京市-朝阳区", the same as
        // changeDialogArea produces.
        String adress = "";
        if (!TextUtils.isEmpty(teacherDetail.getProvince_id())) {
            provinceId = teacherDetail.getProvince_id();
            Area area = AreaDbHelper.getInstance().getAreaByCode(provinceId);
            if (area != null && !TextUtils.isEmpty(area.getCityName()) &&
                    !specialCities.contains(area.getCityName())) {
                adress += area.getCityName() + " ";
            }
        }

        if (!TextUtils.isEmpty(teacherDetail.getArea_id())) {
            areaId = teacherDetail.getArea_id();
            Area area = AreaDbHelper.getInstance().getAreaByCode(areaId);
            if (area != null && !TextUtils.isEmpty(area.getCityName())) {
                adress += area.getCityName() + " ";
            }
        }

        if (!TextUtils.isEmpty(teacherDetail.getCity_id())) {
            cityId = teacherDetail.getCity_id();
            Area area = AreaDbHelper.getInstance().getAreaByCode(cityId);
            if (area != null && !TextUtils.isEmpty(area.getCityName())) {
                adress += area.getCityName();
            }
        }

        // Trimming drops the trailing space left when the last lookup fails; the replace also
        // turns any space inside a name into a dash.
        if (!TextUtils.isEmpty(adress.trim())) {
            adress = adress.trim().replace(" ", "-");
        }
        this.areaView.setText(adress);

        // Without a display address from the server, the label shows the current address field,
        // which starts empty.
        if (!TextUtils.isEmpty(teacherDetail.getDisplayAddr())) {
            address = teacherDetail.getDisplayAddr();
        }
        this.addressView.setText(address);


        // The introduction joins ad content and consult profile with a blank line when both exist,
        // or uses whichever one is present.
        if (!TextUtils.isEmpty(teacherDetail.getAdContent())) {
            introduction = teacherDetail.getAdContent();
        }
        if (!TextUtils.isEmpty(teacherDetail.getConsultProfile())) {
            if (TextUtils.isEmpty(introduction)) {
                introduction = teacherDetail.getConsultProfile();
            } else {
                introduction = introduction + "\n\n" + teacherDetail.getConsultProfile();
            }
        }
        if (!TextUtils.isEmpty(introduction)) {
            this.introductionView.setText(introduction);
        }

        //获取总数据个数
        int dataCount = MetaDbManager.getInstance(getApplication()).getProtectionNew().size();
        // The denominator is the protection table size minus 4, so with 10 rows and a protection
        // of "1,3,5" the label reads "3/6".
        int total_lateral = dataCount - 4;

        if (!TextUtils.isEmpty(teacherDetail.getProtection())) {
            protection = teacherDetail.getProtection();
            //已选个数
            int currentSelectedCount = protection.split(",").length;
            this.protectionView.setText(currentSelectedCount + "/" + total_lateral);
        }

        // Once authentication has succeeded or is in progress the profile is read-only; otherwise
        // editing is enabled.
        if (AuthUtils.isHaveSuccessAndIngAuth(teacherDetail)) {
            editable = false;
        } else {
            editable = true;

            findViewById(R.id.image0).setVisibility(View.VISIBLE);
            findViewById(R.id.image1).setVisibility(View.VISIBLE);
            findViewById(R.id.image3).setVisibility(View.VISIBLE);
            findViewById(R.id.image5).setVisibility(View.VISIBLE);
            findViewById(R.id.image6).setVisibility(View.VISIBLE);
            findViewById(R.id.image66).setVisibility(View.VISIBLE);
            findViewById(R.id.image7).setVisibility(View.VISIBLE);
        }
    }

    private BaseRequestCallback detailCallback = new BaseRequestCallback() {
        // The progress dialog shown by requestDetail is dismissed here on every
        // outcome.
        public void onFinshed(int status_code, Object info) {
            super.onFinshed(status_code, info);
            dismissProgressDialog();
        }

        // Only a TeacherDetail result is applied; any other result type leaves the screen as first
        // laid out.
        public void onSuccess(int status_code, Object result) {

            if (result != null
                    && result instanceof TeacherDetail) {
                TeacherDetail data = (TeacherDetail) result;
                if (data != null) {
                    fillDetail(data);
                }
            }
        }
    };

    /**
     * Posts the user id to the profile detail endpoint; the progress dialog shown here is closed
     * by detailCallback.
     */
    private void requestDetail(String userId) {
        showProgressDialog();
        DetailRequest request = new DetailRequest();
        request.setUserId(userId);
        ZJsonRequest request2 = ZJsonRequest.getDefault();
        request2.setData(request);
        HttpUtils_2.httpPost(this,
                "/api/teacher/chaifen/profile/detail",
                request2,
                detailCallback);
    }

    /**
     * Closes the save progress dialog on every outcome. On success it shows a saved toast and
     * closes the screen, while errors only go through the base handling and leave the screen open.
     */
    private BaseRequestCallback saveCallback = new BaseRequestCallback() {
        public void onError(int status_code, String msg) {
            super.onError(status_code, msg);
        }

        public void onFinshed(int status_code, Object info) {
            super.onFinshed(status_code, info);
            dismissProgressDialog();
        }

        public void onSuccess(int status_code, Object result) {
            Toast.makeText(TeacherInformationActivity.this, "修改成功",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * Dispatches child-screen results by request code. 10001 carries the processed image path and
     * starts its upload; 1003, 1007 and 1008 bring back name, introduction and protection; 1009
     * brings the map address; 1001 is the camera; and 1010, 1 and 1002 bring a chosen image that
     * is sent on to cropping. Only images reach the server from here, and the rest waits for save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001) {
            if (data == null) {
                return;
            }
            photoPath = data.getStringExtra("path");
            if (uploadType.equals(avatarKey)) {
                pendingImage = UploadUtil.getPhotoSpecifySize(
                        Uri.fromFile(new File(photoPath)), 0, this);
            } else {
                pendingImage = UploadUtil.getPhotoSpecifySize(
                        Uri.fromFile(new File(photoPath)), 0, this);
            }
            // When UploadUtil.getPhotoSpecifySize yields null, no upload starts and no progress
            // dialog is shown.
            if (pendingImage != null) {
                showProgressDialog();
                uploadImage(uploadType, pendingImage.getPath());
            }
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("content");
                // An empty name is ignored, so the previous name stays.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                nickname = content;
                nameView.setText(nickname);
            }
        } else if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                String description = data.getStringExtra("introduction");
                if (TextUtils.isEmpty(description)) {
                    return;
                }
                introduction = description;
                introductionView.setText(introduction);
            }
        } else if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // An empty result clears both the stored protection and the count label.
                protection = data.getStringExtra("protection");
                if (TextUtils.isEmpty(protection)) {
                    protectionView.setText("");
                } else {
                    //获取总数据个数
                    int dataCount = MetaDbManager.getInstance(getApplication()).getProtectionNew().size();
                    int total_lateral = dataCount - 4;
                    //已选个数
                    int currentSelectedCount = protection.split(",").length;
                    this.protectionView.setText(currentSelectedCount + "/" + total_lateral);
                }
            }
        } else if (requestCode == 1009) {
            if (data == null) {
                return;
            }

            // Missing coordinates come back as 0, which saveProfile treats as no location; the
            // label joins address and detail with no separator.
            address = data.getStringExtra("adress");
            addressDetail = data.getStringExtra("adressDetail");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            addressView.setText(address + addressDetail);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The camera writes to cameraPath through EXTRA_OUTPUT, so data may carry nothing.
            if (!TextUtils.isEmpty(cameraPath)) {
                UploadUtil.startCrop(Uri.fromFile(new File(cameraPath)), this, 2);
            }
        } else if (requestCode == 1010 || requestCode == 1 || requestCode == 1002) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("path");
            Uri uri = null;
            if (TextUtils.isEmpty(path)) {
                uri = data.getData();
            } else {
                uri = Uri.fromFile(new File(path));
            }

            if (uri != null) {
                if (uploadType.equals(avatarKey)) {
                    UploadUtil.startCrop(uri, this, 1);
                } else {
                    UploadUtil.startCrop(uri, this, 2);
                }
            }
        }
    }

    /**
     * Binds the label views and makes each row listed here a click target of onClick; the portrait
     * image and its row share one case.
     */
    private void initViews() {
        this.avatarView = (ImageView) findViewById(R.id.imagev_portrait);
        this.backgroundView = (ImageView) findViewById(R.id.imageview_background);
        this.nameView = (TextView) findViewById(R.id.textview_name);
        this.genderView = (TextView) findViewById(R.id.textview_gender);
        this.birthdayView = (TextView) findViewById(R.id.textview_birthday);
        this.teachAgeView = (TextView) findViewById(R.id.textview_teachage);
        this.areaView = (TextView) findViewById(R.id.textview_area);
        this.addressView = (TextView) findViewById(R.id.textview_adress);
        this.introductionView = (TextView) findViewById(R.id.textview_introduction);
        this.protectionView = (TextView) findViewById(R.id.textview_protection);

        findViewById(R.id.layout_head).setOnClickListener(this);
        findViewById(R.id.imagev_portrait).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_gender).setOnClickListener(this);
        findViewById(R.id.layout_birthday).setOnClickListener(this);
        findViewById(R.id.layout_background).setOnClickListener(this);
        findViewById(R.id.layout_teachage).setOnClickListener(this);
        findViewById(R.id.layout_area).setOnClickListener(this);
        findViewById(R.id.layout_adress).setOnClickListener(this);
        findViewById(R.id.layout_introduction).setOnClickListener(this);
        findViewById(R.id.layout_protection).setOnClickListener(this);
        findViewById(R.id.layout_auth).setOnClickListener(this);
    }

    /**
     * Each row either opens a chooser dialog, whose answer comes back through
     * myDialogListenerImpl, or starts a child screen under the request code that onActivityResult
     * expects. Rows that change profile data return early while editable is false; the background,
     * protection and authentication rows do not check it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head:
            case R.id.imagev_portrait:
                if (!editable) {
                    return;
                }
                // uploadType is set before the picker starts, since the result and upload code
                // read it.
                uploadType = avatarKey;
                Intent intent = new Intent(this, PictureSelectActivity.class).putExtra("avatar", "avatar");
                startActivityForResult(intent, 1010);
                break;

            case R.id.layout_background:
                uploadType = backgroundKey;
                showPickDialog();
                break;

            case R.id.layout_gender:
                if (!editable) {
                    return;
                }
                // The last argument differs by row: 2 here for gender, 3 for birthday and 1 for
                // teaching age, all answering through myDialogListenerImpl.
                chooseDialog = new MyCChooseDialog(this, myDialogListenerImpl, 2);
                break;
            case R.id.layout_birthday:
                if (!editable) {
                    return;
                }
                new MyCChooseDialog(this, myDialogListenerImpl, 3);
                break;
            case R.id.layout_teachage:
                if (!editable) {
                    return;
                }
                chooseDialog = new MyCChooseDialog(this, myDialogListenerImpl, 1);
                break;
            case R.id.layout_area:
                if (!editable) {
                    return;
                }
                new MyChooseAreaDialog(this, myDialogListenerImpl);
                break;
            case R.id.layout_name:
                if (!editable) {
                    return;
                }
                // The editor gets its title, hint and current name in a bundle under key b and
                // returns the new name under content with 1003.
                intent = new Intent(this, NickNameEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "姓名");
                bundle.putString("hint", "请输入姓名");
                bundle.putString("content", this.nickname);
                bundle.putBoolean("fromTInfo", true);
                intent.putExtra("b", bundle);
                startActivityForResult(intent, 1003);
                break;
            case R.id.layout_introduction:
                if (!editable) {
                    return;
                }
                intent = new Intent(
                        TeacherInformationActivity.this,
                        TeacherIntroductionEditActivity.class);
                bundle = new Bundle();
                bundle.putString("flag", "auth");
                // The editor gets the current label text, which can differ from the introduction
                // field after fillDetail skips an empty value.
                bundle.putString("introduction", introductionView.getText().toString());
                intent.putExtra("b", bundle);
                startActivityForResult(intent, 1007);
                break;
            case R.id.layout_adress:
                if (!editable) {
                    return;
                }
                // With no address yet, the map search is seeded with the area names joined with no
                // separator, so 广东省, 深圳市 and 南山区 give "广东省深圳市南山区"; if no name resolves, nothing
                // opens.
                if (TextUtils.isEmpty(address)) {
                    String s = "";
                    if (!TextUtils.isEmpty(provinceId)) {
                        Area area = AreaDbHelper.getInstance().getAreaByCode(provinceId);
                        if (area != null && !TextUtils.isEmpty(area.getCityName())) {
                            s += area.getCityName();
                        }
                    }

                    // municipalities already name the whole place, so their area is skipped
                    if (!TextUtils.isEmpty(areaId) && (TextUtils.isEmpty(s) || !specialCities.contains(s))) {
                        Area area = AreaDbHelper.getInstance().getAreaByCode(areaId);
                        if (area != null && !TextUtils.isEmpty(area.getCityName())) {
                            s += area.getCityName();
                        }
                    }

                    if (!TextUtils.isEmpty(cityId)) {
                        Area area = AreaDbHelper.getInstance().getAreaByCode(cityId);
                        if (area != null && !TextUtils.isEmpty(area.getCityName())) {
                            s += area.getCityName();
                        }
                    }

                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    intent = new Intent(this, BaiduAreaSearchActivity.class);
                    intent.putExtra("visibleDetail", true);
                    intent.putExtra("adress", s);
                    intent.putExtra("adressDetail", addressDetail);
                    startActivityForResult(intent, 1009);
                } else {
                    // Otherwise the saved address, its coordinates and detail seed the search.
                    intent = new Intent(this, BaiduAreaSearchActivity.class);
                    intent.putExtra("visibleDetail", true);
                    intent.putExtra("adress", address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("adressDetail", addressDetail);
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.ab_standard_rightlay:
                saveProfile();
                break;
            // The protection screen opens even when the profile is read-only; the status and the
            // current selection are passed along.
            case R.id.layout_protection:
                intent = new Intent(this, SecurityServiceActivity.class);
                intent.putExtra("signstatus", status);
                intent.putExtra("cbVisible", true);
                intent.putExtra("protection", protection);
                startActivityForResult(intent, 1008);
                break;
            case R.id.layout_auth:
                intent = new Intent(this, CertificationMenuActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The title wrapper holds the layout, so the views exist only after setContentView. initViews
     * must run before loadDetail because fillDetail writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 7);
        titleBar.setContentLayout(R.layout.activity_teacherinformation);
        setContentView(titleBar.getMViewGroup());

        initTitleBar();
        initViews();
        loadDetail();
    }

    /**
     * Without a known user id (no account, or id 0) the profile comes from the cached account, if
     * any, and no request is made; otherwise it is fetched from the server.
     */
    private void loadDetail() {
        if (GlobalCache.getInstance().getAccount() == null
                || GlobalCache.getInstance().getAccount().getUserId() == 0) {
            Account account = GlobalCache.getInstance().getAccount();
            if (account != null) {
                TeacherDetail teacherDetail = account.getTeacherDetail();
                fillDetail(teacherDetail);
            }
        } else {
            String userId = GlobalCache.getInstance().getAccount().getUserId() + "";
            requestDetail(userId);
        }
    }

    /**
     * Offers the gallery (request 1002) or the camera (request 1001) for the background image;
     * tapping outside closes the dialog without a choice.
     */
    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.choose_attach));
        builder.setPositiveButton(getResources().getString(R.string.btn_img),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1002);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.btn_camera),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is built from the current date and the time down to
                        // seconds, plus ".jpg", so shots a second apart get different names.
                        DateFormat sdf = new DateFormat();
                        String pathName = sdf.format("yyyyMMdd_kkmmss",
                                Calendar.getInstance(Locale.CHINA)) + ".jpg";

                        File pathFile = new File(photoDir);
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }

                        // cameraPath is stored before launching so the 1001 result can find the
                        // written file.
                        cameraPath = photoDir + pathName;
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        startActivityForResult(intent, 1001);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 20001: upload succeeded, 10005: upload failed, 10002: upload failed with a server message
    private Handler uiHandler = new Handler() {

        // Runs on the main thread, since the handler is built with no looper argument while the
        // activity is constructed, and it closes the progress dialog before anything else. A
        // success shows the decoded bitmap for the key in msg.obj, while failures choose their
        // toast by the current uploadType; unknown codes and keys show no toast.
        @Override
        public void handleMessage(Message msg) {
            Toast toast = null;

            dismissProgressDialog();
            switch (msg.what) {
                case 20001: {
                    String imageKey = (String) msg.obj;
                    if (imageKey.equals(avatarKey)) {
                        avatarView.setImageBitmap(bitmaps.get(imageKey));
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改头像成功", Toast.LENGTH_SHORT);
                    } else if (imageKey.equals(backgroundKey)) {
                        backgroundView.setImageBitmap(bitmaps.get(imageKey));
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改生活照成功", Toast.LENGTH_SHORT);
                    } else {
                        return;
                    }
                    break;
                }
                case 10005: {
                    if (uploadType.equals(avatarKey)) {
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改头像失败", Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改生活照失败", Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case 10002: {
                    // For 10002 the server's error text from msg.obj is appended to the failure
                    // toast.
                    if (uploadType.equals(avatarKey)) {
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改头像失败，" + msg.obj,
                                Toast.LENGTH_SHORT);
                    } else {
                        toast = Toast.makeText(TeacherInformationActivity.this,
                                "修改生活照失败，" + msg.obj,
                                Toast.LENGTH_SHORT);
                    }
                    break;
                }
                default:
                    return;
            }
            toast.show();
        }

    };

    /**
     * Posts the image file with the upload type and the session token; the certType parameter
     * hides the field of the same name, so the map carries avatar or backgroundImg. The response
     * is parsed as JSON, and results reach the views only through uiHandler.
     */
    private void uploadImage(final String certType, final String path) {

        if (TextUtils.isEmpty(certType) || TextUtils.isEmpty(path)) {
            return;
        }


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("certType", certType);
        map.put("token", GlobalCache.getInstance().getToken());

        final String url = "ubus/services/uploadFile";
        HttpUtils_2.postPic(this,
                url,
                map,
                path,
                new IHttpCallback() {

                    @Override
                    public void httpCallback(int status_code, String result) {

                        try {
                            JSONObject json = new JSONObject(result);
                            // HTTP 200 without a status key is a failure carrying Error_msg;
                            // status success with data holding fileId and path_new is the success
                            // case; any other status, HTTP code or parse error becomes 10005.
                            if (status_code == 200) {
                                if (!json.has("status")) {
                                    Message msg = new Message();
                                    msg.what = 10002;
                                    msg.obj = json.get("Error_msg");
                                    uiHandler.sendMessage(msg);
                                } else if (json.get("status").equals("success")) {
                                    JSONObject j = json.getJSONObject("data");
                                    if (j != null) {
                                        if (j.has("fileId")) {
                                            if (j.has("path_new")) {
                                                String path = j.getString("path_new");
                                                LogUtil.d("path == " + path);

                                                // Only avatar uploads write the new path into the
                                                // cached account's detail, to both avatar and
                                                // avatar_new; background paths are not cached.
                                                if (uploadType.equals(avatarKey)) {
                                                    if (GlobalCache.getInstance().getAccount() != null &&
                                                            GlobalCache.getInstance().getAccount().getTeacherDetail() != null) {
                                                        GlobalCache.getInstance().getAccount().getTeacherDetail()
                                                                .setAvatar(path);
                                                    }
                                                    if (GlobalCache.getInstance().getAccount() != null &&
                                                            GlobalCache.getInstance().getAccount().getTeacherDetail() != null) {
                                                        GlobalCache.getInstance().getAccount().getTeacherDetail()
                                                                .setAvatar_new(path);
                                                    }
                                                }


                                                LogUtil.d("fileId == " + j.getLong("fileId"));
                                                LogUtil.d("path == " + path);
                                                // loadBitmap runs before the success message is
                                                // sent, so the bitmap is in the map when uiHandler
                                                // reads it.
                                                loadBitmap();

                                                Message msg = new Message();
                                                msg.what = 20001;
                                                // msg.obj carries the type captured at call time, so
                                                // the handler finds the right bitmap even if
                                                // uploadType has changed since.
                                                msg.obj = certType;
                                                uiHandler.sendMessage(msg);
                                            }
                                        }
                                    }
                                } else {
                                    uiHandler.sendEmptyMessage(10005);
                                }
                            } else {
                                uiHandler.sendEmptyMessage(10005);
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                            uiHandler.sendEmptyMessage(10005);
                        }
                    }
                });
    }

    /**
     * Frees the upload copy, then decodes photoPath again for display, passing 200 for the avatar
     * and 600 for the background, and stores the result under the current uploadType, replacing
     * any earlier bitmap of that kind.
     */
    private void loadBitmap() {
        if (pendingImage != null) {
            pendingImage.getBitmap().recycle();
            pendingImage = null;
        }

        if (uploadType.equals(avatarKey)) {
            Bitmap bitmap = UploadUtil.decodeFile(Uri.fromFile(new File(photoPath)), this, 200);
            bitmaps.put(uploadType, bitmap);
        } else if (uploadType.equals(backgroundKey)) {
            Bitmap bitmap = UploadUtil.decodeFile(Uri.fromFile(new File(photoPath)), this, 600);
            bitmaps.put(uploadType, bitmap);
        }

    }

    /**
     * Sends the profile fields in one edit request, and fields never loaded or chosen go as null.
     * The user id is set only when a nonzero id is known.
     */
    private void saveProfile() {
        showProgressDialog();
        TeacherProfileEditRequest request = new TeacherProfileEditRequest();
        if (GlobalCache.getInstance().getAccount() != null &&
                GlobalCache.getInstance().getAccount().getUserId() != 0) {
            request.setUserId((int) GlobalCache.getInstance().getAccount().getUserId());
        }
        request.setNickname(nickname);
        request.setGender(gender);
        request.setBirthdate(birthday);
        if (!TextUtils.isEmpty(teachAge)) {
            // Teaching-age text such as "5" becomes the range id 5.
            request.setTech_range_id(Integer.valueOf(teachAge));
        }

        request.setAd_content(introduction);
        request.setProvince_id(provinceId);
        request.setArea_id(areaId);
        request.setCity_id(cityId);
        // The display address is taken from the label text, so it includes any appended detail.
        request.setDisplayAddr(addressView.getText().toString().trim());
        // Coordinates are sent only when both are positive.
        if (latitude > 0 && longitude > 0) {
            request.setLatitude(BigDecimal.valueOf(latitude));
            request.setLongitude(BigDecimal.valueOf(longitude));
        }
        ZJsonRequest request2 = ZJsonRequest.getDefault();
        request2.setData(request);
        HttpUtils_2.httpPost(this, "api/teacher/profile/edit", request2,
                saveCallback);
    }

    /**
     * Receives choices from the chooser dialogs opened in onClick and updates the matching field
     * and label; nothing is saved until the save action.
     */
    public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {
        @Override
        public void changeDialogAge(String string) {
            if (!TextUtils.isEmpty(string)) {
                teachAge = string;
                teachAgeView.setText(string);
            }

        }

        // Sets province and area ids when given and always resets cityId, to empty when there is
        // no district. The label is dash-joined, so 广东省, 深圳市 and 南山区 give "广东省-深圳市-南山区", and a
        // city found in specialCities is left out.
        @Override
        public void changeDialogArea(Area province, Area city, Area district) {
            String area = "";
            if (province != null) {
                provinceId = province.getCityCode();
                area += province.getCityName();
            }
            if (city != null) {
                areaId = city.getCityCode();
                if (!specialCities.contains(city.getCityName())) {
                    area += ("-" + city.getCityName());
                }
            }
            cityId = district == null ? "" : district.getCityCode();
            if (district != null) {
                area += ("-" + district.getCityName());
            }

            areaView.setText(area);
        }

        @Override
        public void changeDialogBirthday(String b) {
            // The dialog's string is stored as given and sent unchanged on save.
            birthday = b;
            birthdayView.setText(birthday);
        }

        // Values other than M or F, in any case, are ignored; the stored gender is always upper
        // case.
        @Override
        public void changeDialogGender(String string) {
            if (!TextUtils.isEmpty(string)) {
                if ("M".equalsIgnoreCase(string)) {
                    genderView.setText("男");
                    gender = "M";
                } else if ("F".equalsIgnoreCase(string)) {
                    genderView.setText("女");
                    gender = "F";
                }
            }
        }
    };

}
