/*
 * Shows a share panel with four radio buttons for WeChat, WeChat moments, QQ and Weibo, sized by a
 * UI scale factor. Checking a button posts a request for the room's share data. When the reply
 * arrives, shareToPlatform reads which button is checked at that moment, clears the check and
 * passes the title, content, image and link to the activity's share helper, which shows a toast on
 * success. setRoomid has to be called before a button is checked, or no request is sent.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.live.model.SHARE_PLATFORM;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;

/**
 * 分享（直播）
 *
 */
public class LiveDialogBottomShareHorizontalView extends LinearLayout {
    private RadioButton weixinButton;
    private RadioButton qqButton;
    private RadioButton weiboButton;
    private RadioButton weixinCircleButton;

    private RadioGroup radioGroup;
    private TextView pText;
    private TextView line1Text;
    private TextView line2Text;
    private View contentView;
    private Activity activity;
    private RelativeLayout shareContainer;

    private String p;
    private String roomid;

    /**
     * Multiplier applied to every pixel size in adjustLayout, e.g. 2.0 turns the 42-unit buttons
     * into 84-px squares.
     */
    private float uiScale;

    public LiveDialogBottomShareHorizontalView(Context context) {
        super(context);
        initViews();
    }

    public LiveDialogBottomShareHorizontalView(Context context,
                                               AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        activity = Util.scanForActivity(getContext());
        // If no activity is found for the context, nothing is inflated and every view field stays
        // null.
        if (activity == null)
            return;
        uiScale = GlobalCache.getInstance().getUiHeightMultiple();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(
                R.layout.dialog_live_botom_horizontal_share, null);
        pText = (TextView) contentView.findViewById(R.id.tv_p);
        line1Text = (TextView) contentView.findViewById(R.id.tv_line1);
        line2Text = (TextView) contentView.findViewById(R.id.tv_line2);

        radioGroup = (RadioGroup) contentView.findViewById(R.id.rg);

        weixinCircleButton = (RadioButton) contentView
                .findViewById(R.id.rb_weixin_circle);
        weixinButton = (RadioButton) contentView.findViewById(R.id.rb_weixin);
        qqButton = (RadioButton) contentView.findViewById(R.id.rb_qq);
        weiboButton = (RadioButton) contentView.findViewById(R.id.rb_weibo);
        shareContainer = (RelativeLayout) contentView.findViewById(R.id.rl);

        // This runs before addView; it only edits layout params of children inside the inflated
        // tree, and those params already exist there.
        adjustLayout();

        this.addView(contentView);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Each case acts only if its button is checked, so a call made while the
                        // check is being cleared sends no request.
                        switch (checkedId) {
                            case R.id.rb_weixin:
                                if (weixinButton.isChecked())
                                    requestShareInfo();
                                break;
                            case R.id.rb_weixin_circle:
                                if (weixinCircleButton.isChecked())
                                    requestShareInfo();
                                break;
                            case R.id.rb_qq:
                                if (qqButton.isChecked())
                                    requestShareInfo();
                                break;
                            case R.id.rb_weibo:
                                if (weiboButton.isChecked())
                                    requestShareInfo();
                                break;
                        }
                    }
                });
        // A "1" in the returned string keeps the QQ button, and a "2" keeps both WeChat buttons;
        // the Weibo button is shown in every case.
        String supportShare = Util.isInstallQQAndWX();
        if (!supportShare.contains("1")) {
            qqButton.setVisibility(View.GONE);
        }
        if (!supportShare.contains("2")) {
            weixinButton.setVisibility(View.GONE);
            weixinCircleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only success is handled here; no other result produces feedback.
     */
    private Bu54ShareListener shareListener = new Bu54ShareListener() {
        @Override
        public void onShareSuccess() {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }
    };


    private void shareToPlatform(LiveShareVO liveShareVO) {
        // This stays null, and nothing is shared, when no button is checked by the time the response arrives.
        SHARE_PLATFORM platform = null;
        // The checked id is read when the response arrives, not when the button was tapped, so a
        // button checked in the meantime decides the platform.
        int platformId = radioGroup.getCheckedRadioButtonId();
        switch (platformId) {
            case R.id.rb_weixin:
                platform = SHARE_PLATFORM.WEIXIN;
                // Clearing the check lets the same button fire onCheckedChanged again on the next
                // tap, since re-checking an already checked RadioButton sends no change.
                radioGroup.clearCheck();
                break;
            case R.id.rb_weixin_circle:
                platform = SHARE_PLATFORM.PENGYOUQUAN;
                radioGroup.clearCheck();
                break;
            case R.id.rb_qq:
                platform = SHARE_PLATFORM.QQ;
                radioGroup.clearCheck();
                break;
            case R.id.rb_weibo:
                platform = SHARE_PLATFORM.WEIBO;
                radioGroup.clearCheck();
                break;
        }
        if (platform != null) {
            ((BaseActivity) activity).getmShareUtil().sharePlatform(activity,
                    liveShareVO.getTitle(), liveShareVO.getContent(),
                    liveShareVO.getImgUrl(), liveShareVO.getLinkUrl(),
                    platform, shareListener);
        }
    }

    /**
     * 自适应布局
     */
    private void adjustLayout() {
        RelativeLayout.LayoutParams llps = (RelativeLayout.LayoutParams) line1Text
                .getLayoutParams();
        LinearLayout.LayoutParams cllps = (LinearLayout.LayoutParams) shareContainer
                .getLayoutParams();
        // The share area takes half the screen width, e.g. 540 px on a 1080-px-wide screen.
        cllps.width = Util.getScreenWidth(activity) / 2;
        shareContainer.setLayoutParams(cllps);

        llps.width = java.lang.Math.round(90.0f * uiScale);
        llps.height = (int) (0.5 * uiScale);
        line2Text.setPadding(0, 0, (int) (6 * GlobalCache.getInstance()
                .getUiHeightMultiple()), 0);
        line1Text.setLayoutParams(llps);
        RelativeLayout.LayoutParams lllps = (RelativeLayout.LayoutParams) line2Text
                .getLayoutParams();
        lllps.width = java.lang.Math.round(90.0f * uiScale);
        lllps.height = (int) (0.5 * uiScale);
        line2Text.setLayoutParams(lllps);
        line2Text.setPadding(0, 0, (int) (6 * GlobalCache.getInstance()
                .getUiHeightMultiple()), 0);
        pText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.0f * uiScale);
        // Adds a half-transparent black shadow with radius and y offset scaled by uiScale.
        pText.setShadowLayer(1.0f * uiScale, 0, 1.0f * uiScale,
                Color.parseColor("#80000000"));
        LinearLayout.LayoutParams rllps = (LinearLayout.LayoutParams) radioGroup
                .getLayoutParams();
        // With uiScale 2.0, the button row gets 40 px of space above it and 74 px below it.
        rllps.bottomMargin = (int) (37.0f * uiScale);
        rllps.topMargin = (int) (20.0f * uiScale);
        radioGroup.setLayoutParams(rllps);
        RadioGroup.LayoutParams llps1 = (RadioGroup.LayoutParams) weiboButton
                .getLayoutParams();
        RadioGroup.LayoutParams llps2 = (RadioGroup.LayoutParams) weixinButton
                .getLayoutParams();
        RadioGroup.LayoutParams llps3 = (RadioGroup.LayoutParams) qqButton
                .getLayoutParams();
        RadioGroup.LayoutParams llps4 = (RadioGroup.LayoutParams) weixinCircleButton
                .getLayoutParams();
        // All four buttons become squares of 42 * uiScale px, e.g. 63 px at uiScale 1.5.
        llps2.height = (int) (42.0f * uiScale);
        llps3.height = (int) (42.0f * uiScale);
        llps1.height = (int) (42.0f * uiScale);
        llps4.height = (int) (42.0f * uiScale);
        llps2.width = (int) (42.0f * uiScale);
        llps3.width = (int) (42.0f * uiScale);
        llps1.width = (int) (42.0f * uiScale);
        llps4.width = (int) (42.0f * uiScale);
        // Gaps after buttons: 22 units after WeChat moments and 20 after WeChat and QQ; Weibo
        // keeps the right margin from the layout file.
        llps4.rightMargin = (int) (22.0f * uiScale);
        llps2.rightMargin = (int) (20.0f * uiScale);
        llps3.rightMargin = (int) (20.0f * uiScale);
        qqButton.setLayoutParams(llps3);
        weiboButton.setLayoutParams(llps1);
        weixinButton.setLayoutParams(llps2);
        weixinCircleButton.setLayoutParams(llps4);
    }

    private void requestShareInfo() {
        // Without a room id there is nothing to look up, so the tap is ignored.
        if (TextUtils.isEmpty(roomid))
            return;
        ZJsonRequest request = ZJsonRequest.getDefault();
        LiveOnlineVO compereVO = new LiveOnlineVO();
        compereVO.setRoom_id(roomid);
        // These fixed values are sent together with the room id in the request body.
        compereVO.setStatus("1");
        compereVO.setType("105");
        request.setData(compereVO);
        HttpUtils_2.httpPost(getContext(), "api/live/get/share/infos",
                request, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        // If the response carries no data, nothing is shared and the button stays
                        // checked.
                        if (data != null) {
                            LiveShareVO shareVO = (LiveShareVO) data;
                            LiveDialogBottomShareHorizontalView.this
                                    .shareToPlatform(shareVO);
                        }
                    }
                });
    }

    public String getP() {
        return p;
    }

    public String getRoomid() {
        return roomid;
    }

    /**
     * Stores the text and shows it in the panel's label, which initViews must have found.
     */
    public void setP(String p) {
        this.p = p;
        pText.setText(p);
    }

    /**
     * Read by requestShareInfo each time a button is checked, so changing it affects later shares.
     */
    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }


}
