/*
 * Bridges JavaScript in a WebView to native screens: page script calls the annotated methods,
 * which mostly build an Intent from their string arguments and start an activity with the
 * WebView's context, or post view changes to the main thread. The one WebView given to the
 * constructor is the shared state, and many methods cast its context to Activity or BaseActivity,
 * so the view must be hosted in such an activity. Login-gated calls check GlobalCache and open
 * LoginActivity instead. Live-room calls post a JSON request through HttpUtils_2 and act on the
 * LiveOnlineVO result in callbacks that show and dismiss a progress dialog.
 */
package com.bu54.teacher.jssupport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.CertificateBigPicActivity;
import com.bu54.teacher.activity.CertificationMenuActivity;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.ScheduleTabActivity;
import com.bu54.teacher.activity.TeacherDeatailActivity;
import com.bu54.teacher.activity.TeacherDetailNew2Activity;
import com.bu54.teacher.activity.WebBrowseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.PermissionUtils;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.UrlDialog;

/**
 * js java接口<br>
 */
public class JSContacts {
    /**
     * The view this bridge serves; its context starts most activities, and its tag holds the JS
     * function name passed to the login calls.
     */
    public WebView mWebView = null;
    /**
     * Bound to the main looper because JavaScript interface methods run on a WebView background
     * thread, and view changes must be posted to the UI thread.
     */
    public Handler handler;

    /**
     * Should be built with the same WebView it is registered on, as JSHelper.setContacts does, so
     * calls act on the view that made them.
     */
    public JSContacts(WebView webView) {
        mWebView = webView;
        handler = new Handler(Looper.getMainLooper());
    }

    // ----登录----//
    @JavascriptInterface
    public void loginActivity(String js_func_name, String url) {
        // Stores js_func_name as the WebView's tag, replacing any earlier tag, before
        // LoginActivity opens with the url.
        mWebView.setTag(js_func_name);
        openLoginActivity(url);

    }

    @JavascriptInterface
    public void startLoginActivity(String js_func_name) {
        // Same as loginActivity but with no url, so LoginActivity gets no params extra.
        mWebView.setTag(js_func_name);
        openLoginActivity(null);
    }

    /**
     * A non-empty url is passed as the params extra; null or empty adds no extra.
     */
    private void openLoginActivity(String url) {
        Intent intent = new Intent(mWebView.getContext(), LoginActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("params", url);
        }
        mWebView.getContext().startActivity(intent);
    }

    /**
     * 同步登录状态
     *
     * @param token
     */
    @JavascriptInterface
    public void syncLoginState(String token) {
        // Logs in with the page's token only when no local session exists and the token is
        // non-empty, so an existing login is never replaced.
        if (!GlobalCache.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            LoginManager.getInstance().login(token);
        }
    }

