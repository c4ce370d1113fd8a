/*
 * Runs the screen where a teacher sets up a live broadcast over a camera preview, then starts it.
 * onCreate reads the live type, builds the form, restores the saved price, cover and camera side,
 * and fetches the picker options from the server. onResume opens the camera, and surfaceCallback
 * sizes the preview and starts it. For TYPE_LIVE, confirm validates the form into liveOnlineInfo,
 * requests a room id and shares the link; on the next onResume with a numeric room id the room is
 * created and the activity finishes. For TYPE_YUBO, confirm skips validation and sharing and asks
 * the server before creating the room.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.custom.MyCChooseDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ComboboxDataVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.LiveStartConsultVO;
import com.bu54.teacher.net.vo.SearchItemVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All view clicks wired in initViews come to onClick on this class, which dispatches them by view
 * id.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LivePublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "liveType" intent extra in onCreate; it picks which info layout and cover
     * image initViews uses and which branch the confirm button takes.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_YUBO = 1;
    /**
     * Receives QQ share results, both directly from postShareQQ and through onActivityResult for
     * request codes other than the cover picker's. Each outcome marks sharing idle again.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            shareIdle = true;
            Toast.makeText(LivePublishActivity.this, "QQ分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            shareIdle = true;
            Toast.makeText(LivePublishActivity.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            shareIdle = true;
            Toast.makeText(LivePublishActivity.this, "QQ分享失败" + error.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Passed to the Weibo share handler in onNewIntent, which reports the Weibo share outcome
     * here; these callbacks only show a toast and leave the share flags alone.
     */
    private WbShareCallback weiboCallback = new WbShareCallback() {
        @Override
        public void onWbShareCancel() {
            ToastUtils.show("取消分享");
        }

        @Override
        public void onWbShareFail() {
            ToastUtils.show("分享失败,请您重试");
        }

        @Override
        public void onWbShareSuccess() {
            ToastUtils.show("分享成功");
        }
    };
    /**
     * Android defines CAMERA_FACING_BACK as 0 and CAMERA_FACING_FRONT as 1.
     * switchCamera relies on this when it flips between 0 and 1.
     */
    public final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Starting value is FRONT_CAMERA, but loadLocalSettings replaces cameraFacing from the saved
     * "is_front_camera" preference before the camera is first opened.
     */
    public final int BACK_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Owned by this activity between onResume and onPause; it is null whenever the camera is
     * released or failed to open or start, and every user of it is expected to check.
     */
    private Camera camera;
    private CheckBox superSettingCheckBox;
    private EditText classInfoEdit;
    private RadioGroup definitionGroup;
    private int cameraFacing = FRONT_CAMERA;
    private boolean flashOn = false;
    private SurfaceHolder surfaceHolder;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    // 默认价格在配置文件中的键
    private final String defaultPriceKey = "default_live_price";
    private TextView weixinShareTip;
    private TextView circleShareTip;
    private TextView weiboShareTip;
    private TextView qqShareTip;
    /**
     * Milliseconds a share tip stays on screen before scheduleTipHide removes it.
     */
    private final int hideDelay = 3000;
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    /**
     * True only while a WeChat (not moments) share started by postShare has not completed; read
     * together with shareIdle in onStart and showWeixinSuccessLater to decide whether to toast a
     * late success.
     */
    private boolean weixinSharing = false;
    /**
     * False only between a WeChat share's onStart and its onComplete; every other share path sets
     * it back to true.
     */
    private boolean shareIdle = true;

    private View yuboInfoLayout;
    private View liveInfoLayout;

    /**
     * Server response from requestInfo; null until it arrives, so showOnlineTips and the picker
     * lists depend on it being loaded.
     */
    private ComboboxDataVO comboboxData;

    /**
     * Request body for both room requests. validateInput, saveDefinition and loadLocalSettings
     * fill its fields, and for TYPE_YUBO it is replaced by the "yuboData" intent extra.
     */
    private LiveOnlineVO liveOnlineInfo = new LiveOnlineVO();

    /**
     * Set by onClick before a picker opens: 1 start time, 2 live length, 4 grade, 5 subject.
     * applyPickedItem switches on it to know which id and text to update.
     */
    private int pickerType;

    /**
     * Display names built by requestInfo in the same order as the matching comboboxData lists, so
     * a picker position indexes both the array and the list.
     */
    private String[] waitingDurationItems;
    private String[] liveLengthItems;
    private String[] topicGradeItems;
    private String[] topicSubjectItems;

    /**
     * Ids chosen through the pickers; validateInput rejects the form while any of them is still
     * empty.
     */
    private String waitingDurationId;
    private String liveLengthId;
    private String topicGradeId;
    private String topicSubjectId;

    /**
     * Last surface size from surfaceChanged, kept so switchCamera can size the new camera's
     * preview without a new surface callback.
     */
    private int previewWidth;
    private int previewHeight;
    private ImageView coverImage;
    private Button confirmButton;
    private ImageView closeButton;
    private ImageView switchCameraButton;
    private ImageView flashLightButton;
    private TextView startTimeView;
    private ImageView questionButton;
    private TextView startGradeView;
    private TextView subjectView;
    private TextView liveLengthView;
    /**
     * liveCoverUrl is the cover shown at start; newCoverUrl and relativeCoverUrl come back from
     * the cover activity, with the relative one sent to the server as the live cover.
     */
    private String liveCoverUrl;
    private String newCoverUrl;
    private String relativeCoverUrl;
    private EditText titleEdit;
    private EditText priceEdit;
    private RadioGroup shareRadioGroup;
    private RadioButton weixinRadioButton;
    private RadioButton weixinCircleRadioButton;
    private RadioButton weiboRadioButton;
    private RadioButton qqRadioButton;
    private RelativeLayout rootLayout;
    private LinearLayout tipLayout;
    private LiveShareVO shareInfo;
    /**
     * Instance is created here; no member of this activity reads or writes it.
     */
    private LiveStartConsultVO liveStartConsult = new LiveStartConsultVO();

    private int liveType = TYPE_LIVE;

    /**
     * Builds one text block for the help dialog, using the normal text size in pixels and a line
     * spacing taken from the short edge distance.
     */
    private TextView createHelpText(String text) {
        TextView contentV = new TextView(this);
        contentV.setTextColor(getResources().getColor(R.color.text_color_black));
        contentV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.textsize_normal));
        contentV.setLineSpacing(this.getResources().getDimensionPixelSize(R.dimen.edge_distance_short), 1);
        contentV.setText(text);
        return contentV;
    }

    /**
     * Closes the current camera and opens the other one, then repeats the surface setup for it.
     * The flipped id goes into a local first, and cameraFacing is updated only after open and
     * setPreviewDisplay succeed. On an IOException the old facing stays, and the camera may
     * already be open.
     */
    private void switchCamera() {
        int origFacing = cameraFacing;
        // Flips between the back and front camera.
        int cameraFaceing = (cameraFacing == BACK_CAMERA ? FRONT_CAMERA : BACK_CAMERA);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            camera = Camera.open(cameraFaceing);
            camera.setPreviewDisplay(surfaceHolder);
            cameraFacing = cameraFaceing;
            // A newly opened back camera gets continuous focus, and the torch is shown as off
            // because flashOn is reset to false.
            if (cameraFacing == BACK_CAMERA) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(params);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                flashOn = false;
                flashLightButton.setImageResource(R.drawable.icon_live_publish_ligth_open);
            }
            // Uses the size saved by surfaceChanged; while that is still 0x0, setBasePreview
            // changes nothing.
            setBasePreview(previewWidth, previewHeight);
            camera.setDisplayOrientation(90);
            flashLightButton.setVisibility(cameraFacing == BACK_CAMERA ? View.VISIBLE
                    : View.GONE);
            // Saves the side so the next launch reopens the same camera through loadLocalSettings.
            UtilSharedPreference.saveBoolean(LivePublishActivity.this,
                    "is_front_camera", cameraFacing == FRONT_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * Applies a picker choice at position value. currentItems supplies the text and the matching
     * comboboxData list supplies the id at the same index. Case 1 stores the waiting duration id
     * and has no break, so it runs on into case 3 and writes the picked text into startTimeView.
     */
    private void applyPickedItem(int value) {
        String pickedItem = currentItems[value];
        switch (pickerType) {
            // For example, picking index 2 on the start time picker stores the level id of
            // getWaitingDurationList().get(2), then shows currentItems[2] in the start time view.
            case 1:
                waitingDurationId = comboboxData
                        .getWaitingDurationList().get(value).getLevelId();
            case 3:
                startTimeView.setText(pickedItem);
                break;
            case 2:
                liveLengthId = comboboxData.getLiveLengthList().get(value)
                        .getLevelId();
                liveLengthView.setText(pickedItem);
                break;

            // Grade and subject take their ids from getSearchId, while duration and length use
            // getLevelId.
            case 4:
                topicGradeId = comboboxData.getTopicGradeList().get(value)
                        .getSearchId();
                startGradeView.setText(pickedItem);
                break;

            case 5:
                topicSubjectId = comboboxData.getTopicSubjectList().get(value)
                        .getSearchId();
                subjectView.setText(pickedItem);
                break;

            default:
                break;
        }
    }

    /**
     * Returns an exact size match if one exists, otherwise the size whose width/height ratio is
     * nearest the target ratio; ties keep the earlier entry and an empty list gives null.
     * setBasePreview passes the surface width as screenHeight, so a 1080x1920 surface matches a
     * 1920x1080 camera size exactly. With no exact match and a target of 1920/1080 ≈ 1.78,
     * 1280x720 (diff 0) beats 640x480 (diff ≈ 0.44).
     */
    protected Camera.Size getBastPreSize(List<Camera.Size> sizes, int screenHeight,
                                  int screenWidth) {
        for (Camera.Size size : sizes) {
            if (size.width == screenWidth && size.height == screenHeight)
                return size;
        }
        float bestRatio = Float.MAX_VALUE;
        Camera.Size best = null;
        float screenRatio = (float) screenWidth / (float) screenHeight;
        for (Camera.Size size : sizes) {
            float cameraRatio = (float) size.width / (float) size.height;
            float diff = Math.abs(screenRatio - cameraRatio);
            if (diff < bestRatio) {
                bestRatio = diff;
                best = size;
            }
        }
        return best;
    }

    /**
     * Hides the soft keyboard attached to the given window; a null token does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 展示分享引导
     *
     * @param v
     */
    private void showShareTip(View v) {
        // Removes any tip still showing before adding the new one, so at most one tip is attached;
        // the hide timer then restarts for the new tip.
        removeShareTips();
        windowManager.addView(v, windowParams);
        scheduleTipHide();
    }

    /**
     * 直播分享
     */
    private void shareLive(LiveShareVO shareInfo) {
        // WEIXIN is also what the default case leaves in place, so an unknown checked id shares
        // through WeChat.
        SHARE_MEDIA channel = SHARE_MEDIA.WEIXIN;
        switch (shareRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_weixin:
                channel = SHARE_MEDIA.WEIXIN;
                break;

            case R.id.rb_weixin_circle:
                channel = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            // QQ and Weibo go through their own share helpers and return before postShare; the
            // flags are cleared because no WeChat share is running.
            case R.id.rb_qq:
                weixinSharing = false;
                shareIdle = true;
                getmShareUtil().postShareQQ(this, shareInfo.getTitle(), shareInfo.getContent(),
                        shareInfo.getImgUrl(), shareInfo.getLinkUrl(), qqListener);
                return;

            case R.id.rb_weibo:
                weixinSharing = false;
                shareIdle = true;
                getmShareUtil().postShareWeibo(this,
                        shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getLinkUrl());
                return;

            default:
                break;
        }
        // Copied into a final local so the anonymous listener below can read it.
        final SHARE_MEDIA media = channel;

        getmShareUtil().postShare(LivePublishActivity.this, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(),
                shareInfo.getLinkUrl(), channel, new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        if (media == SHARE_MEDIA.WEIXIN) {
                            weixinSharing = true;
                            shareIdle = false;
                        } else {
                            weixinSharing = false;
                            shareIdle = true;
                        }
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int status,
                                           SocializeEntity entity) {
                        // Listeners are cleared on every completion, so each postShare call has to
                        // register its own listener.
                        SocializeConfig.getSocializeConfig().cleanListeners();
                        shareIdle = true;
                        weixinSharing = false;
                        // platformName stays empty for a platform other than the three named,
                        // giving toasts such as "分享成功" with no name.
                        String platformName = "";
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            platformName = "微信";
                        }

                        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            platformName = "微信朋友圈";
                        }
                        if(platform == SHARE_MEDIA.SINA){
                            platformName = "新浪微博";
                        }

                        // Status 200 is shown as success and 40000 as cancel; any other status is
                        // shown as failure.
                        if (status == 200) {
                            Toast.makeText(LivePublishActivity.this, platformName
                                    + "分享成功", Toast.LENGTH_SHORT).show();
                        } else if (status == 40000){
                            Toast.makeText(LivePublishActivity.this, platformName
                                    + "取消分享", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(LivePublishActivity.this, platformName
                                    + "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideInputs(ev)) {
                hideKeyboard(v.getWindowToken());
            }
            float y = ev.getY();
            if (tipLayout != null) {
                int top = tipLayout.getTop();
                LogUtil.d("zzg", "yyyy" + y + "====top" + top);
                if (y <= top && tipLayout != null) {
                    rootLayout.removeView(tipLayout);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The analytics event is sent on every finish, including after the room is created or
        // after an error.
        super.finish();
        MobclickAgent.onEvent(this, "kaizhiboke_back");
    }

    /**
     * 点击的坐标点是否不在输入控件的范围之内
     *
     * @param ev
     * @return
     */
    private boolean isTouchOutsideInputs(MotionEvent ev) {
        // Both edits are measured in window coordinates, which matches the coordinate space of the
        // touch event the activity receives. The bounds are strict, so a touch exactly on an edge
        // counts as outside. Example: price at (40,300) size 200x60 gives x in (40,240) and y in
        // (300,360).
        int[] priceLoc = {0, 0};
        int priceLeft = 0;
        int priceTop = 0;
        int priceBottom = 0;
        int priceRight = 0;
        int[] titleLoc = {0, 0};
        int titleLeft = 0;
        int titleTop = 0;
        int titleBottom = 0;
        int titleRight = 0;

        // 记录两个输入控件的位置信息
        priceEdit.getLocationInWindow(priceLoc);
        priceLeft = priceLoc[0];
        priceTop = priceLoc[1];
        priceBottom = priceTop + priceEdit.getHeight();
        priceRight = priceLeft + priceEdit.getWidth();

        titleEdit.getLocationInWindow(titleLoc);
        titleLeft = titleLoc[0];
        titleTop = titleLoc[1];
        titleBottom = titleTop + titleEdit.getHeight();
        titleRight = titleLeft + titleEdit.getWidth();

        return !(
                ev.getX() > priceLeft && ev.getX() < priceRight
                        &&
                        ev.getY() > priceTop && ev.getY() < priceBottom)
                &&

                !(ev.getX() > titleLeft && ev.getX() < titleRight
                        &&
                        ev.getY() > titleTop && ev.getY() < titleBottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 20001 is the request code used when onClick starts LiveCoverActivity; every other result
        // is passed to the Tencent SDK so qqListener receives QQ share outcomes.
        if (requestCode == 20001) {
            if (resultCode == RESULT_OK) {
                // The local path is used only to show the new cover now; the URLs are kept for the
                // next cover edit and for the request body.
                String newCoverPath = data.getStringExtra("newCoverPath");
                newCoverUrl = data.getStringExtra("newCoverUrl");

                relativeCoverUrl = data.getStringExtra("relativeCoverUrl");

                if (!TextUtils.isEmpty(newCoverPath)) {
                    Bitmap coverImageBitmap = BitmapFactory
                            .decodeFile(newCoverPath);
                    coverImage.setImageBitmap(coverImageBitmap);
                }
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_switch_camera:
                switchCamera();
                break;
            case R.id.bt_question:
                showOnlineTips();
                break;
            case R.id.bt_switch_ligth:
                // Without a flash on the device the user only gets a toast and the torch state
                // stays as it is.
                if (!getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(this, "您的设备不支持闪光灯", Toast.LENGTH_LONG).show();
                } else {
                    toggleFlashLight();
                }
                break;

            case R.id.iv_close:
                finish();
                break;
            case R.id.imageview_live_cover:
            case R.id.imageview_live_cover_yubo:
                Intent intent = new Intent(this, LiveCoverActivity.class);
                // The cover editor opens on the most recent cover: a new cover from an earlier
                // edit wins over the starting one.
                String coverUrl = liveCoverUrl;
                if (!TextUtils.isEmpty(newCoverUrl)) {
                    coverUrl = newCoverUrl;
                }
                intent.putExtra("orignalImageUrl", coverUrl);
                startActivityForResult(intent, 20001);
                break;
            // The start time and length pickers open with whatever arrays requestInfo built, while
            // grade and subject return early if the server sent no list.
            case R.id.tv_start_time:
                pickerType = 1;
                currentItems = waitingDurationItems;
                new MyCChooseDialog(this, myDialogListenerImpl, 4, waitingDurationItems);
                break;
            case R.id.tv_time:
                pickerType = 2;
                currentItems = liveLengthItems;
                new MyCChooseDialog(this, myDialogListenerImpl, 6, liveLengthItems);
                break;
            case R.id.tv_start_grade:
                if (topicGradeItems == null) {
                    return;
                }
                pickerType = 4;
                currentItems = topicGradeItems;
                new MyCChooseDialog(this, myDialogListenerImpl, 5, topicGradeItems);
                break;

            case R.id.tv_subject:
                if (topicSubjectItems == null) {
                    return;
                }
                pickerType = 5;
                currentItems = topicSubjectItems;
                new MyCChooseDialog(this, myDialogListenerImpl, 7, topicSubjectItems);
                break;

            case R.id.withDrawConfirmButton:
                MobclickAgent.onEvent(this, "kaizhiboke_kaishizhibo_click");
                // A signed-out user goes to login and nothing is sent; saveDefinition is skipped
                // on this path.
                if (!LoginManager.getInstance().isLogin()) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                    return;
                }

                // TYPE_YUBO uses the stored broadcast info and only swaps in a newly chosen cover
                // before asking the server; TYPE_LIVE must pass form validation first.
                if (liveType == TYPE_YUBO && liveOnlineInfo != null) {
                    if (!TextUtils.isEmpty(relativeCoverUrl)) {
                        liveOnlineInfo.setLive_cover(relativeCoverUrl);
                    }

                    createLiveRoom();
                } else {
                    if (checkInput()) {
                        requestRoomId();
                    }
                }
                // Runs after either branch, including when validation failed, so the chosen
                // definition is written to liveOnlineInfo on every signed-in confirm tap.
                saveDefinition();
                break;
            case R.id.iv_p:
                showHelpDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the chosen definition as "0" low, "1" high or "2" super high; with none of the three
     * checked the field keeps its previous value.
     */
    private void saveDefinition() {
        int id = definitionGroup.getCheckedRadioButtonId();
        if (id == R.id.definition_low) {
            liveOnlineInfo.setDefinition("0");
        } else if (id == R.id.definition_high) {
            liveOnlineInfo.setDefinition("1");
        } else if (id == R.id.definition_super_high) {
            liveOnlineInfo.setDefinition("2");
        }
    }

    /**
     * Asks the server about this broadcast before opening it on the phone. The response is read as
     * a status string, and "2" means it is already running on the computer, so only a toast is
     * shown. Any other status creates the room with the id already in liveOnlineInfo and finishes.
     * A null response does nothing.
     */
    private void createLiveRoom() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineInfo);

        HttpUtils_2.httpPost(this, "api/live/client/have/live/inpc", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object data) {
                if (data == null) {
                    return;
                }

                String status = (String) data;

                if ("2".equals(status)) {
                    Toast.makeText(LivePublishActivity.this, "您已经在电脑端开启了此直播", Toast.LENGTH_SHORT).show();
                } else {
                    LiveUtil.creaLive(LivePublishActivity.this, liveOnlineInfo.getRoom_id(), liveOnlineInfo);
                    LivePublishActivity.this.finish();
                }
            }

            @Override
            public void onError(int statusCode, String text) {
                super.onError(statusCode, text);

            }

            @Override
            public void onFinshed(int statusCode, Object data) {
                super.onFinshed(statusCode, data);

            }
        });
    }


    /**
     * Set once the room id response arrives; onResume checks it to move on to the live room after
     * the user comes back from sharing.
     */
    private boolean roomIdReady = false;

    /**
     * Sends the form to get a room id plus share text and shows a progress dialog until onFinshed.
     * On success the response is kept in shareInfo and shared right away. Creating the room is
     * left to onResume, which runs when the user returns from the share app.
     */
    private synchronized void requestRoomId() {
        showProgressDialog();

        ZJsonRequest request = ZJsonRequest.getDefault();

        request.setData(liveOnlineInfo);

        HttpUtils_2.httpPost(LivePublishActivity.this, "api/live/get/roomid", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object data) {
                if (data == null) {
                    return;
                }

                shareInfo = (LiveShareVO) data;

                shareLive(shareInfo);

                roomIdReady = true;

            }

            @Override
            public void onError(int statusCode, String text) {
                super.onError(statusCode, text);
                // Error status 7001 clears the global in-live flag in CurLiveInfo.
                if (statusCode == 7001) {
                    CurLiveInfo.setIsInLive(false);
                }
            }

            @Override
            public void onFinshed(int statusCode, Object data) {
                super.onFinshed(statusCode, data);
                dismissProgressDialog();

            }
        });
    }

    /**
     * 一秒后若微信分享仍在进行中，提示微信分享成功
     */
    private void showWeixinSuccessLater() {
        // Sleeps on a plain thread so the UI thread is not blocked, then checks the flags on the
        // UI thread. If the WeChat onComplete callback has cleared them during that second, no
        // extra toast appears.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!shareIdle
                                && weixinSharing) {
                            Toast.makeText(LivePublishActivity.this, "微信分享成功",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Static help dialog with four Q&A entries built from createHelpText.
     */
    private void showHelpDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setShowXX(true);
        builder.setTitle("说明");
        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.edge_distance_long), 0, getResources().getDimensionPixelSize(R.dimen.edge_distance_long), getResources().getDimensionPixelSize(R.dimen.edge_distance_long));
        parentLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // One params object is reused for all four blocks; the top margin set before the second
        // block is the value they share.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView firstTv = createHelpText("Q：我的标题怎么写才吸引人？\n小狮：言简意赅的突出自己的擅长方向。");
        firstTv.setLayoutParams(p);
        parentLayout.addView(firstTv);

        TextView secondTv = createHelpText("Q：我该如何设置\"咨询价格\"？\n小狮：合理的定价有利于吸引更多用户哟~！");
        p.topMargin = getResources().getDimensionPixelSize(R.dimen.edge_distance_normal);
        secondTv.setLayoutParams(p);
        parentLayout.addView(secondTv);

        TextView thirdTv = createHelpText("Q：我一次提供几个预约名额比较合适？\n小狮：根据您的空余时间合理安排，建议2-3位/小时。");
        thirdTv.setLayoutParams(p);
        parentLayout.addView(thirdTv);

        TextView fourthTv = createHelpText("Q：我收到的费用为什么比设置的少？\n小狮：平台收取了一定比例的服务费哦~！");
        fourthTv.setLayoutParams(p);
        parentLayout.addView(fourthTv);

        builder.setContentView(parentLayout);
        builder.create().show();
    }

    /**
     * 显示服务器下发的直播提示
     */
    private void showOnlineTips() {
        // Before requestInfo has succeeded there are no server tips, so the button does nothing.
        if (comboboxData == null) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(comboboxData.getOnline_tips());
        builder.setPositiveButton("关闭", null);

        builder.create().show();
    }

    /**
     * Must run after initViews, because it fills priceEdit and coverImage.
     */
    private void loadLocalSettings() {
        // The cover comes from the TYPE_YUBO data when it has one; otherwise it falls back below
        // to the teacher's avatar under the image base URL.
        if (liveOnlineInfo != null && !TextUtils.isEmpty(liveOnlineInfo.getLive_cover())) {
            liveCoverUrl = liveOnlineInfo.getLive_cover();
        }

        if (GlobalCache.getInstance().getAccount() != null) {
            // Fills the price field with the value validateInput last saved for this account, if
            // any.
            String savedPrice = UtilSharedPreference.getStringValue(this, GlobalCache.getInstance().getAccount() + defaultPriceKey);
            if (!TextUtils.isEmpty(savedPrice)) {
                priceEdit.setText(savedPrice);
            }

            if (TextUtils.isEmpty(liveCoverUrl)) {
                liveCoverUrl = HttpUtils_2.URL_IMAGELOAD
                        + GlobalCache.getInstance().getAccount()
                        .getTeacherDetail().getAvatar();
            }

            // The head URL is always the avatar, even when the cover came from the broadcast data.
            liveOnlineInfo.setHeadUrl(HttpUtils_2.URL_IMAGELOAD
                    + GlobalCache.getInstance().getAccount()
                    .getTeacherDetail().getAvatar());
        }
        ImageLoader.getInstance(this).DisplayImage(liveCoverUrl, coverImage);
        // Read here, before onResume opens the camera, so the first open uses the saved side; with
        // no saved value the front camera is used.
        cameraFacing = UtilSharedPreference.getBooleanValue(this,
                "is_front_camera", true) ? FRONT_CAMERA : BACK_CAMERA;

    }

    /**
     * Tips are drawn as separate windows that take neither focus nor touches, so taps pass through
     * to the form below. TOP|LEFT gravity makes the x and y set in onCheckedChanged offsets from
     * the top-left corner. This must run before addShareTips, which uses both windowParams and
     * windowManager.
     */
    private void initTipWindowParams() {
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    /**
     * Builds one white share tip on the share popup background.
     */
    private TextView createShareTipView(String text) {
        TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_more13));
        tv.setBackgroundResource(R.drawable.bg_public_share_window);
        tv.setText(text);
        return tv;
    }

    /**
     * Finds the views, hides share buttons for apps that are not installed, shows the info layout
     * for the live type and wires the listeners. The cover ImageView differs by type, so
     * coverImage must be assigned before its click listener is set.
     */
    private void initViews() {
        shareRadioGroup = (RadioGroup) findViewById(R.id.rg);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        liveLengthView = (TextView) findViewById(R.id.tv_time);
        startGradeView = (TextView) findViewById(R.id.tv_start_grade);
        subjectView = (TextView) findViewById(R.id.tv_subject);
        titleEdit = (EditText) findViewById(R.id.et_title);
        priceEdit = (EditText) findViewById(R.id.et_price);
        confirmButton = (Button) findViewById(R.id.withDrawConfirmButton);

        weixinRadioButton = (RadioButton) findViewById(R.id.rb_weixin);
        weixinCircleRadioButton = (RadioButton) findViewById(R.id.rb_weixin_circle);
        weiboRadioButton = (RadioButton) findViewById(R.id.rb_weibo);
        qqRadioButton = (RadioButton) findViewById(R.id.rb_qq);

        Util.filterInputEditTextAndMaxLength(titleEdit, 25);

        // The returned string holding "1" keeps the QQ button; holding "2" keeps both WeChat
        // buttons.
        String value = Util.isInstallQQAndWX();
        if (!value.contains("1")) {
            qqRadioButton.setVisibility(View.GONE);
        }
        if (!value.contains("2")) {
            weixinRadioButton.setVisibility(View.GONE);
            weixinCircleRadioButton.setVisibility(View.GONE);

            // When the WeChat buttons are hidden, QQ or else Weibo is checked so the selected
            // channel is one the user can see.
            if (value.contains("1")) {
                shareRadioGroup.check(R.id.rb_qq);
            } else {
                shareRadioGroup.check(R.id.rb_weibo);
            }
        }

        switchCameraButton = (ImageView) findViewById(R.id.bt_switch_camera);
        flashLightButton = (ImageView) findViewById(R.id.bt_switch_ligth);
        questionButton = (ImageView) findViewById(R.id.bt_question);

        yuboInfoLayout = findViewById(R.id.layout_info_yubo);
        liveInfoLayout = findViewById(R.id.layout_info);
        superSettingCheckBox = (CheckBox) findViewById(R.id.checkbox_super_setting);
        classInfoEdit = (EditText) findViewById(R.id.et_class_info);
        Util.filterInputEditTextAndMaxLength(classInfoEdit, 255);
        definitionGroup = (RadioGroup) findViewById(R.id.layout_definitions);
        // TYPE_YUBO 时不显示分享选项和直播信息部分
        if (liveType == TYPE_YUBO) {
            shareRadioGroup.setVisibility(View.GONE);
            yuboInfoLayout.setVisibility(View.VISIBLE);
            liveInfoLayout.setVisibility(View.GONE);
            superSettingCheckBox.setVisibility(View.GONE);
            coverImage = (ImageView) findViewById(R.id.imageview_live_cover_yubo);
        } else {
            yuboInfoLayout.setVisibility(View.GONE);
            liveInfoLayout.setVisibility(View.VISIBLE);
            coverImage = (ImageView) findViewById(R.id.imageview_live_cover);
        }

        closeButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        liveLengthView.setOnClickListener(this);
        startGradeView.setOnClickListener(this);
        subjectView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashLightButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);

        priceEdit.addTextChangedListener(new TextWatcher() {

            // Rewrites the price as it is typed. setText inside this method calls it again with
            // the new text. Examples: "05" becomes "0", ".5" becomes "0.5", "1.25" is cut to "1.2"
            // (one decimal), and a sixth digit with no point is dropped, so "123456" becomes
            // "12345".
            @Override
            public void onTextChanged(CharSequence str, int start,
                                      int lengthBefore, int lengthAfter) {
                String priceStr = priceEdit.getText().toString();

                if (TextUtils.isEmpty(priceStr)) {
                    return;
                }

                int zeroFirstIndex = priceStr.indexOf("0");
                int pointFirstIndex = priceStr.indexOf(".");

                if (priceStr.length() > 1 && zeroFirstIndex == 0
                        && pointFirstIndex != 1) {
                    String newStr = priceStr.substring(0, 1);
                    priceEdit.setText(newStr);
                    priceEdit.setSelection(newStr.length());
                    return;
                } else if (pointFirstIndex == 6) {
                    priceStr = priceStr.substring(0, priceStr.length() - 1);
                    priceEdit.setText(priceStr);
                    priceEdit.setSelection(priceStr.length());
                }

                // Only the earlier trimming changes the field's text; priceStr may keep going with
                // its local value, and the later checks run on that.
                if (priceStr.contains(".") && priceStr.indexOf(".") == 0) {
                    priceStr = "0" + priceStr;
                    priceEdit.setText(priceStr);
                    priceEdit.setSelection(priceStr.length());
                }

                if (priceStr.contains(".")) {
                    int pointIndex = priceStr.indexOf(".");
                    // pointIndex + 2 keeps the point and one digit after it.
                    if (priceStr.length() - pointIndex > 2) {
                        String newStr = priceStr.substring(0, pointIndex + 2);
                        priceEdit.setText(newStr);
                        priceEdit.setSelection(newStr.length());
                    }
                }

                if (priceStr.length() >= 6 && !priceStr.contains(".")) {
                    String newStr = priceStr.substring(0, priceStr.length() - 1);
                    priceEdit.setText(newStr);
                    priceEdit.setSelection(newStr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The listener is set after the initial check above, so that programmatic check shows no
        // tip; windowParams does not exist yet at that point anyway.
        shareRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TextView currentTip = null;
                int[] position = new int[2];
                switch (checkedId) {
                    case R.id.rb_weixin:
                        MobclickAgent
                                .onEvent(LivePublishActivity.this, "kaizhiboke_weixin_click");
                        weixinRadioButton.getLocationInWindow(position);

                        // Centers the tip over the button and places it above. Example: button at
                        // (100,1500) sized 80x80 with a 120x40 tip gives x = 100+40-60 = 80 and y
                        // = 1500-80-20-10 = 1390. A tip not yet measured has width and height 0,
                        // so x is the button's center.
                        windowParams.x = position[0]
                                + weixinRadioButton.getWidth() / 2
                                - weixinShareTip.getWidth() / 2;
                        windowParams.y = position[1]
                                - weixinRadioButton.getHeight()
                                - weixinShareTip.getHeight() / 2 - 10;
                        currentTip = weixinShareTip;
                        break;
                    case R.id.rb_weixin_circle:
                        MobclickAgent
                                .onEvent(LivePublishActivity.this, "kaizhiboke_pengyouquan_click");
                        weixinCircleRadioButton.getLocationInWindow(position);
                        windowParams.x = position[0]
                                + weixinCircleRadioButton.getWidth() / 2
                                - circleShareTip.getWidth() / 2;
                        windowParams.y = position[1]
                                - weixinCircleRadioButton.getHeight()
                                - circleShareTip.getHeight() / 2 - 10;
                        currentTip = circleShareTip;
                        break;

                    case R.id.rb_qq:
                        MobclickAgent
                                .onEvent(LivePublishActivity.this, "kaizhiboke_qq_click");
                        qqRadioButton.getLocationInWindow(position);
                        windowParams.x = position[0] + qqRadioButton.getWidth()
                                / 2 - qqShareTip.getWidth() / 2;
                        windowParams.y = position[1]
                                - qqRadioButton.getHeight()
                                - qqShareTip.getHeight() / 2 - 10;
                        currentTip = qqShareTip;
                        break;

                    case R.id.rb_weibo:
                        MobclickAgent
                                .onEvent(LivePublishActivity.this, "kaizhiboke_weibo_click");
                        weiboRadioButton.getLocationInWindow(position);
                        windowParams.x = position[0]
                                + weiboRadioButton.getWidth() / 2
                                - weiboShareTip.getWidth() / 2;
                        windowParams.y = position[1]
                                - weiboRadioButton.getHeight()
                                - weiboShareTip.getHeight() / 2 - 10;
                        currentTip = weiboShareTip;
                        break;
                    // Unknown ids return without showing anything, so currentTip is never null
                    // when passed to showShareTip.
                    default:
                        return;
                }
                showShareTip(currentTip);
            }
        });

        // The extra class info field is shown only while the advanced settings box is checked, and
        // validateInput only reads it then.
        superSettingCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        classInfoEdit
                                .setVisibility(isChecked ? View.VISIBLE
                                        : View.GONE);
                    }
                });
    }

    /**
     * Only tips that are attached are removed, since WindowManager.removeView throws for a view
     * not added to it. This runs from showShareTip, the hide timer and onDestroy.
     */
    private void removeShareTips() {
        if (weixinShareTip.getParent() != null) {
            windowManager.removeView(weixinShareTip);
        }

        if (circleShareTip.getParent() != null) {
            windowManager.removeView(circleShareTip);
        }

        if (weiboShareTip.getParent() != null) {
            windowManager.removeView(weiboShareTip);
        }

        if (qqShareTip.getParent() != null) {
            windowManager.removeView(qqShareTip);
        }
    }

    /**
     * Cancels any earlier timer so only the latest tip's countdown runs. The TimerTask runs on the
     * timer's own thread, so the removal is posted to the UI thread.
     */
    private void scheduleTipHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        hideTimer = new Timer();
        hideTimerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        removeShareTips();
                    }
                });
            }
        };

        hideTimer.schedule(hideTimerTask, hideDelay);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (getmShareUtil() != null && getmShareUtil().wbShareHandler != null) {
            getmShareUtil().wbShareHandler.doResultIntent(intent, weiboCallback);
            getmShareUtil().wbShareHandler = null;
        }
        super.onNewIntent(intent);
    }

    /**
     * With no account this returns false without any toast; otherwise the form is validated.
     */
    private boolean checkInput() {
        if (GlobalCache.getInstance().getAccount() != null) {
            return validateInput();
        }
        return false;
    }

    /**
     * Checks title, price, grade, subject, start time and length in that order, and writes each
     * passed value into liveOnlineInfo as it goes. The first failing check sets errorCue, which is
     * shown as a toast, and returns false. A form that stops partway leaves earlier fields already
     * updated.
     */
    private boolean validateInput() {
        String title;
        String price;
        String errorCue;
        title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            errorCue = "请输入直播标题";
        } else if (title.length() > 25) {
            errorCue = "直播标题不能超过25个字";
        } else {
            liveOnlineInfo.setO_title(title);

            price = priceEdit.getText().toString();
            if (TextUtils.isEmpty(price)) {
                errorCue = "请输入观看直播价格";
            } else {
                int indexPoint = price.indexOf(".");

                // A trailing point is dropped, so "12." is saved and sent as "12"; "0.5" is
                // unchanged.
                if (indexPoint == price.length() - 1) {
                    price = price.substring(0, price.length() - 1);
                }

                // The price is saved for the next launch before grade and the other fields are
                // checked, so it is kept even when a later check fails.
                if (GlobalCache.getInstance().getAccount() != null) {
                    UtilSharedPreference.saveString(this, GlobalCache
                            .getInstance().getAccount() + defaultPriceKey, price);
                }
                liveOnlineInfo.setPrice_online(price);

                if (TextUtils.isEmpty(topicGradeId)) {
                    errorCue = "请选择年级";
                } else if (TextUtils.isEmpty(topicSubjectId)) {
                    errorCue = "请选择科目";
                } else if (TextUtils.isEmpty(waitingDurationId)) {
                    errorCue = "请选择开始时间";
                } else {
                    liveOnlineInfo.setWaiting_duration(waitingDurationId);

                    if (TextUtils.isEmpty(liveLengthId)) {
                        errorCue = "请填写直播时长";
                    } else {
                        liveOnlineInfo.setTopic_grade(topicGradeId);
                        liveOnlineInfo.setTopic_subject(topicSubjectId);
                        liveOnlineInfo.setLive_length(liveLengthId);
                        // The user id is sent as a decimal string.
                        liveOnlineInfo.setUser_id(GlobalCache.getInstance()
                                .getAccount().getUserId()
                                + "");
                        if (!TextUtils.isEmpty(relativeCoverUrl)) {
                            liveOnlineInfo.setLive_cover(relativeCoverUrl);
                        }

                        // Class info is sent only when the box is checked and the field is not
                        // empty; otherwise o_content keeps whatever value it had.
                        if (superSettingCheckBox.isChecked()) {
                            String classInfo = classInfoEdit.getText()
                                    .toString();
                            if (!TextUtils.isEmpty(classInfo)) {
                                liveOnlineInfo.setO_content(classInfo);
                            }
                        }

                        return true;
                    }
                }
            }
        }

        Toast.makeText(this, errorCue, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Creates the four channel tips. Each is added to the window manager and removed right away,
     * so none is on screen when onCreate ends.
     */
    private void addShareTips() {
        weixinShareTip = createShareTipView("微信分享已开");
        circleShareTip = createShareTipView("朋友圈分享已开");
        weiboShareTip = createShareTipView("微博分享已开");
        qqShareTip = createShareTipView("qq分享已开");

        windowManager.addView(weixinShareTip, windowParams);
        windowManager.addView(circleShareTip, windowParams);
        windowManager.addView(weiboShareTip, windowParams);
        windowManager.addView(qqShareTip, windowParams);

        windowManager.removeView(weixinShareTip);
        windowManager.removeView(circleShareTip);
        windowManager.removeView(weiboShareTip);
        windowManager.removeView(qqShareTip);
    }

    private void warnIfNotWifi() {
        // Only warns: the live can still go ahead on a mobile network.
        if (!NetUtil.isWifi(this)) {
            Toast.makeText(this, "非wifi环境下直播\n会产生流量消耗", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "kaizhiboke_enter");
        setContentView(R.layout.activity_live_publish);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surfaceView);
        surfaceHolder = surfaceView.getHolder();

        // Push-buffer type is needed for camera preview surfaces on older Android versions and
        // ignored on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 给SurfaceHolder设置Callback接口
        surfaceHolder.addCallback(surfaceCallback);

        // Read before initViews, which lays out the screen by type.
        liveType = getIntent().getIntExtra("liveType", TYPE_LIVE);

        // A TYPE_YUBO launch without "yuboData" keeps the empty LiveOnlineVO created at field
        // setup.
        if (liveType == TYPE_YUBO) {
            LiveOnlineVO info = (LiveOnlineVO) getIntent().getSerializableExtra("yuboData");
            if (info != null) {
                liveOnlineInfo = info;
            }
        }

        initViews();

        // loadLocalSettings fills views found by initViews, and addShareTips needs the window
        // params set just before it.
        loadLocalSettings();
        initTipWindowParams();
        addShareTips();

        // The progress dialog is closed by requestInfo's success or error callback.
        showProgressDialog();
        requestInfo();

        warnIfNotWifi();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending tip hide and detaches the tip windows so they do not outlive the
        // activity.
        dismissProgressDialog();
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        removeShareTips();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 如果camera不为null，释放摄像头
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareInfo != null && roomIdReady && !TextUtils.isEmpty(shareInfo.getRoomId())
                && TextUtils.isDigitsOnly(shareInfo.getRoomId())) {
            String result = shareInfo.getRoomId();

            if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
                LiveUtil.creaLive(this, result, liveOnlineInfo);
                finish();
            }
        } else {
            try {
                // Opening a camera by facing index needs API level 9; older versions open the
                // default camera.
                if (Build.VERSION.SDK_INT >= 9) {
                    camera = Camera.open(cameraFacing);
                } else {
                    camera = Camera.open();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, "您的相机不可用，请检查相机是否被禁用");
                finish();
            }

            // The torch button only shows for the back camera.
            flashLightButton
                    .setVisibility(cameraFacing == BACK_CAMERA ? View.VISIBLE
                            : View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!shareIdle && weixinSharing) {
            showWeixinSuccessLater();
        }
    }

    /**
     * 从服务器获取各选项信息
     */
    public void requestInfo() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        HttpUtils_2.httpPost(this, "api/live/commit/live/data", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object data) {
                if (data != null) {
                    comboboxData = (ComboboxDataVO) data;
                    List<SearchItemVO> waitingDurationList = null;
                    List<SearchItemVO> liveLengthList;
                    List<SearchItemVO> topicGradeList = null;
                    List<SearchItemVO> topicSubjectList;

                    liveLengthList = comboboxData.getLiveLengthList();
                    if (liveLengthList != null && liveLengthList.size() > 0) {
                        liveLengthItems = new String[liveLengthList.size()];
                        SearchItemVO item;
                        for (int i = 0; i < liveLengthList.size(); i++) {
                            item = liveLengthList.get(i);
                            liveLengthItems[i] = item.getSearchName();
                        }
                    }

                    waitingDurationList = comboboxData.getWaitingDurationList();
                    if (waitingDurationList != null
                            && waitingDurationList.size() > 0) {
                        waitingDurationItems = new String[waitingDurationList
                                .size()];
                        SearchItemVO item;
                        for (int i = 0; i < waitingDurationList.size(); i++) {
                            item = waitingDurationList.get(i);
                            waitingDurationItems[i] = item.getSearchName();
                        }
                    }

                    topicGradeList = comboboxData.getTopicGradeList();
                    if (topicGradeList != null && topicGradeList.size() > 0) {
                        topicGradeItems = new String[topicGradeList.size()];
                        SearchItemVO item;
                        for (int i = 0; i < topicGradeList.size(); i++) {
                            item = topicGradeList.get(i);
                            topicGradeItems[i] = item.getSearchName();
                        }
                    }

                    topicSubjectList = comboboxData.getTopicSubjectList();
                    if (topicSubjectList != null && topicSubjectList.size() > 0) {
                        topicSubjectItems = new String[topicSubjectList.size()];
                        SearchItemVO item;
                        for (int i = 0; i < topicSubjectList.size(); i++) {
                            item = topicSubjectList.get(i);
                            topicSubjectItems[i] = item.getSearchName();
                        }
                    }
                }

                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String text) {
                dismissProgressDialog();

                super.onError(statusCode, text);

                LivePublishActivity.this.finish();

            }

        });

    }

    /**
     * Sets the preview size chosen by getBastPreSize; a zero width or height (no surface size yet)
     * changes nothing. Any exception, such as a null camera or no matching size, is caught and
     * printed, so the preview keeps its current size.
     */
    public void setBasePreview(final int width, final int height) {
        try {
            if ((width != 0) && (height != 0)) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size bestSize = getBastPreSize(parameters.getSupportedPreviewSizes(),
                        width, height);
                parameters.setPreviewSize(bestSize.width,
                        bestSize.height);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The surface callbacks run after onResume has opened the camera. surfaceCreated links the
     * camera to the surface, and surfaceChanged sets focus, size and orientation before starting
     * the preview.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Saved even when the camera is null so switchCamera can use the size later.
            previewWidth = width;
            previewHeight = height;
            LogUtil.d("bbf", "livePubish surfaceChanged w:" + width + "|h:"
                    + height);
            if (camera == null) {
                return;
            }
            if (cameraFacing == BACK_CAMERA) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(params);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
            setBasePreview(width, height);
            // Rotates the preview 90 degrees for the portrait screen.
            camera.setDisplayOrientation(90);
            // 开始预览
            try {
                camera.startPreview();
            } catch (Exception e) {
                camera.release();
                camera = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.d("bbf", "livePubish surfaceCreated");
            try {
                if (camera != null) {
                    // 设置预览
                    camera.setPreviewDisplay(holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only stops the preview; the camera itself is released in onPause.
            LogUtil.d("bbf", "livePubish surfaceDestroyed");
            if (camera != null) {
                camera.stopPreview();
            }
        }
    };

    /**
     * Switches between torch mode and off. The button shows the "open" icon while the flash is off
     * and the "close" icon while it is on. With no camera, flashOn is left unchanged.
     */
    public void toggleFlashLight() {
        if (camera != null) {
            if (flashOn) {
                Camera.Parameters mParameters = camera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                flashLightButton.setImageResource(R.drawable.icon_live_publish_ligth_open);
            } else {
                Camera.Parameters mParameters = camera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParameters);
                flashLightButton.setImageResource(R.drawable.icon_live_publish_ligth_close);
            }
            flashOn = !flashOn;
        }
    }

    public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {

        @Override
        public void currentItem(int position) {
            super.currentItem(position);
            String item = currentItems[position];
            applyPickedItem(position);
            stripTimeUnit(item);
        }
    };

    /**
     * The array behind the open picker, set in onClick together with pickerType.
     */
    private String[] currentItems;

    /**
     * Removes a trailing two-character unit, so "30分钟" gives "30" and "2小时" gives "2". Text
     * without either unit gives "0", and empty or null gives "".
     */
    private String stripTimeUnit(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (time.contains("分钟") || time.contains("小时")) {
            return time.substring(0, time.length() - 2);
        }
        return "0";
    }
}
