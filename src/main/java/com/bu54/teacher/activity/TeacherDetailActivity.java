/*
 * Shows a teacher's public profile screen and lets the viewer follow or unfollow the teacher,
 * share the profile, and view or save the teacher's QR code. onCreate reads the teacher id and an
 * own-profile flag from the intent, binds the views and requests the first praise page; onStart
 * requests the profile detail every time the screen becomes visible. The detail callback stores
 * the result in the teacherDetail field and fills the header, prices and protection tags. The
 * service type in that result decides whether achievements or articles are also requested, and
 * each of those callbacks inflates rows into its own container. The follow state lives in
 * isFollowed: the detail result can set it to true, and each successful follow request flips it.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.ArticleListAdapter;
import com.bu54.teacher.adapter.PraiseAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.bu54.teacher.net.vo.CmsTeacherSimpleVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.PraiseListVO;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.net.vo.ShareResponseVO;
import com.bu54.teacher.net.vo.SharerRequestVO;
import com.bu54.teacher.net.vo.TeachAchieveImgSVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherGoodVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.HotkeysView;
import com.bu54.teacher.view.ObservableScrollView;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra keys read by readExtras: a boolean marking the viewer's own profile and the
     * string id of the teacher to show.
     */
    public static final String EXTRA_MYSELF = "myself";
    public static final String EXTRA_TEACHERID = "teacherId";
    private String teacherId;
    /**
     * True once the detail result reports the teacher as followed, then flipped on every
     * successful follow or unfollow; it picks which endpoint the follow button calls.
     */
    private boolean isFollowed;
    private ObservableScrollView scrollView;
    private View topTitleLayout;
    private TextView topNameText;
    private TextView focusButton;
    private LinearLayout backgroundLayout;
    private ImageView headImage;
    private TextView nameText;
    private ImageView genderImage;
    private TextView idText;
    private TextView tagText;
    private TextView classNumText;
    private TextView totalIncomeText;
    private TextView ratingText;
    private ImageView askOnlineIcon;
    private ImageView askPhoneIcon;
    private ImageView courseOfflineIcon;
    private TextView askOnlinePriceText;
    private TextView askPhonePriceText;
    private TextView courseOfflinePriceText;
    private TextView addressText;
    private TextView introductionSummaryText;
    private HotkeysView goodAtView;
    private TextView introductionText;
    private LinearLayout praiseContainer;
    private LinearLayout achievementContainer;
    private LinearLayout articleContainer;
    private LinearLayout authInfoContainer;
    private final String typeOne = "1";
    private final String typeTwo = "2";
    private final String typeThree = "3";
    /**
     * Only true when the starting intent passes it; gates the offline-course and phone-service
     * entries in onClick.
     */
    private boolean isMyself = false;
    /**
     * Snapshot of the QR image view taken when a dialog button is pressed; it is also handed to
     * the global cache for sharing.
     */
    private Bitmap qrBitmap;
    /**
     * Set only by the file fallback in saveBitmapToFile and kept afterwards, so scanGalleryFile
     * scans the most recent file written that way.
     */
    private String savedImagePath;
    private String zxAuthStatus;
    private String dhAuthStatus;
    private String signStatus;
    /**
     * Comma-joined protection ids, rebuilt on each detail bind and read by addProtectionTags and
     * the protection click.
     */
    private String protectionText = "";

    /**
     * Returns the text unchanged unless it is null or empty, in which case it returns an empty
     * string, so setText never receives null.
     */
    private String emptyIfNull(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return "";
        }
    }

    /**
     * Must run before initViews, which compares teacherId with the logged-in user's id; each field
     * keeps its default when its extra is absent.
     */
    private void readExtras() {
        Intent in = getIntent();
        if (in.hasExtra(EXTRA_TEACHERID)) {
            teacherId = in.getStringExtra(EXTRA_TEACHERID);
        }
        if (in.hasExtra(EXTRA_MYSELF)) {
            isMyself = in.getBooleanExtra(EXTRA_MYSELF, false);
        }
    }

    /**
     * Replaces the header tag with "agency major" and reveals the good-at section only when the
     * good-at list is non-empty; a null argument leaves the views as they were.
     */
    private void bindCmsTeacher(CmsTeacherSimpleVO cmsTeacher) {
        if (cmsTeacher != null) {
            tagText.setText(cmsTeacher.getAgency_name() + " "
                    + cmsTeacher.getMajor_name());

            if (!Util.isNullOrEmpty(cmsTeacher.getList())) {
                View view = findViewById(R.id.layout_usergoodat);
                view.setVisibility(View.VISIBLE);
                ArrayList<String> list = new ArrayList<String>();
                for (TeacherGoodVO vo : cmsTeacher.getList()) {
                    list.add(vo.getGood_name());
                }
                goodAtView.setKeywords(list);
            }
        }
    }

    /**
     * The container is cleared first so a repeated detail load, which happens on every onStart,
     * does not duplicate rows; callers pass a non-empty list.
     */
    private void showAchievements(List<TeachAchieveImgSVO> achieve) {
        View view = findViewById(R.id.layout_results);
        view.setVisibility(View.VISIBLE);
        achievementContainer.removeAllViews();
        for (int i = 0; i < achieve.size(); i++) {
            View cgView = View.inflate(this, R.layout.teacher_allresult_item,
                    null);
            // Only the first row hides its child with id view, while every row hides its view_de
            // child below.
            if (i == 0) {
                cgView.findViewById(R.id.view).setVisibility(View.GONE);
            }

            ImageView resultImg = (ImageView) cgView
                    .findViewById(R.id.image_result);
            TextView content_tv = (TextView) cgView
                    .findViewById(R.id.text_content);
            View view_div = cgView.findViewById(R.id.view_de);
            view_div.setVisibility(View.GONE);
            content_tv.setText(achieve.get(i).getTitle());
            ImageLoader.getInstance(this).DisplayImage(false, achieve.get(i).getUrl_new(), resultImg);
            achievementContainer.addView(cgView);

            // After each row is added, the listeners on all rows so far are set again; once the
            // loop ends, row j opens the full-size viewer at index j, and that index matches the
            // list position because the container was emptied first.
            for (int j = 0; j < achievementContainer.getChildCount(); j++) {
                final int index = j;
                achievementContainer.getChildAt(j).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!Util.isNullOrEmpty(achieve)) {
                                    Intent intent = new Intent(TeacherDetailActivity.this, CertificateBigPicActivity.class);
                                    intent.putExtra("moveto", index);
                                    // The whole list goes to the viewer as a JSON string, so the
                                    // viewer can page from the tapped image to the others.
                                    intent.putExtra("images", toImageJson(achieve));
                                    intent.putExtra("title", "教学成果");
                                    startActivity(intent);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Splits the price string into a red part and a light-coloured part at an index; later checks
     * override earlier ones. For example "50/次" gives index 2 (red "50", light "/次"), "100起" gives
     * index 3 (red "100", light "起"), and "免费" or "未开通" gives index 0, so the whole string is
     * light. Null or empty input returns null.
     */
    private SpannableStringBuilder buildPriceText(String price) {
        if (!TextUtils.isEmpty(price)) {
            int index;
            index = price.length();
            if ("免费".equals(price) || "未开通".equals(price)) {
                index = 0;
            }
            if (price.contains("起")) {
                index = price.length() - 1;
            }
            if (price.contains("/")) {
                index = price.indexOf("/");
            }

            SpannableStringBuilder priceString = new SpannableStringBuilder(
                    price);
            priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_light)), index, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return priceString;
        }
        return null;
    }

    /**
     * Handles the first praise page requested once in onCreate; a result of any other type is
     * ignored.
     */
    public BaseRequestCallback praiseCallBack = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            if (null != result && result instanceof PraiseListVO) {
                final PraiseListVO praiseList = (PraiseListVO) result;

                if (praiseList != null) {
                    showPraise(praiseList);
                }
            }
        }

    };

    /**
     * Reveals the praise section only when the page has entries; the count label shows the server
     * total rather than the number of rows added, and each row is followed by a one-pixel divider.
     */
    private void showPraise(PraiseListVO praiseList) {
        List<PraiseVO> praises = praiseList.getList();
        if (!Util.isNullOrEmpty(praises)) {
            View layout = findViewById(R.id.layout_praise);
            layout.setVisibility(View.VISIBLE);
            TextView countText = (TextView) findViewById(R.id.textview_praiseCount);
            countText.setText(praiseList.getTotal() + "" + "条");
            PraiseAdapter adapter = new PraiseAdapter(TeacherDetailActivity.this);
            for (PraiseVO praiseVo : praises) {
                View convertView = adapter.createView(praiseVo);
                praiseContainer.addView(convertView);

                // divider
                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(
                        R.color.teacher_list_press));
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                praiseContainer.addView(v);
            }
        }
    }

    /**
     * Runs on every successful detail load. The service-type pricing runs first, and it may also
     * start the achievements or articles request.
     */
    private void bindTeacherDetail(TeacherDetail teacherDetail) {

        bindServicePrices(teacherDetail);

        if ("F".equals(teacherDetail.getGender())) {
            genderImage.setImageResource(R.drawable.icon_weman);
        } else if ("M".equals(teacherDetail.getGender())) {
            genderImage.setImageResource(R.drawable.icon_man);
        }

        // Sets the default avatar for the gender first, so a missing or still-loading remote
        // avatar still shows an image.
        ImageUtil.setDefaultImage(headImage, teacherDetail.getGender());
        if (!TextUtils.isEmpty(teacherDetail.getAvatar_new())) {
            ImageLoader.getInstance(this).DisplayHeadImage(true, teacherDetail.getAvatar_new(), headImage);
        }
        nameText.setText(teacherDetail.getNickname());
        topNameText.setText(teacherDetail.getNickname());
        idText.setText("ID:" + teacherDetail.getUserId() + "");

        // Joins the ad content and the consult profile with a blank line between them when both
        // are present; with only one present it is used alone, and with neither the text is empty.
        String introduction = "";
        if(!TextUtils.isEmpty(teacherDetail.getAdContent())){
            introduction = teacherDetail.getAdContent();
        }
        if(!TextUtils.isEmpty(teacherDetail.getConsultProfile())){
            if(TextUtils.isEmpty(introduction)){
                introduction = teacherDetail.getConsultProfile();
            }else{
                introduction = introduction + "\n\n" + teacherDetail.getConsultProfile();
            }
        }
        introductionText.setText(introduction);
        if (teacherDetail.getDhAuthStatus() != null) {
            dhAuthStatus = teacherDetail.getDhAuthStatus().getAuth_status();
        }
        if (teacherDetail.getZxAuthStatus() != null) {
            zxAuthStatus = teacherDetail.getZxAuthStatus().getAuth_status();
        }
        signStatus = teacherDetail.getStatus();
        addressText.setText("地址：" + teacherDetail.getDisplayAddr());
        if (!TextUtils.isEmpty(teacherDetail.getTag())) {
            // Server tags arrive comma-separated and are shown separated by the "、" mark instead.
            introductionSummaryText.setText(teacherDetail.getTag().replace(",", "、"));
        }
        if (!TextUtils.isEmpty(teacherDetail.getFollows())) {
            classNumText.setText(teacherDetail.getFollows());
        }
        if (!TextUtils.isEmpty(teacherDetail.getSatisfaction())) {
            totalIncomeText.setText(teacherDetail.getSatisfaction());
        }
        if (!TextUtils.isEmpty(teacherDetail.getServices())) {
            ratingText.setText(teacherDetail.getServices());
        }
        //是否关注了
        if ("1".equals(teacherDetail.getIs_follow())) {
            // Only ever sets the followed state; a result without "1" leaves isFollowed and the
            // button text as they were.
            isFollowed = true;
            focusButton.setText("取消关注");
        }

        // Rebuilt from the cert type and protection ids, joined by a comma.
        protectionText = "";
        // Example: cert type "1" and protection "3,5" give "1,3,5"; the comma is added only when
        // something is already in the string, so a lone protection value gets no leading comma.
        if (!TextUtils.isEmpty(teacherDetail.getCert_type())) {
            protectionText += teacherDetail.getCert_type();
        }
        if (!TextUtils.isEmpty(teacherDetail.getProtection())) {
            protectionText += (TextUtils.isEmpty(protectionText) ? "" : ",") + teacherDetail.getProtection();
        }

        // The protection row and its line stay hidden unless at least one id is present.
        if (!TextUtils.isEmpty(protectionText)) {
            findViewById(R.id.layout_protection).setVisibility(View.VISIBLE);
            findViewById(R.id.line_protection).setVisibility(View.VISIBLE);
            addProtectionTags();
        }

    }

    /**
     * The url chooses follow or unfollow, and the flag is sent as the request status ("00" or "01"
     * from onClick). Following one's own id shows a failure toast and sends nothing.
     */
    private void requestFollowChange(String url,
                                     final String flag) {
        if (Utils.isMyId(teacherId)) {
            ToastUtils.show(this, "关注失败");
            return;
        }
        UserFollowVO vo = new UserFollowVO();

        vo.setUserId(teacherId);
        // Reads the logged-in account without a null check, so callers must first pass
        // checkLoggedIn, as the follow button does.
        vo.setCreateUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        vo.setStatus(flag);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this, url, request, followCallback);
    }

    /**
     * Success is taken as a flip of the current state: it toggles isFollowed, the button text and
     * the local follow record together, so these three stay consistent.
     */
    private BaseRequestCallback followCallback = new BaseRequestCallback() {

        public void onSuccess(int requestCode, Object result) {
            dismissProgressDialog();
            if (isFollowed) {
                isFollowed = false;
                focusButton.setText("关注");
                Toast.makeText(TeacherDetailActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                MetaDbManager.getInstance().deleteFollow(teacherId);

            } else {
                isFollowed = true;
                focusButton.setText("取消关注");

                // Removing the teacher from the chat blacklist is a blocking network call, so it
                // runs on a separate thread; it reads the teacherDetail field set by the detail
                // callback, and a failure is only printed.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMContactManager.getInstance().deleteUserFromBlackList(teacherDetail.getUserId() + "");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                Toast.makeText(TeacherDetailActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                MetaDbManager.getInstance().insertOrUpdateFollow(teacherId);

            }
        }

        @Override
        public void onError(int requestCode, String msg) {
            super.onError(requestCode, msg);

        }

        // The progress dialog opened by the follow click is closed here whatever the outcome.
        @Override
        public void onFinshed(int requestCode, Object result) {
            super.onFinshed(requestCode, result);
            dismissProgressDialog();
        }

    };

    /**
     * Callers pass a non-empty list; the total count is read from the first element. The container
     * is cleared because onStart reloads the detail and may request the articles again.
     */
    private void showArticles(ArrayList<ArticleVO> dataList) {
        View userarticle = findViewById(R.id.layout_wenzhang);
        userarticle.setVisibility(View.VISIBLE);
        TextView countText = (TextView) findViewById(R.id.textview_articleCount);
        countText.setText(dataList.get(0).getTotal() + "" + "篇");
        articleContainer.removeAllViews();
        ArticleListAdapter adapter = new ArticleListAdapter(TeacherDetailActivity.this);
        for (final ArticleVO article : dataList) {
            View convertView = adapter.createContentView(article, null);
            articleContainer.addView(convertView);

            // divider
            View v = new View(this);
            v.setBackgroundColor(getResources().getColor(R.color.teacher_list_press));
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            articleContainer.addView(v);

            // Each row carries its own article into the detail screen, which is flagged as opened
            // on its own.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherDetailActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("isOneActivity", true);
                    intent.putExtra("ArticleVO", article);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Builds a share-info request with the type and the target user id; the viewer's id is added
     * only when logged in. Both share paths here pass typeTwo and the teacher id.
     */
    private void requestShareInfo(String type, String objectId,
                                  BaseRequestCallback callback) {
        SharerRequestVO vo = new SharerRequestVO();
        vo.setType(type);
        vo.setUser_id(objectId);
        if (LoginManager.getInstance().isLogin()) {
            vo.setLogin_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this, "/api/share/info", request, callback);
    }

    /**
     * insertImage returns the new entry's URI as a string, or null when the insert fails; both
     * null and empty count as failure.
     */
    private boolean insertBitmapToMediaStore(Bitmap bitmap) {
        CharSequence format = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        String s = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "bu54Teacher2Dimen" + format + ".jpg", "");
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fallback that writes the bitmap as a JPEG at quality 90 into DCIM/Camera on external storage
     * and records the path for the later scan. Any exception, for example from opening the file,
     * is logged and yields false.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {
        try {

            DateFormat dd = new DateFormat();
            CharSequence format = dd.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA));
            savedImagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/bu54Teacher2Dimen" + format + ".jpg";
            FileOutputStream out = new FileOutputStream(savedImagePath);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                return true;
            }

        } catch (Exception e) {
            LogUtil.d(e.getMessage());
            return false;
        }

        return false;

    }

    /**
     * Returns true, after showing a toast, when there is no network, so callers can return early.
     */
    public boolean noInternetConnection() {
        if (!NetUtil.isNetConnected(TeacherDetailActivity.this)) {
            Toast.makeText(TeacherDetailActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Central click handler for every view registered in setListeners; branches that return early
     * skip the rest of the action.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.layout_2code://二维码
                showQrCodeDialog();
                break;
            case R.id.layout_introduction://简介
                intent = new Intent(TeacherDetailActivity.this, TeacherIntroductionActivity.class);
                intent.putExtra("nikName", nameText.getText().toString());
                intent.putExtra("introduction", introductionText.getText().toString());
                startActivity(intent);
                break;
            case R.id.layout_comment://评论
                intent = new Intent(TeacherDetailActivity.this, MyPraiseActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
                break;
            case R.id.layout_jxcg://教学成果

                break;
            case R.id.layout_article://文章列表
                intent = new Intent(TeacherDetailActivity.this, MyArticleListActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
                break;
            // The offline-course and phone-service entries only act on the viewer's own profile,
            // then require login and then an AuthUtils check with a per-service code (4 here, 2
            // for phone) before opening the management screen.
            case R.id.layout_course_offline://卡包
                if (!isMyself) {
                    return;
                }
                if (!checkLoggedIn()) {
                    return;
                }

                if (!AuthUtils.userAuth(this, 4)) {
                    return;
                }

                intent = new Intent(TeacherDetailActivity.this, CourseCardActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_ask_online://咨询答疑
                break;
            case R.id.layout_ask_phone://专属电话
                if (!isMyself) {
                    return;
                }
                if (!checkLoggedIn()) {
                    return;
                }

                if (!AuthUtils.userAuth(this, 2)) {
                    return;
                }
                intent = new Intent(TeacherDetailActivity.this, AskPhoneMyListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_protection:
                // Passes the sign status and the protection id string to the protection screen,
                // with its checkbox hidden.
                intent = new Intent(TeacherDetailActivity.this, SecurityServiceActivity.class).
                        putExtra("signstatus", signStatus).putExtra("cbVisible", false).putExtra(SecurityServiceActivity.PROTECTED_FILED, protectionText);
                startActivity(intent);
                break;
            case R.id.button_focus:
                // An unauthenticated user is sent to login; the detail reload in onStart refreshes
                // the follow state on return.
                if (!checkLoggedIn()) {
                    return;
                }
                showProgressDialog();
                String url = "";
                String flag = "";
                // The endpoint and status flag follow the current state, so one press toggles
                // between following and not following.
                if (isFollowed) {
                    url = "api/user/unfollowTeacher/";
                    flag = "01";
                } else {
                    url = "api/user/followTeacher/";
                    flag = "00";
                }

                requestFollowChange(url, flag);
                break;
            case R.id.button_share:
                if (noInternetConnection()) {
                    return;
                }
                // Share needs both a network and a teacher id; the progress dialog opened below is
                // closed in onFinshed whether the request succeeds or fails.
                if (TextUtils.isEmpty(teacherId)) {
                    return;
                }
                showProgressDialog();
                requestShareInfo(typeTwo, teacherId, new BaseRequestCallback() {

                    public void onSuccess(int requestCode, Object result) {
                        if (result != null && result instanceof ShareResponseVO) {

                            ShareResponseVO vo = (ShareResponseVO) result;

                            getmShareUtil().share(TeacherDetailActivity.this, vo.getShare_title(), vo.getShare_info(), vo.getAvater(), vo.getShare_url());

                        }
                    }

                    @Override
                    public void onError(int requestCode, String msg) {
                        Toast.makeText(TeacherDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    public void onFinshed(int requestCode, Object result) {
                        super.onFinshed(requestCode, result);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * Builds a dialog with a remote QR image for the teacher. The Share and Save buttons each
     * snapshot the image view into qrBitmap when pressed, so they capture whatever has loaded by
     * then.
     */
    private void showQrCodeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final ImageView qrImageView = new ImageView(this);
        qrImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Measures and lays out the view with unspecified size and builds its drawing cache before
        // it is attached, so converting it to a bitmap has something to draw from.
        qrImageView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        qrImageView.layout(0, 0, qrImageView.getMeasuredWidth(),
                qrImageView.getMeasuredHeight());
        qrImageView.buildDrawingCache();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.topMargin = 20;
        lp.bottomMargin = 20;
        qrImageView.setLayoutParams(lp);
        qrImageView.setPadding(0, 60, 0, 60 );
        // With no teacher id the image is not loaded, and the dialog shows an empty view.
        if (!TextUtils.isEmpty(teacherId)) {
            String path = "/qrcode/teacher/" + teacherId + ".jpg";
            ImageLoader.getInstance(this).DisplayImage(false, HttpUtils_2.THUMBNAIL_HOST + path, qrImageView);

        }

        builder.setContentView(qrImageView);
        builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                qrBitmap = Utils.convertViewToBitmap(qrImageView);
                shareQrCode();
                dialog.dismiss();

            }

        });

        builder.setNegativeButton("保存到相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                qrBitmap = Utils.convertViewToBitmap(qrImageView);
                if (qrBitmap == null) {
                    return;
                }
                // The media store insert is tried first; the file write runs only when the insert
                // fails, and the gallery scan runs after either succeeds.
                if (insertBitmapToMediaStore(qrBitmap) || saveBitmapToFile(qrBitmap)) {
                    Toast.makeText(TeacherDetailActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                    scanGalleryFile();
                } else {
                    Toast.makeText(TeacherDetailActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }

        });
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Puts the QR bitmap into the global cache before requesting share info, so the share step has
     * the image ready when the response comes back.
     */
    private void shareQrCode() {
        showProgressDialog();
        GlobalCache.getInstance().mShareBitmap = qrBitmap;
        requestShareInfo(typeTwo, teacherId, new BaseRequestCallback() {

            @Override
            public void onError(int requestCode, String msg) {
                super.onError(requestCode, msg);
            }

            @Override
            public void onFinshed(int requestCode, Object result) {
                super.onFinshed(requestCode, result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                ShareResponseVO vo = (ShareResponseVO) result;
                getmShareUtil().share(TeacherDetailActivity.this, vo.getShare_title(),
                        vo.getShare_info(), vo.getAvater(), vo.getShare_url());
            }

        });

    }

    /**
     * The transparent action bar is requested before super.onCreate. readExtras must run before
     * initViews, and initViews before setListeners, because each step uses fields the previous one
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        readExtras();
        initViews();
        setListeners();
        loadPraiseList();
    }

    /**
     * Reloads the detail each time the screen becomes visible, for example after returning from
     * login, so the follow state and sections reflect the latest server data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadTeacherDetail();
    }

    /**
     * Requested only for service types that include "2" or "3"; the list is fetched from the CMS
     * server with the session token attached.
     */
    private void loadArticles() {

        ArticleVO articlevo = new ArticleVO();
        ZJsonRequest request = ZJsonRequest.getDefault();
        articlevo.setTeacherId(teacherId);
        request.setData(articlevo);
        request.setToken(GlobalCache.getInstance().getToken());
        HttpUtils_2.httpPost(this, "article/list", HttpUtils_2.SERVER_ADDRESS_CMS, request, articleCallback);
    }

    /**
     * The request data is the bare teacher id string with its object id set to "String"; only the
     * type "1"-only branch of bindServicePrices calls this.
     */
    private void loadAchievements() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(teacherId);
        request.setObjId("String");
        HttpUtils_2.httpPost(this, "api/teacher/second/teacher/teachachieveimg/byuserid", request, achievementCallback);
    }

    /**
     * Expects a list of articles; any other result, or an empty list, leaves the section hidden.
     */
    private BaseRequestCallback articleCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            if (null != result && result instanceof List) {
                @SuppressWarnings("unchecked")
                ArrayList<ArticleVO> articlelist = (ArrayList<ArticleVO>) result;
                if (!Util.isNullOrEmpty(articlelist)) {
                    showArticles(articlelist);
                }
            }
        }
    };

    /**
     * Asks for page 1 with a page size of 3, so at most three praise rows are normally shown here;
     * the comment screen shows the full list.
     */
    private void loadPraiseList() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        PageVO vo = new PageVO();
        vo.setUserId(teacherId);
        vo.setPage(1);
        vo.setPageSize(3);
        request.setData(vo);
        HttpUtils_2.httpPost(this, "onlineRecord/teacher/praise/list", HttpUtils_2.SERVER_ADDRESS_CMS, request, praiseCallBack);
    }

    /**
     * Any non-empty list result is passed on unchecked as achievement items.
     */
    private BaseRequestCallback achievementCallback = new BaseRequestCallback() {

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(int requestCode, Object result) {
            if (null != result && result instanceof List) {
                List achieveList = (List) result;
                if (!Util.isNullOrEmpty(achieveList)) {
                    showAchievements(achieveList);
                }
            }
        }
    };

    /**
     * Builds one JSON object per item with image, an empty title and the item title as desc; an
     * item that fails to serialize is logged and left out. Null or empty input gives an empty
     * string.
     */
    private String toImageJson(List<TeachAchieveImgSVO> achieve) {
        if (achieve == null || achieve.size() == 0) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for (TeachAchieveImgSVO svo : achieve) {
            jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("image", svo.getUrl_new());
                jsonObject.putOpt("title", "");
                jsonObject.putOpt("desc", svo.getTitle());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtil.d(e.getMessage());
            }
        }
        return jsonArray.toString();
    }

    private void initViews() {
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        topTitleLayout = findViewById(R.id.layout_top_title);
        topNameText = (TextView) findViewById(R.id.textview_top_teacher_name);
        focusButton = (TextView) findViewById(R.id.button_focus);
        backgroundLayout = (LinearLayout) findViewById(R.id.imageview_bg);
        headImage = (ImageView) findViewById(R.id.imageview_head);
        nameText = (TextView) findViewById(R.id.textview_name);
        genderImage = (ImageView) findViewById(R.id.imageview_gender);
        idText = (TextView) findViewById(R.id.textview_id);
        tagText = (TextView) findViewById(R.id.textview_tag);
        classNumText = (TextView) findViewById(R.id.textview_class_num);
        totalIncomeText = (TextView) findViewById(R.id.textview_total_income);
        ratingText = (TextView) findViewById(R.id.tv_pingjia_num);
        askOnlineIcon = (ImageView) findViewById(R.id.imageview_ask_online);
        askPhoneIcon = (ImageView) findViewById(R.id.imageview_ask_phone);
        courseOfflineIcon = (ImageView) findViewById(R.id.imageview_course_offline);
        askOnlinePriceText = (TextView) findViewById(R.id.textview_ask_online_price);
        askPhonePriceText = (TextView) findViewById(R.id.textview_ask_phone_price);
        courseOfflinePriceText = (TextView) findViewById(R.id.textview_course_offline_price);
        addressText = (TextView) findViewById(R.id.textview_adress);
        introductionSummaryText = (TextView) findViewById(R.id.hotkeysview_introduction);
        goodAtView = (HotkeysView) findViewById(R.id.hotkeysview_goodat);
        goodAtView.setShowMultiLine();
        introductionText = (TextView) findViewById(R.id.textview_introduction);
        praiseContainer = (LinearLayout) findViewById(R.id.layout_praise_content);
        achievementContainer = (LinearLayout) findViewById(R.id.layout_jxcg_content);
        articleContainer = (LinearLayout) findViewById(R.id.layout_article_content);
        authInfoContainer = (LinearLayout) findViewById(R.id.layout_authinfo);
        // Hides the follow button when the logged-in user is viewing their own profile; this reads
        // teacherId, so readExtras must already have run.
        if (GlobalCache.getInstance().isLogin() && teacherId.equalsIgnoreCase(GlobalCache.getInstance().getAccount().getUserId() + "")) {
            focusButton.setVisibility(View.GONE);
        }

    }

    /**
     * Picks a layout from which digits appear in the service type: only "1" shows the grade badge,
     * achievements and offline price; "1" with "2" or "3" shows articles, offline price and online
     * or phone prices; "2" or "3" without "1" shows articles and online or phone prices. Empty
     * input or a type with none of these digits changes nothing, and the early returns below only
     * leave this method.
     */
    private void bindServicePrices(TeacherDetail teacherDetail) {
        String serviceType = teacherDetail.getService_type();
        if (TextUtils.isEmpty(serviceType)) {
            return;
        }

        if (serviceType.contains("1") && !serviceType.contains("2")
                && !serviceType.contains("3")) {
            loadAchievements();
            courseOfflineIcon.setImageResource(R.drawable.icon_course_offline);
            View view = findViewById(R.id.layout_baseinfo);
            view.setVisibility(View.VISIBLE);

            //专家徽章
            findViewById(R.id.layout_grade).setVisibility(View.VISIBLE);
            tagText.setText(emptyIfNull(teacherDetail.getFamous_tag()));
            TextView jiaoLing = (TextView) findViewById(R.id.textview_jl);
            TextView leveText = (TextView) findViewById(R.id.textview_leve);
            TextView subjectText = (TextView) findViewById(R.id.textview_subject);
            // The teaching-range id is shown with a "年" suffix, so an id of 5 shows as "5年".
            jiaoLing.setText(teacherDetail.getTechRangeId() + "年");
            leveText.setText(teacherDetail.getNewLevel());
            String subjectString = "";
            if (!TextUtils.isEmpty(teacherDetail.getGrade())) {
                List<MetaGrade> metaDetail = MetaDbManager.getInstance(this).getGradesByIds(teacherDetail.getGrade());
                // Uses the first two characters of the first grade name found for the grade ids,
                // which are then prefixed to the subject name.
                subjectString = metaDetail.get(0).getName().substring(0, 2);
            }
            subjectText.setText(emptyIfNull(!TextUtils.isEmpty(teacherDetail.getSubject())
                    ? subjectString + MetaDbManager.getInstance(this).getSubjectName(teacherDetail.getSubject())
                    : subjectString));
            // The "起" suffix makes buildPriceText colour everything before the last character red.
            courseOfflinePriceText.setText(buildPriceText(teacherDetail.getMs_price() + "起"));
        } else if (serviceType.contains("1")
                && (serviceType.contains("2")
                || serviceType.contains("3"))) {
            // The articles request and the profile block from the CMS record are shared with the
            // type-without-"1" branch below.
            loadArticles();
            bindCmsTeacher(teacherDetail.getCsv());
            View courseLayout = findViewById(R.id.layout_baseinfo);
            courseLayout.setVisibility(View.VISIBLE);
            courseOfflineIcon.setImageResource(R.drawable.icon_course_offline);
            courseOfflinePriceText.setText(buildPriceText(teacherDetail.getMs_price() + "起"));
            if (serviceType.contains("2")) {
                askOnlineIcon.setImageResource(R.drawable.icon_ask_online);
                if (teacherDetail.getZxAuthStatus() != null) {
                    if (!TextUtils.isEmpty(teacherDetail.getZxAuthStatus().getUnitPrice())) {
                        askOnlinePriceText.setText(buildPriceText(teacherDetail.getZxAuthStatus().getUnitPrice()));
                    }
                }
            }

            if (!serviceType.contains("3")) {
                return;
            }

            askPhoneIcon.setImageResource(R.drawable.icon_ask_phone);
            if (teacherDetail.getDhAuthStatus() != null && !TextUtils.isEmpty(teacherDetail.getDhAuthStatus().getUnitPrice())) {
                askPhonePriceText.setText(buildPriceText(teacherDetail.getDhAuthStatus().getUnitPrice()));
            }

        } else if (!serviceType.contains("1")
                && (serviceType.contains("2")
                || serviceType.contains("3"))) {
            // Same online and phone pricing as the branch above, but without the offline course
            // block.
            loadArticles();
            bindCmsTeacher(teacherDetail.getCsv());
            if (serviceType.contains("2")) {
                askOnlineIcon.setImageResource(R.drawable.icon_ask_online);
                if (teacherDetail.getZxAuthStatus() != null) {
                    if (!TextUtils.isEmpty(teacherDetail.getZxAuthStatus().getUnitPrice())) {
                        askOnlinePriceText.setText(buildPriceText(teacherDetail.getZxAuthStatus().getUnitPrice()));
                    }
                }
            }

            if (!serviceType.contains("3")) {
                return;
            }

            askPhoneIcon.setImageResource(R.drawable.icon_ask_phone);
            if (teacherDetail.getDhAuthStatus() != null && !TextUtils.isEmpty(teacherDetail.getDhAuthStatus().getUnitPrice())) {
                askPhonePriceText.setText(buildPriceText(teacherDetail.getDhAuthStatus().getUnitPrice()));
            }
        }
    }

    /**
     * The viewer's id is sent as the student id only when an account is cached; the progress
     * dialog is closed in detailCallback.onFinshed.
     */
    private void loadTeacherDetail() {
        showProgressDialog();

        DetailRequest detailRequest = new DetailRequest();
        detailRequest.setUserId(teacherId);
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            detailRequest.setStudentId(account.getUserId() + "");
        }

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(detailRequest);
        HttpUtils_2.httpPost(this,
                "api/teacher/profile/detail/filterPrivacy", request,
                detailCallback);

    }

    /**
     * Returns true when logged in; otherwise it opens the login screen and returns false so the
     * caller can stop.
     */
    private boolean checkLoggedIn() {
        if (GlobalCache.getInstance().isLogin()) {
            return true;
        }
        startActivity(new Intent(TeacherDetailActivity.this, LoginActivity.class));
        return false;
    }

    /**
     * Latest detail result; it is also read by the follow callback's blacklist thread.
     */
    TeacherDetail teacherDetail;
    private BaseRequestCallback detailCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            teacherDetail = (TeacherDetail) result;
            if (teacherDetail != null) {
                bindTeacherDetail(teacherDetail);
            }
        }

        @Override
        public void onFinshed(int requestCode, Object result) {
            super.onFinshed(requestCode, result);
            dismissProgressDialog();
        }

    };

    /**
     * Registers this activity as the click handler for the header buttons and section rows, and
     * attaches the scroll listener that fades the top title bar.
     */
    private void setListeners() {
        focusButton.setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        findViewById(R.id.layout_2code).setOnClickListener(this);
        findViewById(R.id.layout_introduction).setOnClickListener(this);
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_jxcg).setOnClickListener(this);
        findViewById(R.id.layout_article).setOnClickListener(this);
        findViewById(R.id.layout_course_offline).setOnClickListener(this);
        findViewById(R.id.layout_ask_online).setOnClickListener(this);
        findViewById(R.id.layout_ask_phone).setOnClickListener(this);
        findViewById(R.id.layout_protection).setOnClickListener(this);

        scrollView.setScrollViewListener(scrollListener);

    }

    ObservableScrollView.ScrollViewListener scrollListener = new ObservableScrollView.ScrollViewListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

            // Y is the scroll distance at which the header background slides under the status bar
            // and action bar. Example: background 600, status bar 50 and action bar 100 give Y =
            // 450, so t = 225 sets alpha 0.5 and t = 450 or more sets it fully opaque.
            int Y = backgroundLayout.getHeight() - GlobalCache.getInstance().getStatusBarHeight()
                    - (int) getResources().getDimension(R.dimen.actionbar_height);

            if (t >= Y) {
                topTitleLayout.setVisibility(View.VISIBLE);
                topTitleLayout.setAlpha(1f);
            } else if (t > 0) {
                topTitleLayout.setVisibility(View.VISIBLE);
                topTitleLayout.setAlpha((float) t / (float) Y);
            } else {
                topTitleLayout.setVisibility(View.INVISIBLE);
                topTitleLayout.setAlpha(0f);
            }
        }
    };

    /**
     * Clears and rebuilds the tag row from protectionText, matching each id against the protection
     * list from the local database.
     */
    private void addProtectionTags() {
        authInfoContainer.removeAllViews();
        //字符串转索引
        MetaDbManager mdbmnew = MetaDbManager.getInstance(this.getApplication());
        List<CertTypeVO> protectionsnew = mdbmnew.getProtectionNew();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = 15;

        int tv_color = getResources().getColor(R.color.text_color_black);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_auth);
        float tv_size = getResources().getDimension(R.dimen.textsize_more13);
        //认证信息最多显示前四个
        String[] sourceStrArray = protectionText.split(",");
        // Only the first four ids are looked at. Each id adds at most one tag, for the first entry
        // whose id matches ignoring case, and an id with no match adds nothing but still counts
        // toward the four.
        for (int i = 0; i < sourceStrArray.length; i++) {
            if (i < 4) {
                for (int j = 0; j < protectionsnew.size(); j++) {
                    if (sourceStrArray[i].equalsIgnoreCase(String.valueOf(protectionsnew.get(j).getId()))) {
                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        textView.setTextColor(tv_color);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
                        textView.setText(protectionsnew.get(j).getProtection());
                        authInfoContainer.addView(textView, lp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rescans the file last written directly, or the public DCIM directory if none, so it appears
     * in the gallery.
     */
    private void scanGalleryFile() {
        // No MIME types and no completion callback are passed, so the scan runs without reporting
        // back.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath != null ? savedImagePath
                        : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()},
                null, null);
    }
}