    /**
     * 设置WebView的高度并显示
     *
     * @param height
     */
    @JavascriptInterface
    public void setContentHeight(final int height) {
        // The cast to Activity below needs an activity host; any other context makes the call a
        // no-op.
        if (!(mWebView.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mWebView.getContext();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        // Layout and visibility are changed on the main thread through the handler; the height is
        // used as raw pixels, e.g. 600 sets the layout height to 600 px before the view is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.getLayoutParams().height = height;
                mWebView.requestLayout();
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes a null title, which the two-argument form turns into isOneActivity true.
     */
    @JavascriptInterface
    public void jump(String url) {
        jump(url, null);
    }

    @JavascriptInterface
    public void jump(String url, String title) {
        jump(url, title, true);
    }

    /**
     * h5页面的跳转
     *
     * @param url
     * @param title
     * @param isOneActivity 是否唯一的跳转
     */
    @JavascriptInterface
    public void jump(String url, String title, boolean isOneActivity) {
        // The title extra is added only when non-empty; the url and isOneActivity are passed
        // through as given.
        Intent intent = new Intent(mWebView.getContext(), H5MainActivity.class);
        if (!TextUtils.isEmpty(title))
            intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, title);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
        intent.putExtra("isOneActivity", isOneActivity);
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void jumpNoTitle(String url) {
        // Like jump but with no title, isTransparentActionBar set, and no isOneActivity extra.
        Intent intent = new Intent(mWebView.getContext(), H5MainActivity.class);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
        intent.putExtra("isTransparentActionBar", true);
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void closePage() {
        // Finishes whatever Activity hosts the view; from any other context it does nothing.
        if (mWebView.getContext() instanceof Activity) {
            ((Activity) (mWebView.getContext())).finish();
        }
    }

    @JavascriptInterface
    public void chooseFile() {
        // Uses the top active activity, not the WebView's context, and acts only when that is a
        // TeacherDeatailActivity; otherwise the call is dropped.
        BaseActivity activity = Bu54Application.getInstance().getTopActiveActivity();
        if (activity != null && activity instanceof TeacherDeatailActivity) {
            ((TeacherDeatailActivity) activity).choosePic();
        }
    }

    /**
     * 跳转到课表页，未登录时跳转登录页
     */
    @JavascriptInterface
    public void jumpToSchedule(String url) {
        // Logged-in users get the schedule screen with the extended url; others go to
        // LoginActivity and the url is dropped.
        if (GlobalCache.getInstance().isLogin()) {
            Intent intent = new Intent(mWebView.getContext(), ScheduleTabActivity.class);
            StringBuffer buffer = new StringBuffer();
            buffer.append(url);
            if (isH5AddressUrl(url)) {
                buffer.append("&openid=").append(GlobalCache.getInstance().getToken());
            }
            // Always joined with "&", never "?", whatever the url already holds.
            buffer.append("&from_type=").append("teacher");
            intent.putExtra("url", buffer.toString());
            mWebView.getContext().startActivity(intent);
        } else {
            mWebView.getContext().startActivity(new Intent(mWebView.getContext(), LoginActivity.class));
        }
    }

    /**
     * Accepts only http or https urls whose host equals the host of HttpUtils_2.H5_ADDRESS,
     * ignoring case; empty urls and any url containing a backslash are rejected before parsing.
     */
    private static boolean isH5AddressUrl(String url) {
        if (TextUtils.isEmpty(url) || url.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(HttpUtils_2.H5_ADDRESS);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A relative or hostless url parses to a null host, which the null check turns into false.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(base.getHost());
    }

    @JavascriptInterface
    private void showCustomUI(String title, String description, String url, String link) {

    }

    /**
     * 分享，分享后请求开通助学金
     *
     * @param title
     * @param description
     * @param imgUrl
     * @param link
     * @param rewardData
     */
    @JavascriptInterface
    public void share_zhuxuejin(final String title, final String description, final String imgUrl, final String successUrl, final String titleUrl, final String link, String rewardData) {
        // With no successUrl the plain share runs; otherwise a listener loads successUrl into this
        // WebView after a successful share and then posts rewardData to the reward endpoint. Both
        // paths run on the UI thread and cast the context to BaseActivity; imgUrl is not passed to
        // the share call.
        if (TextUtils.isEmpty(successUrl)) {
            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mWebView.getContext()).getmShareUtil().share((Activity) mWebView.getContext(), title, titleUrl, link, description);
                }
            });
        } else {
            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mWebView.getContext()).getmShareUtil().share((Activity) mWebView.getContext(), title, titleUrl, link, description, new Bu54ShareListener() {
                        @Override
                        public void onShareSuccess() {
                            // successUrl is loaded before the reward request is sent; the
                            // request's success only writes a debug log.
                            mWebView.loadUrl(successUrl);
                            //请求，开通助学金
                            ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
                            zJsonRequest.setData(rewardData);
                            // Sent with the application context rather than the WebView's,
                            // carrying rewardData unchanged as the request data.
                            HttpUtils_2.httpPost(Bu54Application.getInstance().getApplicationContext(), "api/user/reward/student/", zJsonRequest, new BaseRequestCallback() {
                                @Override
                                public void onSuccess(int status, Object result) {
                                    Log.d("fbb", "获取助学金成功");
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void shareImage(final String imgUrl, String link) {
    }

    /**
     * 分享
     *
     * @param title
     * @param description
     * @param imgUrl
     * @param link
     */
    @JavascriptInterface
    public void share(final String title, final String description, final String imgUrl, final String successUrl, final String titleUrl, final String link) {
        // Same two paths as share_zhuxuejin minus the reward request; imgUrl is not passed on here
        // either.
        if (TextUtils.isEmpty(successUrl)) {
            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mWebView.getContext()).getmShareUtil().share((Activity) mWebView.getContext(), title, titleUrl, link, description);
                }
            });
        } else {
            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mWebView.getContext()).getmShareUtil().share((Activity) mWebView.getContext(), title
                            , titleUrl, link, description, new Bu54ShareListener() {
                                @Override
                                public void onShareSuccess() {
                                    mWebView.loadUrl(successUrl);
                                }
                            });
                }
            });
        }
    }

    @JavascriptInterface
    public void alertShare(String title, String description, String imgUrl, String link) {
        showCustomUI(title, description, imgUrl, link);
    }


