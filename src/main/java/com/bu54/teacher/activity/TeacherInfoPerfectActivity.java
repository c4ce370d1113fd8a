/*
 * Collects a teacher's name, institution, major and title, specialties, qualification status and,
 * for phone consultation, an hourly price, then submits them as one authentication request.
 * onCreate reads the intent extras, builds the title bar and views, and pre-fills the fields from
 * the cached account's TeacherDetail. Each row opens an editor screen or a dialog, and
 * onActivityResult or the major dialog listener writes the result back into the fields and labels.
 * The done button validates the fields and posts them; a "success" reply triggers a profile reload
 * that refreshes the cache and closes the screen. The canFinish flag gates finish(), so leaving
 * earlier asks for confirmation first.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.custom.MyChooseMajorDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AgencyVO;
import com.bu54.teacher.net.vo.AuthenticationVO;
import com.bu54.teacher.net.vo.CmsTeacherSimpleVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherGoodVO;
import com.bu54.teacher.net.vo.TitleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfoPerfectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in readExtras; when true, the name, institution, major/title and price rows get no
     * click listener and the done button stays hidden.
     */
    public static final String EXTRA_STATUS = "toview_status";// 如果传true值表示不能编辑

    private TextView nameView;
    private TextView institutionsView;
    private TextView professionalLevelView;
    private TextView goodAtView;
    private TextView priceView;
    private CustomDialog backOrderDialog;

    /**
     * Hourly price as text, shown with the 学豆/小时 suffix and sent only when authType is 2.
     */
    private String price;

    private String realName;
    /**
     * Null until loaded or chosen; the submit check refuses to continue while it is null.
     */
    private AgencyVO agency;
    /**
     * -1 means no major has been set yet; loadTeacherDetail or a picker replaces it, and
     * submitAuth sends whatever value is held.
     */
    private int majorId = -1;
    private int titleId = -1;
    /**
     * Qualification flag; only "1" (case-insensitive) passes the submit check. It comes from the
     * cached detail or is set after the upload screen returns OK.
     */
    private String techCert;
    private List<GoodVO> goods;

    private boolean viewOnly;// 传值过来 为true的话不能编辑，否则为false能编辑
    /**
     * Gates finish(): while false, closing shows the confirmation dialog instead. It starts equal
     * to viewOnly, so view-only screens close directly.
     */
    private boolean canFinish;
    private List<Object> majorTitleList;
    private int authType;// 认证类型：3 为直播，2 为电话咨询（需填写价格）
    private CustomTitle title;

    /**
     * When an extra is absent the field defaults stay: authType remains 0, and viewOnly and
     * canFinish remain false.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("auth_type")) {
            authType = intent.getIntExtra("auth_type", 1);
        }
        if (intent.hasExtra(EXTRA_STATUS)) {
            viewOnly = intent.getBooleanExtra(EXTRA_STATUS, false);
            canFinish = viewOnly;
        }
    }

    /**
     * Handles the profile reload after a successful submission. onSuccess stores the new
     * TeacherDetail in the cached account so later reads see it, and onFinshed closes the screen
     * without the confirmation dialog.
     */
    private BaseRequestCallback profileCallback = new BaseRequestCallback() {

        @Override
        public void onFinshed(int type, Object object) {
            super.onFinshed(type, object);

            // Must be set before finish(), otherwise the override would show the confirmation
            // dialog instead of closing.
            canFinish = true;
            finish();
        }

        @Override
        public void onSuccess(int type, Object object) {
            if (object != null && object instanceof TeacherDetail) {
                TeacherDetail teacherDetail = (TeacherDetail) object;
                Account account = GlobalCache.getInstance().getAccount();
                account.setTeacherDetail(teacherDetail);
            }
        }
    };

    private void initTitleBar() {
        // Any authType other than 3, including the default 0, gets the consultation title. Both
        // layouts share this listener, and onClick tells them apart by id.
        if (authType == 3) {
            title.setTitleText("直播资料");
        } else {
            title.setTitleText("咨询资料");
        }
        title.getleftlay().setOnClickListener(this);
        title.getrightlay().setOnClickListener(this);
        if (!viewOnly) {
            title.getrightlay().setVisibility(View.VISIBLE);
            title.setRightText("完成");
        }
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.textview_name);
        institutionsView = (TextView) findViewById(R.id.textview_institutions);
        professionalLevelView = (TextView) findViewById(R.id.textview_professional_level);
        goodAtView = (TextView) findViewById(R.id.textview_shanchang);
        priceView = (TextView) findViewById(R.id.textview_price);

        findViewById(R.id.layout_shanchang).setOnClickListener(this);
        findViewById(R.id.layout_zizhi).setOnClickListener(this);

        // The price row appears only for phone consultation (authType 2). In view-only mode it is
        // visible but cannot be clicked.
        if (authType == 2) {
            findViewById(R.id.layout_price).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_line).setVisibility(View.VISIBLE);
            if (!viewOnly) {
                findViewById(R.id.layout_price).setOnClickListener(this);
            }
        }
        // The arrow icons and the edit click targets are added only when editing is allowed.
        if (!viewOnly) {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            findViewById(R.id.image7).setVisibility(View.VISIBLE);
            findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
            findViewById(R.id.imageView00).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_name).setOnClickListener(this);
            findViewById(R.id.layout_institutions).setOnClickListener(this);
            findViewById(R.id.layout_professional_level).setOnClickListener(this);
        }
    }

    /**
     * Fills the fields and labels from the cached account's TeacherDetail. If the account, the
     * detail or its csv part is null, the fields keep their defaults and the labels keep the
     * layout's text.
     */
    private void loadTeacherDetail() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (teacherDetail != null) {
                techCert = teacherDetail.getIs_tech_cert();
                if (!TextUtils.isEmpty(teacherDetail.getcName())) {
                    realName = teacherDetail.getcName();
                }
                // Falls back to the nickname only when cName gave nothing.
                if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(teacherDetail.getNickname())) {
                    realName = teacherDetail.getNickname();
                }
                if (!TextUtils.isEmpty(realName)) {
                    nameView.setText(realName);
                }

                CmsTeacherSimpleVO cmsTeacherSimpleVO = teacherDetail.getCsv();
                if (cmsTeacherSimpleVO != null) {
                    // An agency is built only when both name and id are present, so a partial
                    // record leaves agency null and blocks submission until one is picked.
                    if (!TextUtils.isEmpty(cmsTeacherSimpleVO.getAgency_name()) && !TextUtils.isEmpty(cmsTeacherSimpleVO.getAgency_id())) {
                        agency = new AgencyVO();
                        agency.setAgencyName(cmsTeacherSimpleVO.getAgency_name());
                        agency.setAgencyId(Integer.valueOf(cmsTeacherSimpleVO.getAgency_id()));
                        institutionsView.setText(agency.getAgencyName());
                    }
                    // The label is the major name, then "-" plus the title name when a title id
                    // exists. For example, major "Math" with title "Lecturer" gives
                    // "Math-Lecturer", and a title alone gives "-Lecturer".
                    String professionalLevel = "";
                    if (!TextUtils.isEmpty(cmsTeacherSimpleVO.getMajor_id())) {
                        majorId = Integer.valueOf(cmsTeacherSimpleVO.getMajor_id());
                        professionalLevel = cmsTeacherSimpleVO.getMajor_name();
                    }
                    if (!TextUtils.isEmpty(cmsTeacherSimpleVO.getTitle_id())) {
                        titleId = Integer.valueOf(cmsTeacherSimpleVO.getTitle_id());
                        professionalLevel += "-" + cmsTeacherSimpleVO.getTitle_name();
                    }
                    professionalLevelView.setText(professionalLevel);

                    List<TeacherGoodVO> teacherGoodVOs = cmsTeacherSimpleVO.getList();
                    // Rebuilds the GoodVO list that the submit request needs from the server's
                    // TeacherGoodVO entries. The label joins the names with a leading space each,
                    // so names A and B give " A B".
                    if (!Util.isNullOrEmpty(teacherGoodVOs)) {
                        String goodAt = "";
                        goods = new ArrayList<GoodVO>();
                        for (TeacherGoodVO teacherGoodVO : teacherGoodVOs) {
                            goodAt += " " + teacherGoodVO.getGood_name();
                            GoodVO good = new GoodVO();
                            good.setGoodName(teacherGoodVO.getGood_name());
                            good.setGoodId(Integer.valueOf(teacherGoodVO.getGood_id()));
                            // Level "1" maps to "most" and "2" to "better"; any other level leaves
                            // the description unset.
                            if ("1".equals(teacherGoodVO.getGood_level())) {
                                good.setGoodLevelDesc("most");
                            } else if ("2".equals(teacherGoodVO.getGood_level())) {
                                good.setGoodLevelDesc("better");
                            }
                            goods.add(good);
                        }
                        goodAtView.setText(goodAt);
                    }
                    if (authType == 2) {
                        if (!TextUtils.isEmpty(cmsTeacherSimpleVO.getPrice())) {
                            price = cmsTeacherSimpleVO.getPrice();
                            // Drops the fractional part for display and submission, so "120.00"
                            // becomes "120".
                            if (price.contains(".")) {
                                price = price.substring(0, price.indexOf("."));
                            }
                            priceView.setText(price + "学豆/小时");
                        }
                    }
                }
            }
        }
    }

    /**
     * Built lazily once and then reused. Confirming sets canFinish before calling finish(), so the
     * override closes the activity; cancelling only dismisses the dialog. Touches outside the
     * dialog do not dismiss it.
     */
    private void showBackOrderDialog() {

        if (backOrderDialog == null) {
            backOrderDialog = new CustomDialog.Builder(this)
                    .setMessage(
                            R.string.title_activity_submit_back_order)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            canFinish = true;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).create();
            backOrderDialog.setCanceledOnTouchOutside(false);
        }
        backOrderDialog.show();
    }

    private void submitAuth() {
        // Reached only after onClick's checks have passed, so agency is non-null here. The
        // progress dialog shown here is dismissed in submitCallback's onFinshed.
        showProgressDialog();

        AuthenticationVO authenticationVO = new AuthenticationVO();
        authenticationVO.setAuthTypeId(authType);
        authenticationVO.setAgencyId(agency.getAgencyId());
        authenticationVO.setMajorId(majorId);
        authenticationVO.setTitleId(titleId);
        authenticationVO.setGoods(goods);
        authenticationVO.setName(realName);
        if (authType == 2) {
            authenticationVO.setPrice(price);
        }

        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(authenticationVO);
        HttpUtils_2.httpPost(TeacherInfoPerfectActivity.this, "auth/xinban/addsave/auth", HttpUtils_2.SERVER_ADDRESS_CMS, zJsonRequest,
                submitCallback);
    }

    /**
     * Only the exact reply "success" shows the toast and reloads the profile; any other reply
     * leaves the screen open with the entered data.
     */
    private final BaseRequestCallback submitCallback = new BaseRequestCallback() {
        @Override
        public void onError(int type, String error) {
            super.onError(type, error);
        }

        @Override
        public void onFinshed(int type, Object object) {
            super.onFinshed(type, object);
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(int type, Object object) {
            if (object != null && object instanceof String) {
                String status = (String) object;
                if ("success".equals(status)) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "提交成功，等待验证", Toast.LENGTH_LONG).show();
                    fetchProfileDetail();
                }
            }
        }
    };

    /**
     * Requests the teacher profile by the cached account's user id, and profileCallback writes the
     * result back into that cache.
     */
    private void fetchProfileDetail() {
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.setUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(detailRequest);
        HttpUtils_2.httpPost(this, "/api/teacher/chaifen/profile/detail", zJsonRequest, profileCallback);
    }

    /**
     * Every close path here, including the title bar's back action, goes through this override.
     * Until canFinish is true, the user gets the confirmation dialog instead.
     */
    @Override
    public void finish() {
        if (canFinish) {
            super.finish();
        } else {
            showBackOrderDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK leave every field unchanged, and so does missing result
        // data.
        if (requestCode == 1001) {// 姓名
            if (resultCode == RESULT_OK) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                    realName = data.getStringExtra("content");
                    nameView.setText(realName);
                }
            }
        } else if (requestCode == 1002) {// 所属学院
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("vo")) {
                    agency = (AgencyVO) data.getSerializableExtra("vo");
                    institutionsView.setText(agency.getAgencyName());
                }
            }
        } else if (requestCode == 1003) {// 专业/职称
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("vo")) {
                    // The list may hold MajorNewVO and TitleVO entries; each one sets its id, and
                    // the label is built in list order, so a major followed by a title gives
                    // "Major-Title". An empty list returns early and keeps the previous label and
                    // ids.
                    majorTitleList = (List<Object>) data.getSerializableExtra("vo");
                    if (Util.isNullOrEmpty(majorTitleList)) {
                        return;
                    }

                    String text = "";
                    for (Object m : majorTitleList) {
                        if (m instanceof MajorNewVO) {
                            MajorNewVO majorNewVO = (MajorNewVO) m;
                            majorId = majorNewVO.getMajorId();
                            text += majorNewVO.getMajorName();
                        } else if (m instanceof TitleVO) {
                            TitleVO titleVO = (TitleVO) m;
                            titleId = titleVO.getTitleId();
                            text += "-" + titleVO.getTitleName();
                        }
                    }
                    professionalLevelView.setText(text);
                }
            }
        } else if (requestCode == 1004) {// 擅长
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("vo")) {
                    List<GoodVO> chosenGoods = (List<GoodVO>) data.getSerializableExtra("vo");
                    // An empty selection returns early, keeping the previous goods rather than
                    // clearing them.
                    if (Util.isNullOrEmpty(chosenGoods)) {
                        return;
                    }
                    goods = chosenGoods;
                    String goodAt = "";
                    for (GoodVO good : goods) {
                        goodAt += " " + good.getGoodName();
                    }
                    goodAtView.setText(goodAt);
                }
            }
        } else if (requestCode == 1005) {// 期望价格
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("ask_phone_price"))) {
                        // Stored as returned; unlike loadTeacherDetail, no decimal part is trimmed
                        // here.
                        price = data.getStringExtra("ask_phone_price");
                        priceView.setText(price + "学豆/小时");
                    }
                }
            }
        } else if (requestCode == 1006) {// 资质认证
            if (resultCode == RESULT_OK) {
                // Marks the qualification locally so the submit check passes; the cached
                // TeacherDetail is not changed.
                techCert = "1";// 已经认证
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            // Checks run in this order and stop at the first failure with a toast: name, agency,
            // the major/title label, specialties, qualification, and then price when authType is
            // 2.
            case R.id.ab_standard_rightlay:// 提交审核
                if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (agency == null) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请选择院校/工作单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(professionalLevelView.getText().toString().trim())) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请选择专业职称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Util.isNullOrEmpty(goods)) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请选择个人擅长", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!"1".equalsIgnoreCase(techCert)) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请进行资质认证", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(price) && authType == 2) {
                    Toast.makeText(TeacherInfoPerfectActivity.this, "请填写电话咨询期望价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitAuth();
                break;
            case R.id.layout_name:
                intent = new Intent(this, NickNameEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "姓名");
                bundle.putString("hint", "请输入姓名");
                bundle.putString("content", realName);
                intent.putExtra("b", bundle);
                startActivityForResult(intent, 1001);
                break;
            case R.id.layout_institutions:
                intent = new Intent(this, InstitutionsActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.layout_professional_level:
                new MyChooseMajorDialog(TeacherInfoPerfectActivity.this, myDialogListenerImpl);
                break;
            case R.id.layout_shanchang:
                // In view-only mode the specialties open read-only with no result. Otherwise the
                // editor returns the new list under request 1004.
                if (viewOnly) {
                    Intent intent2 = new Intent(this, UserGoodAtActivity.class);
                    intent2.putExtra("good_list", (Serializable) goods);
                    startActivity(intent2);
                } else {
                    intent = new Intent(this, ShanChangActivity.class);
                    intent.putExtra("vo", (Serializable) goods);
                    startActivityForResult(intent, 1004);
                }
                break;
            case R.id.layout_price:
                intent = new Intent(this, AskPhonePriceActivity.class).putExtra("ask_phone_price", price);
                startActivityForResult(intent, 1005);
                break;
            case R.id.layout_zizhi:
                // Decides by the cached detail, not the local techCert. A certified teacher sees
                // the qualification screen; anyone else gets the upload screen, whose OK result
                // sets techCert.
                Account account = GlobalCache.getInstance().getAccount();
                if (account != null) {
                    TeacherDetail teacherDetail = account.getTeacherDetail();
                    if (teacherDetail != null) {
                        if ("1".equalsIgnoreCase(teacherDetail.getIs_tech_cert())) {
                            intent = new Intent(this, QualificationActivity.class);
                            startActivity(intent);
                            return;
                        }
                    }
                }
                intent = new Intent(this, AttachPicActivity.class);
                startActivityForResult(intent, 1006);
                break;
        }
    }

    /**
     * 专业弹出框
     */
    public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {

        /**
         * 监听  专业选择完之后 修改 选择职称
         */
        @Override
        public void changeDialogMajor(MajorNewVO majornewvo, TitleVO titleVo) {
            // Both a major and a title are required; if either is null, the previous label and ids
            // stay.
            if (majornewvo == null) {
                return;
            }
            if (titleVo == null) {
                return;
            }
            professionalLevelView.setText(majornewvo.getMajorName() + "-" + titleVo.getTitleName());
            majorId = majornewvo.getMajorId();
            titleId = titleVo.getTitleId();
        }
    };

    /**
     * Order matters: the title must exist before initTitleBar, the extras must be read
     * before the views are configured, and the views must be bound before loadTeacherDetail fills
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = new CustomTitle(this, 7);
        title.setContentLayout(R.layout.activity_teacher_infoperfect);
        setContentView(title.getMViewGroup());
        readExtras();
        initTitleBar();
        initViews();
        loadTeacherDetail();
    }
}
