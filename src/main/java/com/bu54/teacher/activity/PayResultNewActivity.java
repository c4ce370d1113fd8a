/*
 * Shows the confirmation screen after an order is placed or paid, with a share-reward card whose
 * text comes from the server. onCreate builds the titled layout, starts the share-info request,
 * reads the "type" extra, and then sets up the title and views from that type. The request's
 * success callback stores the reply in shareResponse, and fillShareInfo copies its text into the
 * views. The share button reads the same reply later. Closing, whether by the title's left button
 * or by finish(), starts MainActivity instead of only popping this screen.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ShareResponseVO;
import com.bu54.teacher.net.vo.SharerRequestVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

/**
 * 显示下单成功/支付成功
 */
public class PayResultNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Server reply for the share card. It stays null until the request succeeds, and share taps
     * are ignored while it is null.
     */
    private ShareResponseVO shareResponse;

    private LinearLayout contentLayout;

    private RelativeLayout couponLayout;

    private TextView couponMoneyText;

    private TextView desText;

    private Button shareButton;

    /**
     * Screen mode read from the "type" extra: 0 shows the order-placed texts and 1 the paid texts.
     * Any other value leaves the title and success texts unchanged.
     */
    private int type = 0;

    private CustomTitle customTitle;

    private TextView successText;
    private TextView tipText;
    private TextView titleText;
    private void setupTitle() {
        if (type == 0) {
            customTitle.setTitleText("下单成功");
        } else if (type == 1) {
            customTitle.setTitleText("支付成功");
        }

        // Keeps the height of the default back icon while the close icon is swapped in, so the
        // left button keeps its size.
        ViewGroup.LayoutParams layoutparams = customTitle.mImgLeft.getLayoutParams();
        layoutparams.height = getResources().getDrawable(R.drawable.login_back).getMinimumHeight();
        customTitle.setLeftImg(R.drawable.button_close_white);
        customTitle.mImgLeft.setLayoutParams(layoutparams);
        customTitle.getleftlay().setOnClickListener(this);
    }

    /**
     * Posts a share-info request of the given type for the user to /api/share/info and hands the
     * reply to the caller's callback. The area id comes from the cached account's teacher detail
     * when present, otherwise "86" is sent. The null checks keep a missing account or detail from
     * throwing.
     */
    private void requestShareInfo(String type, String userId, BaseRequestCallback baseRequestCallback) {

        SharerRequestVO vo = new SharerRequestVO();
        vo.setType(type);
        vo.setUser_id(userId);
        TeacherDetail detail = null;
        vo.setArea_id(GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getTeacherDetail() == null ||
                GlobalCache.getInstance().getAccount().getTeacherDetail().getArea_id() == null
                ? "86" : GlobalCache.getInstance().getAccount().getTeacherDetail().getArea_id());
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            detail = account.getTeacherDetail();
            if (detail != null && detail.getArea_id() != null) {
                vo.setArea_id(detail.getArea_id());
            }
        }
        vo.setFrom_id("android");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(this, "/api/share/info", request, baseRequestCallback);
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tv_p);
        titleText = (TextView) findViewById(R.id.textview_title);
        // The line breaks stack the three characters vertically.
        titleText.setText("助\n学\n金");
        tipText.setText("希望您在【老师好】有个愉快的学习旅程！");

        successText = (TextView) findViewById(R.id.tv_su);
        if (type == 0) {
            successText.setText("下单成功！");
        } else if (type == 1) {
            successText.setText("支付成功！");
        }
        contentLayout = (LinearLayout) findViewById(R.id.ll);
        couponLayout = (RelativeLayout) findViewById(R.id.layout_coupon);
        couponMoneyText = (TextView) findViewById(R.id.textview_couponmoney);
        desText = (TextView) findViewById(R.id.textview_des);
        shareButton = (Button) findViewById(R.id.buttonshare);
        shareButton.setOnClickListener(this);

        // Labelled as the user's courses. Its click is handled by the buttonorder case in onClick.
        final Button goToclassBtn = (Button) findViewById(R.id.buttonorder);
        goToclassBtn.setText("我的课程");
        goToclassBtn.setOnClickListener(this);

    }


    /**
     * Needs shareResponse to be non-null and the views found by initViews to be set.
     */
    private void fillShareInfo() {
        // Missing or blank content keeps the description text the layout already has.
        if (!(shareResponse.getContent() == null || "".equals(shareResponse.getContent().trim()))) {
            desText.setText(shareResponse.getContent());
        }

        // Margins change only once share data has arrived, so the content block is placed
        // differently in the loaded and unloaded states.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.edge_distance_long),
                getResources().getDimensionPixelOffset(R.dimen.edge_distance_longer_35dp),
                getResources().getDimensionPixelOffset(R.dimen.edge_distance_long),
                getResources().getDimensionPixelOffset(R.dimen.edge_distance_long));
        contentLayout.setLayoutParams(contentLayoutParams);

        // The button label comes from the server reply.
        shareButton.setText(shareResponse.getButton());
    }

    /**
     * Requests share type "6" for the current user. Without a cached account, or with user id 0,
     * it returns before showing the progress dialog.
     */
    private void loadShareInfo() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account == null) {
            return;
        }
        long userId = account.getUserId();
        if (userId == 0) {
            return;
        }
        showProgressDialog();
        requestShareInfo("6", String.valueOf(userId), new BaseRequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                shareResponse = (ShareResponseVO) data;
                fillShareInfo();
            }

            @Override
            public void onFinshed(int code, Object data) {
                super.onFinshed(code, data);
                // Closes the progress dialog opened in loadShareInfo.
                dismissProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });
    }

    /**
     * Replaces normal finishing: it starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and never
     * calls super.finish(). When MainActivity is already in the task, the flag removes the
     * activities above it, this one included.
     */
    @Override
    public void finish() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.buttonorder:
                // Logged-in users go to MainActivity with MOVE_FLAG 1 and "flag" 2, and type 0
                // also adds "orderList" true. Both branches set result code 4611. Users who are
                // not logged in get LoginActivity with request code 1.
                if (GlobalCache.getInstance().isLogin()) {
                    if (type == 1) {
                        intent = new Intent(PayResultNewActivity.this,
                                MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(MainActivity.MOVE_FLAG, 1);
                        intent.putExtra("flag", 2);
                        startActivity(intent);
                        setResult(4611);

                    } else if (type == 0) {
                        intent = new Intent(PayResultNewActivity.this,
                                MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(MainActivity.MOVE_FLAG, 1);
                        intent.putExtra("flag", 2);
                        intent.putExtra("orderList", true);
                        startActivity(intent);
                        setResult(4611);
                    }
                }
                else{
                    startActivityForResult(new Intent(PayResultNewActivity.this, LoginActivity.class), 1);
                }
                break;
            case R.id.buttonshare:
                // Sharing needs both loaded share data and a cached account; otherwise the tap
                // does nothing.
                if (shareResponse != null && GlobalCache.getInstance().getAccount() != null) {
                    getmShareUtil().share(PayResultNewActivity.this, shareResponse.getShare_title(), shareResponse.getShare_info(), shareResponse.getAvater(), shareResponse.getShare_url());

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

        customTitle = new CustomTitle(this, 5);
        customTitle.setContentLayout(R.layout.activity_search_teachers_result);

        setContentView(customTitle.getMViewGroup());

        // The request does not depend on type, so it can start before type is read.
        loadShareInfo();

        // Must be read before setupTitle and initViews, which both branch on it.
        type = getIntent().getIntExtra("type", 0);
        setupTitle();
        initViews();
    }
}