    /**
     * 浏览器中打开指定的url地址
     */
    @JavascriptInterface
    public void openInWebActivity(String url) {
        // url is set as the intent data; any exception from parsing or starting is caught, so the
        // call returns to JavaScript without error.
        try {
            Intent intent = new Intent();
            intent.setClass(mWebView.getContext(), WebBrowseActivity.class);
            intent.setData(Uri.parse(url));
            mWebView.getContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * UrlDialog is started as an activity, with the url as an extra.
     */
    @JavascriptInterface
    public void alertUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(mWebView.getContext(), UrlDialog.class);
        intent.putExtra("url", url);
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public int getVersionCode() {
        // Stays 0 if the package lookup throws, so the page receives 0 in that case.
        int versionCode = 0;
        try {
            PackageInfo info = mWebView.getContext().getPackageManager().getPackageInfo(mWebView.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    @JavascriptInterface
    public void call(String phoneNo) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call;
            // NEW_TASK lets it start from a non-activity context.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWebView.getContext().startActivity(i);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @JavascriptInterface
    public void startTeacherDetailActivity(String teacherId) {
        Intent intent = new Intent(mWebView.getContext(), TeacherDetailNew2Activity.class);
        intent.putExtra("teacherId", teacherId);
        if (GlobalCache.getInstance().isLogin()) {
            Account account = GlobalCache.getInstance().getAccount();
            // myself is set only for a logged-in user whose user id matches teacherId ignoring
            // case, e.g. teacherId "42" with user id 42.
            if (account != null && teacherId.equalsIgnoreCase(account.getUserId() + "")) {
                intent.putExtra("myself", true);
            }
        }
        mWebView.getContext().startActivity(intent);
    }

    /**
     * 调用直播
     */
    @JavascriptInterface
    public void startLivePlayer(String data) {
        // data is the room id sent in the search request.
        playLiveRoom(data);

    }

    /**
     * 按房间号查询直播并播放录播
     */
    private void playLiveRoom(String data) {
        // Logged-out users are sent to LoginActivity and no request is made.
        if (!GlobalCache.getInstance().isLogin()) {
            mWebView.getContext().startActivity(new Intent(mWebView.getContext(), LoginActivity.class));
            return;
        }
        ((BaseActivity) mWebView.getContext()).showProgressDialog(false, false);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        LiveOnlineVO liveVO = new LiveOnlineVO();
        liveVO.setRoom_id(data);
        // The area id is attached only when a current location with a city code is known.
        if (LocationUtil.getCurrentLocation() != null
                && LocationUtil.getCurrentLocation().getCityCode() != null) {
            liveVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        zJsonRequest.setData(liveVO);
        // The result is cast to LiveOnlineVO; onFinshed closes the progress dialog opened above.
        HttpUtils_2.httpPost(mWebView.getContext(), "api/live/search/roomid/room/areaid", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result != null) {
                    LiveOnlineVO liveVOResult = (LiveOnlineVO) result;
                    // The player starts only for status "3" with platform_type "2" or a non-empty
                    // file set; a status "3" result meeting neither returns with no toast, and a
                    // null result or any other status shows the toast.
                    if ("3".equals(liveVOResult.getStatus())) {//直播视频文件有值需要播放视频文件
                        if ("2".equals(liveVOResult.getPlatform_type())
                                || (liveVOResult.getFileSet() != null && liveVOResult.getFileSet().size() > 0))
                            LiveUtil.startLivePlayer(mWebView.getContext(), liveVOResult);
                        return;
                    }
                }
                Toast.makeText(mWebView.getContext(),"录播不存在", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinshed(int statusCode, Object result) {
                ((BaseActivity) mWebView.getContext()).dismissProgressDialog();
            }
        });
    }

    @JavascriptInterface
    public void JoinOrCreateLive(String data, boolean isCreate) {
        // isCreate true checks room timing before publishing; false hands data to LiveUtil to
        // decide whether the user may join.
        if (isCreate) {
            checkLiveRoomEntry(data);
        } else {
            LiveUtil.judgeCanJoinLiveNew((BaseActivity) mWebView.getContext(), data, false);
        }
    }

    /**
     * 请求检查是否能进入直播间
     *
     * @param data
     */
    private void checkLiveRoomEntry(String data) {
        // Returns silently when logged out; unlike playLiveRoom it does not open the login screen.
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        // data is sent unchanged as the request data.
        zJsonRequest.setData(data);
        ((BaseActivity) mWebView.getContext()).showProgressDialog(false, false);
        HttpUtils_2.httpPost(mWebView.getContext(), "api/live/room/info", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onFinshed(int statusCode, Object result) {
                super.onFinshed(statusCode, result);
                ((BaseActivity) mWebView.getContext()).dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result != null) {
                    final LiveOnlineVO liveOnlineVO = (LiveOnlineVO) result;
                    String timeStatus = liveOnlineVO.getTime_status();//创建直播间的时间状态
                    String predictEnterTime = liveOnlineVO.getPredict_enter_time();
                    // A missing predicted time falls back to placeholder text in the dialog
                    // message.
                    if (TextUtils.isEmpty(predictEnterTime)) {
                        predictEnterTime = "预告时间";
                    }
                    // time_status picks the outcome: "1" shows a dialog closable by its button or
                    // an outside tap, "2" opens LivePublishActivity if live permissions pass, "3"
                    // shows a toast; empty or other values do nothing.
                    if (!TextUtils.isEmpty(timeStatus)) {
                        if ("1".equals(timeStatus)) {//1：未到允许进入直播间的时间
                            CustomDialog customDialog = new CustomDialog.Builder(mWebView.getContext())
                                    .setTitle("提示")
                                    .setMessage("您好，允许进入直播间的时间未到，请在" + predictEnterTime + "后再来进入直播间。")
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).create();
                            customDialog.setCanceledOnTouchOutside(true);
                            customDialog.show();
                        } else if ("2".equals(timeStatus)) {//正常
                            // When the permission check fails, nothing is opened here.
                            if (PermissionUtils.checkLivePermission(mWebView.getContext())) {
                                final Intent intent = new Intent(mWebView.getContext(), LivePublishActivity.class);
                                intent.putExtra("liveType", 1);
                                intent.putExtra("yuboData", liveOnlineVO);
                                mWebView.getContext().startActivity(intent);
                            }
                        } else if ("3".equals(timeStatus)) {//迟到
                            ToastUtils.show(mWebView.getContext(), "您好，您迟到了，该直播已被系统取消，学生支付的费用将被退回。");
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openNewH5(String url) {
        // url is appended to H5_ADDRESS, so it is a path relative to it, e.g. "page.html" gives
        // H5_ADDRESS + "page.html"; no native title, and isOneActivity is false.
        Intent intent = new Intent(mWebView.getContext(), H5MainActivity.class);
        intent.putExtra("is_use_title", false);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, HttpUtils_2.H5_ADDRESS + url);
        intent.putExtra("isOneActivity", false);
        mWebView.getContext().startActivity(intent);
    }

    /**
     * 打开认证入口
     */
    @JavascriptInterface
    public void bannerAuthentication() {
        Intent intent = new Intent(mWebView.getContext(), CertificationMenuActivity.class);
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void openNewH5NativeTitle(String url) {
        // Same as openNewH5 except is_use_title is true.
        Intent intent = new Intent(mWebView.getContext(), H5MainActivity.class);
        intent.putExtra("is_use_title", true);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, HttpUtils_2.H5_ADDRESS + url);
        intent.putExtra("isOneActivity", false);
        mWebView.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void closeH5() {
        // Finishes only when hosted in H5MainActivity, unlike closePage, which finishes any
        // Activity host.
        if (mWebView.getContext() instanceof H5MainActivity) {
            ((H5MainActivity) mWebView.getContext()).finish();
        }
    }

    @JavascriptInterface
    public void startSquare() {
        // CLEAR_TOP brings back an existing MainActivity and finishes activities above it;
        // MOVE_FLAG carries 1 here and 5 in startMyWallet.
        Intent homeIntent = new Intent(mWebView.getContext(), MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra(MainActivity.MOVE_FLAG, 1);
        mWebView.getContext().startActivity(homeIntent);
    }

    @JavascriptInterface
    public void startMyWallet() {
        Intent homeIntent = new Intent(mWebView.getContext(), MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra(MainActivity.MOVE_FLAG, 5);
        mWebView.getContext().startActivity(homeIntent);
    }

    @JavascriptInterface
    public void setVisibility(final boolean visible) {
        // Hides with GONE rather than INVISIBLE, so the view takes no layout space; the change is
        // posted to the main thread.
        if (!(mWebView.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mWebView.getContext();
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void showBigImagesWithDesc(String images, String title, int moveto) {
        // images, title and moveto are passed through unchanged as extras.
        Intent in = new Intent(mWebView.getContext(), CertificateBigPicActivity.class)
                .putExtra("images", images)
                .putExtra("title", title)
                .putExtra("moveto", moveto);
        // Starts a copy of the built intent.
        mWebView.getContext().startActivity(new Intent(in));
    }

    @JavascriptInterface
    public void showH5LeftCloseButton(int show) {
        // show is passed as an int; hosts other than H5MainActivity ignore the call.
        if (mWebView.getContext() instanceof H5MainActivity) {
            ((H5MainActivity) mWebView.getContext()).setActionBarLeftCloseVisiable(show);
        }
    }
}
