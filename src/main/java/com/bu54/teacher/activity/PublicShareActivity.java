/*
 * Runs a screen where a teacher enters a title, price, count and time choices, then publishes
 * either a paid live broadcast or a consultation offer and shares the returned link to WeChat,
 * WeChat Moments, Weibo or QQ. The intent's start type picks the mode. onCreate binds views, fills
 * cached default prices, prepares four floating share tips and, in live mode, loads picker options
 * from the server. The confirm button validates input into a reusable request object, posts it and
 * passes the returned share data to shareLive. The sharing and shareIdle flags tie the share
 * callbacks to onStart, and for live mode onResume enters the room once roomReady is set.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.custom.ArrayWheelAdapter;
import com.bu54.teacher.custom.OnWheelScrollListener;
import com.bu54.teacher.custom.WheelView;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CmsTeacherSimpleVO;
import com.bu54.teacher.net.vo.ComboboxDataVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.LiveStartConsultVO;
import com.bu54.teacher.net.vo.SearchItemVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherGoodVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播分享
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PublicShareActivity extends BaseActivity implements View.OnClickListener {
    public static final int MEDIA_WEIXIN = 0;
    public static final int MEDIA_WEIXIN_FRIEND = 1;
    public static final int MEDIA_SINA = 2;
    public static final int MEDIA_QQ = 3;
    /**
     * Intent extra key read in onCreate; when it is absent the screen opens in TYPE_LIVE mode, and
     * TYPE_PHONE and TYPE_ASK both use the consultation layout with different hints, price keys
     * and request type.
     */
    public static final String START_TYPE = "type";
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ASK = 2;
    private EditText priceEdit;
    /**
     * Set to true only when a WeChat (not Moments) share starts; onStart and
     * checkShareSuccessDelayed read it together with shareIdle to report a WeChat success when the
     * activity becomes visible again.
     */
    private boolean sharing = false;
    /**
     * False only while a WeChat share is in flight; every share callback sets it back to true,
     * which stops the delayed check from reporting success a second time.
     */
    private boolean shareIdle = true;
    private EditText countEdit;
    private EditText titleEdit;
    private RadioButton weixinRadio;
    private RadioButton weiboRadio;
    private RadioGroup shareGroup;
    private RadioButton qqRadio;
    private RadioButton weixinCircleRadio;
    private ImageView photoView;
    private TextView startTimeView;
    private TextView timeView;
    private Button confirmButton;
    /**
     * Rebuilt on every showWheelPopup call and set to null when a touch on its container dismisses
     * it; showPopup assumes it was just built.
     */
    private PopupWindow popupWindow;
    private WheelView wheelView;
    /**
     * Selects what the wheel edits: 1 is the live waiting duration, 2 the live length, 3 the
     * consultation valid time; any other value makes showSelectedItem do nothing.
     */
    private int pickerMode;
    /**
     * Labels shown by the wheel; in modes 1 and 2 its indexes line up with the matching
     * comboboxData list, so an index can be mapped back to a level id.
     */
    private String[] currentOptions;
    private WindowManager windowManager;
    private TextView weixinTip;
    private TextView weixinCircleTip;
    private TextView weiboTip;
    private TextView qqTip;
    /**
     * Recreated for each tip shown; onDestroy cancels the timer so a pending tip removal cannot
     * run after the activity is gone.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * One set of window params shared by all four tips; the checked-change listener rewrites x and
     * y before each tip is added.
     */
    private WindowManager.LayoutParams tipLayoutParams;
    private RelativeLayout rootLayout;
    private int shareType;
    private ImageView closeView;

    /**
     * Builds one question-and-answer block for the explanation dialog; setLineSpacing adds
     * edge_distance_short pixels between lines with a multiplier of 1.0, so only the fixed extra
     * applies.
     */
    private TextView createTipText(String msg) {
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(
                R.color.text_color_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources()
                        .getDimensionPixelSize(R.dimen.textsize_normal));
        textView.setLineSpacing(
                getResources().getDimensionPixelSize(
                        R.dimen.edge_distance_short),
                1.0f);
        textView.setText(msg);
        return textView;
    }

    /**
     * Must run before addShareTips, which needs both windowManager and tipLayoutParams. Because
     * the params are not focusable and not touchable, a floating tip never takes the keyboard and
     * never blocks taps on the radio buttons under it.
     */
    private void initTipWindow() {
        int wLayoutWH = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

        tipLayoutParams = new WindowManager.LayoutParams(wLayoutWH, wLayoutWH,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y become plain pixel offsets from the window's top-left
        // corner, which matches the getLocationInWindow values used to place each tip.
        tipLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角

        // 以屏幕左上角为原点
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Filled by requestInfo from the server lists; each stays null when its list is null or empty,
     * and onClick then ignores taps on that picker.
     */
    private String[] waitingDurationNames;
    private String[] liveLengthNames;
    private ComboboxDataVO comboboxData;
    /**
     * Both request objects are reused across confirm taps; the validators write fields into them
     * one at a time before any post.
     */
    private LiveOnlineVO liveOnlineRequest = new LiveOnlineVO();
    private LiveStartConsultVO consultRequest = new LiveStartConsultVO();

    /**
     * Copies the chosen label into the matching text view and, for server-backed pickers, records
     * the level id at the same index. Mode 1 has no break, so after storing waitingDurationId it
     * falls into mode 3 and writes startTimeView. Mode 3 stores nothing, because
     * validateConsultInput reads the valid time back from startTimeView's text. Example: mode 2,
     * index 2 sets liveLengthId to the third live-length item's id and shows currentOptions[2] in
     * timeView.
     */
    private void showSelectedItem(int index) {
        String content = currentOptions[index];
        TextView textView = null;
        switch (pickerMode) {
            case 1:
                waitingDurationId = comboboxData.getWaitingDurationList()
                        .get(index).getLevelId();
            case 3:
                textView = startTimeView;
                break;
            case 2:
                liveLengthId = comboboxData.getLiveLengthList().get(index)
                        .getLevelId();
                textView = timeView;
                break;
            default:
                return;
        }
        // textView is never null here, because the default branch returns before this line.
        textView.setText(content);
    }

    /**
     * Commits the item centred on the wheel once scrolling stops, so the field and stored id track
     * the wheel without an extra confirm button.
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int currentItem = wheelView.getCurrentItem();
            String selectedContent = currentOptions[currentItem];
            showSelectedItem(currentItem);
            stripUnit(selectedContent);
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    };

    /**
     * A null token means no focused window, so the keyboard is left alone.
     */
    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removes any tip still shown first, so only one tip is on screen and addView is never called
     * on a view that is already attached; the new tip then disappears after three seconds.
     */
    private void showShareTip(View view) {
        removeShareTips();
        windowManager.addView(view, tipLayoutParams);
        scheduleTipRemoval();

    }

    /**
     * Set only after the room-id request succeeds and the share starts; enterLiveRoom does nothing
     * until it is true.
     */
    private boolean roomReady = false;

    /**
     * Maps the checked radio button to a share target, defaulting to WeChat when none matches. QQ
     * uses its own call and listener and returns early; its result comes back through
     * onActivityResult, which forwards it to qqListener.
     */
    private void shareLive(LiveShareVO vo) {
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
        switch (shareGroup.getCheckedRadioButtonId()) {
            case R.id.rb_weixin:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.rb_weixin_circle:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.rb_qq:
                // A QQ share never uses the WeChat delayed check, so both flags are reset before
                // handing off.
                sharing = false;
                shareIdle = true;
                getmShareUtil().postShareQQ(this, vo.getTitle(),
                        vo.getContent(), vo.getImgUrl(), vo.getLinkUrl(), qqListener);
                return;
            case R.id.rb_weibo:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }

        // Final copy so the anonymous listener below can compare against the chosen target.
        final SHARE_MEDIA finalShareMedia = shareMedia;

        getmShareUtil().postShare(this, vo.getTitle(), vo.getContent(), vo.getImgUrl(), vo.getLinkUrl(),
                shareMedia,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        // Only a WeChat share marks sharing, so the delayed success check in
                        // onStart never fires for Moments or Weibo.
                        if (finalShareMedia == SHARE_MEDIA.WEIXIN) {
                            sharing = true;
                            shareIdle = false;
                        } else {
                            sharing = false;
                            shareIdle = true;
                        }
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        SocializeConfig.getSocializeConfig()
                                .cleanListeners();
                        // Resetting the flags here stops checkShareSuccessDelayed from showing a
                        // second success message after a real callback.
                        shareIdle = true;
                        sharing = false;
                        // Platforms other than the three below leave the name empty, so the
                        // message shows only the status text.
                        String platformName = "";
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            platformName = "微信";
                        }
                        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            platformName = "微信朋友圈";
                        }
                        if (platform == SHARE_MEDIA.SINA) {
                            platformName = "新浪微博";
                        }

                        // 200 is taken as success. Consultation modes close the screen right away;
                        // live mode stays open so onResume can move into the room through
                        // enterLiveRoom.
                        if (eCode == 200) {
                            Toast.makeText(PublicShareActivity.this, platformName
                                    + "分享成功", Toast.LENGTH_SHORT).show();
                            if (shareType != TYPE_LIVE) {
                                finish();
                            }

                        } else {
                            // 40000 is reported as a cancel; every other code is reported as a
                            // failure.
                            if (eCode == 40000) {
                                Toast.makeText(PublicShareActivity.this,
                                        platformName + "取消分享", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(PublicShareActivity.this,
                                        platformName + "分享失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                });
    }

    /**
     * Builds each edit field's rectangle in window coordinates (Down = bottom-left, Up =
     * top-right) and returns false when the touch lies inside any of the three. Example: countEdit
     * at (40, 300) sized 600x80 covers touches with 40 < x < 640 and 300 < y < 380.
     */
    private boolean isTouchOutsideInputs(MotionEvent event) {
        int[] count = new int[]{0, 0};
        int[] price = new int[]{0, 0};
        int[] title = new int[]{0, 0};

        countEdit.getLocationInWindow(count);
        int countX = count[0];
        int countY = count[1];
        int countHeight = countEdit.getHeight();
        int countWidth = countEdit.getWidth();
        int countDownX = countX;
        int countDownY = countY + countHeight;
        int countUpX = countX + countWidth;
        int countUpY = countY;

        priceEdit.getLocationInWindow(price);
        int priceX = price[0];
        int priceY = price[1];
        int priceHeight = priceEdit.getHeight();
        int priceWidth = priceEdit.getWidth();
        int priceDownX = priceX;
        int priceDownY = priceY + priceHeight;
        int priceUpX = priceX + priceWidth;
        int priceUpY = priceY;

        titleEdit.getLocationInWindow(title);
        int titleX = title[0];
        int titleY = title[1];
        int titleHeight = titleEdit.getHeight();
        int titleWidth = titleEdit.getWidth();
        int titleDownX = titleX;
        int titleDownY = titleY + titleHeight;
        int titleUpX = titleX + titleWidth;
        int titleUpY = titleY;

        // Only the count, price and title fields count as inputs; a touch anywhere else lets
        // dispatchTouchEvent hide the keyboard.
        if (isInCoordinates(countDownX, countDownY, countUpX, countUpY, event) || isInCoordinates(priceDownX, priceDownY, priceUpX, priceUpY, event) || isInCoordinates(
                titleDownX, titleDownY, titleUpX, titleUpY, event)) {
            return false;
        } else {
            return true;
        }
    }

    // downY is the bottom edge, upY the top edge
    private boolean isInCoordinates(int downX, int downY, int upX, int upY, MotionEvent event) {

        // The comparisons are strict, so a touch exactly on a field's border counts as outside.
        if (event.getX() > downX
                && event.getX() < upX
                && event.getY() > upY
                && event.getY() < downY) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns an empty string for empty input and "0" when neither unit word appears; otherwise it
     * cuts the last two characters, which works because each unit word is two characters long.
     * Examples: "30分钟" gives "30", "1.5小时" gives "1.5".
     */
    private String stripUnit(String source) {
        if (TextUtils.isEmpty(source))
            return "";

        if (!source.contains("分钟") && !source.contains("小时"))
            return "0";

        return source.substring(0, source.length() - 2);
    }

    /**
     * Must run before initPriceHints and the picker handlers, because they all use the views bound
     * here.
     */
    private void initViews() {
        shareGroup = (RadioGroup) findViewById(R.id.rg);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        photoView = (ImageView) findViewById(R.id.iv_p);
        closeView = (ImageView) findViewById(R.id.iv_close);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleEdit = (EditText) findViewById(R.id.et_title);
        priceEdit = (EditText) findViewById(R.id.et_price);
        countEdit = (EditText) findViewById(R.id.et_count);
        confirmButton = (Button) findViewById(R.id.withDrawConfirmButton);
        weixinRadio = (RadioButton) findViewById(R.id.rb_weixin);
        weixinCircleRadio = (RadioButton) findViewById(R.id.rb_weixin_circle);
        weiboRadio = (RadioButton) findViewById(R.id.rb_weibo);
        qqRadio = (RadioButton) findViewById(R.id.rb_qq);

        // The QQ button stays visible only if the returned string contains "1", and both WeChat
        // buttons only if it contains "2". Without WeChat, the selection moves to QQ when QQ is
        // shown and to Weibo otherwise.
        String installQQAndWX = Util.isInstallQQAndWX();
        if(!installQQAndWX.contains("1")){
            qqRadio.setVisibility(View.GONE);
        }
        if(!installQQAndWX.contains("2")){
            weixinRadio.setVisibility(View.GONE);
            weixinCircleRadio.setVisibility(View.GONE);
            if(installQQAndWX.contains("1")){
                // This check happens before the checked-change listener is attached below. If the
                // order were swapped, the listener would run while tipLayoutParams is still null,
                // because initTipWindow runs after initViews.
                shareGroup.check(R.id.rb_qq);
            }else{
                shareGroup.check(R.id.rb_weibo);
            }
        }

        // Enforces a price format while typing. Each setText re-enters onTextChanged and the new
        // text is checked again; setSelection keeps the caret at the end.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String temp = priceEdit.getText().toString();
                if (TextUtils.isEmpty(temp))
                    return;

                int firstZero = temp.indexOf("0");
                int firstDot = temp.indexOf(".");

                // A leading zero must be followed by a dot: "05" becomes "0", while "0.5" is kept.
                if (temp.length() > 1 && firstZero == 0 && firstDot != 1) {
                    temp = temp.substring(0, 1);
                    priceEdit.setText(temp);
                    priceEdit.setSelection(temp.length());
                    return;
                }

                // A dot at index 6 is dropped together with whatever came last.
                if (firstDot == 6) {
                    temp = temp.substring(0, temp.length() - 1);
                    priceEdit.setText(temp);
                    priceEdit.setSelection(temp.length());
                }

                // A leading dot gets a zero in front: ".5" becomes "0.5".
                if (temp.contains(".") && temp.indexOf(".") == 0) {
                    temp = "0" + temp;
                    priceEdit.setText(temp);
                    priceEdit.setSelection(temp.length());
                }

                if (temp.contains(".")) {
                    int dotIndex = temp.indexOf(".");// 获取小数点的位置

                    // Keeps one decimal digit: "12.34" has dotIndex 2, 5 - 2 = 3 > 2, so it
                    // becomes "12.3".
                    if (temp.length() - dotIndex > 2) {// 小数点后最多保留一位
                        temp = temp.substring(0, dotIndex + 2);
                        priceEdit.setText(temp);
                        priceEdit.setSelection(temp.length());
                    }
                }
                // Whole numbers are capped at five digits: typing "123456" gives "12345".
                if (temp.length() >= 6) {
                    if (!temp.contains(".")) {
                        temp = temp.substring(0, temp.length() - 1);
                        priceEdit.setText(temp);
                        priceEdit.setSelection(temp.length());
                    }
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

        // All these clicks are routed to onClick by view id.
        closeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        photoView.setOnClickListener(this);


        // Centres the matching tip above the chosen button: x = button left + half the button
        // width - half the tip width, and y = button top - button height - half the tip height -
        // 10. Example: a 120x90 button at (100, 1500) with a 200x60 tip gives x = 60 and y = 1370.
        shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TextView shareTip = null;
                int[] location = new int[2];
                switch (checkedId) {
                    case R.id.rb_weixin:
                        weixinRadio.getLocationInWindow(location);
                        tipLayoutParams.x = location[0] + weixinRadio.getWidth() / 2
                                - weixinTip.getWidth() / 2;
                        tipLayoutParams.y = location[1] - weixinRadio.getHeight()
                                - weixinTip.getHeight() / 2 - 10;

                        shareTip = weixinTip;
                        break;
                    case R.id.rb_weixin_circle:
                        weixinCircleRadio.getLocationInWindow(location);
                        tipLayoutParams.x = location[0]
                                + weixinCircleRadio.getWidth() / 2
                                - weixinCircleTip.getWidth() / 2;
                        tipLayoutParams.y = location[1]
                                - weixinCircleRadio.getHeight()
                                - weixinCircleTip.getHeight() / 2 - 10;
                        shareTip = weixinCircleTip;
                        break;
                    case R.id.rb_qq:
                        qqRadio.getLocationInWindow(location);
                        tipLayoutParams.x = location[0]
                                + qqRadio.getWidth() / 2
                                - qqTip.getWidth() / 2;
                        tipLayoutParams.y = location[1]
                                - qqRadio.getHeight()
                                - qqTip.getHeight() / 2 - 10;
                        shareTip = qqTip;
                        break;
                    case R.id.rb_weibo:
                        weiboRadio.getLocationInWindow(location);
                        tipLayoutParams.x = location[0]
                                + weiboRadio.getWidth() / 2
                                - weiboTip.getWidth() / 2;
                        tipLayoutParams.y = location[1]
                                - weiboRadio.getHeight()
                                - weiboTip.getHeight() / 2 - 10;
                        shareTip = weiboTip;
                        break;
                    default:
                        // Any other id shows no tip.
                        return;
                }
                showShareTip(shareTip);
            }
        });
    }

    /**
     * Builds a new non-cyclic wheel and popup for currentOptions on every call and applies the
     * initial item at once through showSelectedItem, so the field is filled even if the user never
     * scrolls. Callers must follow it with showPopup. Example: the consultation picker opens at
     * index 3, which shows "2.0小时".
     */
    private void showWheelPopup(int currentItem) {
        LinearLayout ll = new LinearLayout(this);
        ll.setPadding(0,
                getResources().getDimensionPixelSize(
                        R.dimen.edge_distance_longer), 0,
                getResources().getDimensionPixelSize(
                        R.dimen.edge_distance_longer));
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        wheelView = new WheelView(this);
        wheelView.setTEXT_SIZE(getResources().getDimensionPixelSize(
                R.dimen.textsize_more));
        wheelView.setVALUE_TEXT_SIZE(getResources().getDimensionPixelSize(
                R.dimen.textsize_more_18sp));
        // 文字颜色
        wheelView.setVALUE_TEXT_COLOR(0xff3fcaca);
        wheelView.setITEMS_TEXT_COLOR(0xffc0c0c0);
        wheelView.setITEM_OFFSET(0);
        ArrayWheelAdapter<String> numericWheelAdapter = new ArrayWheelAdapter<String>(
                currentOptions);

        wheelView.setAdapter(numericWheelAdapter);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(currentItem);
        showSelectedItem(currentItem);
        wheelView.setVisibleItems(5);
        wheelView.addScrollingListener(wheelScrollListener);

        ll.addView(wheelView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is the usual way to let a focusable PopupWindow close on outside
        // touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // A touch that reaches the container itself closes the popup; returning false lets the
        // event continue as normal.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    /**
     * Hides the keyboard using the tapped view's window token, then shows the freshly built popup
     * docked at the bottom of that window.
     */
    private void showPopup(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds one white floating share tip on the bubble background; addShareTips creates four of
     * these.
     */
    private TextView createTipView(String tip) {
        TextView share_tip = new TextView(this);
        share_tip.setTextColor(getResources().getColor(R.color.white));
        share_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.textsize_more13));
        share_tip.setBackgroundResource(R.drawable.bg_public_share_window);
        share_tip.setText(tip);
        return share_tip;
    }

    /**
     * 删除可以删除的情况
     */
    private void removeShareTips() {
        // getParent is non-null only while a tip is attached through windowManager. Removing a
        // view that is not attached throws, so each removal is guarded.
        if (weixinTip.getParent() != null)
            windowManager.removeView(weixinTip);
        if (weixinCircleTip.getParent() != null)
            windowManager.removeView(weixinCircleTip);
        if (weiboTip.getParent() != null)
            windowManager.removeView(weiboTip);
        if (qqTip.getParent() != null)
            windowManager.removeView(qqTip);
    }

    /**
     * Cancels any earlier timer so the previous tip's countdown cannot remove the new tip early.
     * The task runs on the timer thread and posts the removal to the UI thread, because window
     * views must only be changed there.
     */
    private void scheduleTipRemoval() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        removeShareTips();
                    }
                });
            }
        };
        timer.schedule(timerTask, 3000);


    }

    /**
     * For consultation modes, switches the button text and hints and builds a title hint from the
     * teacher's level-"1" specialties. It then pre-fills the price saved for the current mode, if
     * one exists.
     */
    private void initPriceHints() {
        if (shareType != TYPE_LIVE) {
            confirmButton.setText("发起咨询");
            photoView.setVisibility(View.VISIBLE);
            titleEdit.setHint("我最擅长");
            Account account = GlobalCache.getInstance().getAccount();
            if (account != null) {
                TeacherDetail teacherDetail = account.getTeacherDetail();
                if (teacherDetail != null) {
                    CmsTeacherSimpleVO csv = teacherDetail.getCsv();

                    if (csv != null) {
                        List<TeacherGoodVO> list = csv.getList();

                        if (list != null) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("我最擅长");
                            for (int i = 0; i < list.size(); i++) {
                                TeacherGoodVO teacherGoodVO = list.get(i);
                                String good_level = teacherGoodVO.getGood_level();
                                if ("1".equals(good_level)) {
                                    stringBuffer.append(teacherGoodVO.getGood_name()).append(" ");
                                }
                            }

                            // The prefix "我最擅长" is four characters, so a longer buffer means at
                            // least one name was added and the trailing space is cut: names A and
                            // B give "我最擅长A B".
                            if (stringBuffer.length() > 4) {
                                titleEdit.setHint(stringBuffer.substring(0, stringBuffer.length() - 1));
                            } else {
                                titleEdit.setHint(stringBuffer.toString());
                            }
                        }
                    }
                }
            }
            countEdit.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            startTimeView.setHint("有效时长(该链接的有效时长)");
            if (shareType == TYPE_PHONE) {
                rootLayout.setBackgroundResource(R.drawable.bg_publish_phone);
                priceEdit.setHint("预期收益(元/10分钟)");
            } else {
                priceEdit.setHint("咨询价格(元/次)");
                rootLayout.setBackgroundResource(R.drawable.bg_publish_ask);
            }
        }
        // Each mode keeps its own saved price under the account object's string form plus a
        // suffix; an empty value leaves the field blank. setText also runs the price watcher on
        // the saved value.
        if (GlobalCache.getInstance().getAccount() != null) {
            String price = null;
            if (shareType == TYPE_ASK) {
                price = UtilSharedPreference
                        .getStringValue(
                                PublicShareActivity.this,
                                GlobalCache.getInstance().getAccount()
                                        + "default_ask_price");
                if (TextUtils.isEmpty(price))
                    return;
            } else if (shareType == TYPE_PHONE) {
                price = UtilSharedPreference
                        .getStringValue(
                                PublicShareActivity.this,
                                GlobalCache.getInstance().getAccount()
                                        + "default_phone_price");
                if (TextUtils.isEmpty(price))
                    return;
            } else {
                //拿视频价格
                price = UtilSharedPreference
                        .getStringValue(
                                PublicShareActivity.this,
                                GlobalCache.getInstance().getAccount()
                                        + "default_live_price");
                if (TextUtils.isEmpty(price))
                    return;
            }
            priceEdit.setText(price);
        }
    }

    /**
     * Posts the liveOnlineRequest filled by validateLiveInput. On success it keeps the returned
     * share data, starts the share and marks the room ready. A null result leaves roomReady false,
     * so the screen never leaves for the room.
     */
    private void requestRoomId() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineRequest);
        HttpUtils_2.httpPost(this,
                "api/live/get/roomid", request,
                new BaseRequestCallback() {
                    @Override
                    public void onError(int errorNo, String errorInfo) {
                        super.onError(errorNo, errorInfo);
                    }

                    @Override
                    public void onFinshed(int status, Object out) {
                        super.onFinshed(status, out);
                        // The progress dialog is closed in onFinshed, which covers both the
                        // success and error outcomes.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int status, Object out) {
                        if (out == null) {
                            return;
                        }

                        shareVO = (LiveShareVO) out;

                        shareLive(shareVO);
                        // Set after the share has started; when the user returns from the share
                        // app, onResume calls enterLiveRoom, which then opens the room and closes
                        // this screen.
                        roomReady = true;

                    }// onSuccess
                });
    }

    /**
     * Live mode only, and only after the room request succeeded. A room id that is empty or not
     * all digits keeps the user on this screen.
     */
    private void enterLiveRoom() {
        if (shareType != TYPE_LIVE)
            return;

        if (shareVO != null && roomReady) {
            String roomId = shareVO.getRoomId();
            if (TextUtils.isEmpty(roomId))
                return;

            if (!TextUtils.isDigitsOnly(roomId))
                return;

            LiveUtil.creaLive(PublicShareActivity.this, roomId, liveOnlineRequest);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down with some view holding focus is checked; the event is always passed
        // on afterwards, so normal touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (v != null && isTouchOutsideInputs(ev))
                hideKeyboard(v.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_view);
        // Mode must be known before initViews and initPriceHints, which both branch on shareType.
        shareType = getIntent().getIntExtra(START_TYPE, TYPE_LIVE);
        initViews();
        initPriceHints();
        // initTipWindow has to run before addShareTips, which uses windowManager and
        // tipLayoutParams.
        initTipWindow();

        addShareTips();
        // Only live mode needs server picker options; requestInfo closes the screen if that
        // request fails.
        if (shareType == TYPE_LIVE) {
            showProgressDialog();
            requestInfo();
        }
    }

    /**
     * Each tip view is added once and removed right away, so all four start detached and
     * removeShareTips can test getParent() on them.
     */
    private void addShareTips() {
        weixinTip = createTipView("微信分享已开");
        weixinCircleTip = createTipView("朋友圈分享已开");
        weiboTip = createTipView("微博分享已开");
        qqTip = createTipView("qq分享已开");
        windowManager.addView(weixinTip, tipLayoutParams);
        windowManager.addView(weixinCircleTip, tipLayoutParams);
        windowManager.addView(weiboTip, tipLayoutParams);
        windowManager.addView(qqTip, tipLayoutParams);
        windowManager.removeView(weixinTip);
        windowManager.removeView(weixinCircleTip);
        windowManager.removeView(weiboTip);
        windowManager.removeView(qqTip);
    }

    /**
     * Without a cached account it returns false and shows no message.
     */
    private boolean validateInput() {
        if (GlobalCache.getInstance().getAccount() != null) {
            if (shareType != TYPE_LIVE) {
                return validateConsultInput();
            } else {
                return validateLiveInput();
            }
        }
        return false;
    }

    /**
     * Set only by showSelectedItem for pickers 1 and 2; they stay null until the user opens those
     * pickers, and validateLiveInput rejects them while they are empty.
     */
    private String waitingDurationId;
    private String liveLengthId;

    /**
     * Checks title, price, waiting duration and live length in that order; the first missing one
     * sets the message shown. Fields are written into liveOnlineRequest as each check passes, and
     * the price is saved as the default even when a later check fails.
     */
    private boolean validateLiveInput() {
        String error = "";
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            error = "请输入直播标题";
        } else {
            liveOnlineRequest.setO_title(title);
            String price = priceEdit.getText().toString();
            if (TextUtils.isEmpty(price)) {
                error = "请输入观看直播价格";
            } else {
                // 防止最后一位输入小数点
                if (price.indexOf(".") == price.length() - 1)
                    price = price.substring(0, price.length() - 1);
                if (GlobalCache.getInstance().getAccount() != null) {
                    UtilSharedPreference.saveString(PublicShareActivity.this,
                            GlobalCache.getInstance().getAccount() + "default_live_price", price);
                }
                liveOnlineRequest.setPrice_online(price);
                if (TextUtils.isEmpty(waitingDurationId)) {
                    error = "请选择开始时间";
                } else {
                    liveOnlineRequest.setWaiting_duration(waitingDurationId);
                    if (TextUtils.isEmpty(liveLengthId)) {
                        error = "请填写直播时长";
                    } else {
                        liveOnlineRequest.setLive_length(liveLengthId);
                        liveOnlineRequest.setUser_id(GlobalCache.getInstance()
                                .getAccount().getUserId() + "");
                        return true;
                    }
                }
            }
        }

        Toast.makeText(PublicShareActivity.this, error, Toast.LENGTH_SHORT)
                .show();

        return false;
    }

    /**
     * An empty title falls back to the hint text built in initPriceHints, and more than 25
     * characters is rejected. The price is cleaned and saved per mode, the valid time is taken
     * from startTimeView's text without its two-character unit ("2.0小时" gives "2.0"), and the
     * count must be 1 through 99.
     */
    private boolean validateConsultInput() {
        String error = "";

        String title = titleEdit.getText().toString();

        if (TextUtils.isEmpty(title)) {
            title = titleEdit.getHint().toString();
        } else if (title.length() > 25) {
            error = "擅长最多不能超过25个字";
            Toast.makeText(PublicShareActivity.this, error, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        consultRequest.setTitle(title);

        String price = priceEdit.getText().toString();
        if (TextUtils.isEmpty(price)) {
            error = shareType == TYPE_ASK ? "请输入咨询价格" : "请输入预期收益";
            Toast.makeText(PublicShareActivity.this, error, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            // 防止最后一位输入小数点
            if (price.indexOf(".") == price.length() - 1)
                price = price.substring(0, price.length() - 1);
            if (GlobalCache.getInstance().getAccount() != null) {
                if (shareType == TYPE_ASK) {
                    UtilSharedPreference
                            .saveString(
                                    PublicShareActivity.this,
                                    GlobalCache.getInstance().getAccount()
                                            + "default_ask_price", price);
                } else {
                    UtilSharedPreference
                            .saveString(
                                    PublicShareActivity.this,
                                    GlobalCache.getInstance().getAccount()
                                            + "default_phone_price", price);
                }
            }

        }

        consultRequest.setPrice(price);

        String duration = startTimeView.getText().toString();

        if (TextUtils.isEmpty(duration)) {
            error = "请选择有效时长";
        } else {
            consultRequest.setLong_time(duration.substring(0, duration.length() - 2));
            String count = countEdit.getText().toString();

            if (TextUtils.isEmpty(count)) {
                error = "请填写预约个数";
            } else {
                int consultCount = Integer.parseInt(count);
                if (consultCount <= 0) {
                    error = "咨询个数必须大于0";
                } else if (consultCount > 99) {
                    error = "咨询个数必须小于99";
                } else {
                    consultRequest.setUser_id(GlobalCache.getInstance().getAccount()
                            .getUserId() + "");
                    consultRequest.setNum(count);
                    // Type "2" marks the ask mode and "1" every other consultation mode.
                    consultRequest.setType(shareType == TYPE_ASK ? "2" : "1");
                    // Each share button maps to its own start_from code; with no button checked
                    // the request is still accepted without one.
                    switch (shareGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_weixin:
                            consultRequest.setStart_from("1");
                            break;
                        case R.id.rb_weixin_circle:
                            consultRequest.setStart_from("4");
                            break;
                        case R.id.rb_qq:
                            consultRequest.setStart_from("2");
                            break;
                        case R.id.rb_weibo:
                            consultRequest.setStart_from("3");
                            break;
                        default:
                            return true;
                    }
                    return true;
                }
            }
        }

        Toast.makeText(PublicShareActivity.this, error, Toast.LENGTH_SHORT)
                .show();

        return false;
    }

    /**
     * QQ分享回调
     */
    private IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            shareIdle = true;
            Toast.makeText(PublicShareActivity.this, "QQ分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            shareIdle = true;
            Toast.makeText(PublicShareActivity.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
            if (shareType != TYPE_LIVE) {
                finish();
            }
        }

        @Override
        public void onError(UiError e) {
            shareIdle = true;
            Toast.makeText(PublicShareActivity.this,
                    "QQ分享失败" + e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };
    private LiveShareVO shareVO;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent needs the activity result passed on in order to call qqListener after a QQ
        // share.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Live mode uses the server's waiting durations from index 0; consultation uses the
            // fixed hour list starting at index 3.
            case R.id.tv_start_time:
                if (shareType == TYPE_LIVE) {
                    // This break leaves the whole switch, so showPopup is skipped while there is
                    // no popup to show.
                    if (waitingDurationNames == null)
                        break;
                    currentOptions = waitingDurationNames;
                    pickerMode = 1;
                    showWheelPopup(0);
                } else {
                    pickerMode = 3;
                    currentOptions = hourOptions;
                    showWheelPopup(3);
                }
                showPopup(v);
                break;
            case R.id.tv_time:
                if (liveLengthNames == null)
                    break;
                pickerMode = 2;
                currentOptions = liveLengthNames;
                showWheelPopup(0);
                showPopup(v);
                break;
            case R.id.withDrawConfirmButton:
                // A user who is not logged in is sent to the login screen and nothing is validated
                // or posted.
                if (!LoginManager.getInstance().isLogin()) {
                    Intent intent = new Intent(PublicShareActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Consultation posts the offer directly; live mode first requests a room, and the
                // share starts from that response.
                if (shareType != TYPE_LIVE) {
                    if (validateInput())
                        requestCommitConsult();
                } else {
                    if (validateInput())
                        requestRoomId();
                }
                break;
            case R.id.iv_p:
                showExplainDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog with four question-and-answer blocks; the first has no top margin, and the
     * next three share one params object that has a top margin.
     */
    private void showExplainDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setShowXX(true);
        builder.setTitle("说明");
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(getResources().getDimensionPixelSize(
                R.dimen.edge_distance_long), 0, getResources()
                .getDimensionPixelSize(R.dimen.edge_distance_long),
                getResources()
                        .getDimensionPixelSize(R.dimen.edge_distance_long));
        ll.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView1 = createTipText("Q：我的标题怎么写才吸引人？\n小狮：言简意赅的突出自己的擅长方向。");
        textView1.setLayoutParams(params);

        ll.addView(textView1);

        TextView textView2 = createTipText("Q：我该如何设置\"咨询价格\"？\n小狮：合理的定价有利于吸引更多用户哟~！");

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.edge_distance_normal);

        textView2.setLayoutParams(params);
        ll.addView(textView2);

        TextView textView3 = createTipText("Q：我一次提供几个预约名额比较合适？\n小狮：根据您的空余时间合理安排，建议2-3位/小时。");

        textView3.setLayoutParams(params);
        ll.addView(textView3);

        TextView textView4 = createTipText("Q：我收到的费用为什么比设置的少？\n小狮：平台收取了一定比例的服务费哦~！");

        textView4.setLayoutParams(params);
        ll.addView(textView4);

        builder.setContentView(ll);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one; enterLiveRoom does nothing until a room
        // has been fetched.
        enterLiveRoom();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only a WeChat share that is still unresolved when the activity becomes visible again
        // triggers the delayed check.
        if (!shareIdle && sharing)
            checkShareSuccessDelayed();
    }

    /**
     * Waits one second on a background thread to give a real share callback time to reset the
     * flags. Then, on the UI thread, if the share is still unresolved it reports a WeChat success
     * and closes consultation screens.
     */
    private void checkShareSuccessDelayed() {
        Thread thread = new Thread(new Runnable() {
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
                        if (!shareIdle) {
                            if (sharing) {
                                Toast.makeText(PublicShareActivity.this, "微信分享成功",
                                        Toast.LENGTH_SHORT).show();
                                if (shareType != TYPE_LIVE) {
                                    finish();
                                }
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 48 half-hour steps from 0.5 to 24.0; every entry ends in the two-character unit that
     * validateConsultInput cuts off.
     */
    private final String[] hourOptions = {"0.5小时", "1.0小时", "1.5小时", "2.0小时", "2.5小时",
            "3.0小时", "3.5小时", "4.0小时", "4.5小时", "5.0小时", "5.5小时", "6.0小时",
            "6.5小时", "7.0小时", "7.5小时", "8.0小时", "8.5小时", "9.0小时", "9.5小时",
            "10.0小时", "10.5小时", "11.0小时", "11.5小时", "12.0小时", "12.5小时",
            "13.0小时", "13.5小时", "14.0小时", "14.5小时", "15.0小时", "15.5小时",
            "16.0小时", "16.5小时", "17.0小时", "17.5小时", "18.0小时", "18.5小时",
            "19.0小时", "19.5小时", "20.0小时", "20.5小时", "21.0小时", "21.5小时",
            "22.0小时", "22.5小时", "23.0小时", "23.5小时", "24.0小时",};

    /**
     * Loads the live-mode picker lists and builds name arrays in the same order as comboboxData's
     * lists, so a wheel index maps straight to a level id in showSelectedItem. A failure closes
     * the screen, since live mode cannot be configured without these options.
     */
    public void requestInfo() {
        HttpUtils_2.httpPost(
                this,
                "api/live/commit/live/data",
                ZJsonRequest.getDefault(),
                new BaseRequestCallback() {
                    @Override
                    public void onError(int errorNo, String errorInfo) {
                        dismissProgressDialog();
                        super.onError(errorNo, errorInfo);
                        finish();
                    }

                    @Override
                    public void onSuccess(int status, Object out) {
                        if (out != null) {
                            comboboxData = (ComboboxDataVO) out;
                            List<SearchItemVO> liveLengthList = comboboxData
                                    .getLiveLengthList();
                            if (liveLengthList != null
                                    && liveLengthList.size() > 0) {
                                liveLengthNames = new String[liveLengthList
                                        .size()];
                                for (int i = 0; i < liveLengthList.size(); i++) {
                                    SearchItemVO searchItemVO = liveLengthList
                                            .get(i);
                                    liveLengthNames[i] = searchItemVO
                                            .getSearchName();
                                }

                            }

                            List<SearchItemVO> waitingDurationList = comboboxData
                                    .getWaitingDurationList();
                            if (waitingDurationList != null
                                    && waitingDurationList.size() > 0) {
                                waitingDurationNames = new String[waitingDurationList
                                        .size()];
                                for (int i = 0; i < waitingDurationList.size(); i++) {
                                    SearchItemVO searchItemVO = waitingDurationList
                                            .get(i);
                                    waitingDurationNames[i] = searchItemVO
                                            .getSearchName();
                                }

                            }
                        }
                        dismissProgressDialog();
                    }
                });
    }// requestInfo


    /**
     * Posts the consultRequest built by validateConsultInput and passes the returned share data
     * straight to shareLive; there is no room step, and the share callbacks close the screen on
     * success.
     */
    public void requestCommitConsult() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(consultRequest);
        HttpUtils_2.httpPost(this,
                "api/live/commit/consult", request,
                new BaseRequestCallback() {
                    @Override
                    public void onError(int errorNo, String errorInfo) {
                        dismissProgressDialog();
                        super.onError(errorNo, errorInfo);
                    }

                    @Override
                    public void onSuccess(int status, Object out) {
                        dismissProgressDialog();
                        if (out == null) {
                            return;
                        }

                        LiveShareVO liveShareVO = (LiveShareVO) out;
                        shareLive(liveShareVO);

                    }// onSuccess
                });
    }

}
