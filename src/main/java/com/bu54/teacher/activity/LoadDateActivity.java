/*
 * Runs the teacher app's splash screen. It restores and refreshes server addresses, then loads
 * startup metadata and a start-up ad in parallel before moving to the main or introduction screen.
 * onCreate shows a cached splash image, records device metrics, restores saved server URLs and
 * requests fresh ones. The config callback, on success or failure, posts a message whose handler
 * starts auto-login, the ad request and the start-info request. The ad and start-info requests
 * meet through the startInfoReady flag: the second to report posts message 10, which either shows
 * the cached ad with a skip countdown or waits until three seconds from start have passed. The
 * normal routes end in openNextScreen, which picks the next activity from a saved first-run flag
 * and finishes this one.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.db.MetaArea;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.db.MetaSubject_type;
import com.bu54.teacher.db.MetaTeacherLevel;
import com.bu54.teacher.db.MetaTeacherModel;
import com.bu54.teacher.db.MetaTeacherTag;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AdImgVO;
import com.bu54.teacher.net.vo.AdVo;
import com.bu54.teacher.net.vo.AppStartingResponseVO;
import com.bu54.teacher.net.vo.AreaResponse;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.bu54.teacher.net.vo.FamousTeacherTagSVO;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.GradeVO;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.LevelListResponse;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.PayMethodVO;
import com.bu54.teacher.net.vo.SubjectTypeVO;
import com.bu54.teacher.net.vo.TeachModelListResponse;
import com.bu54.teacher.net.vo.TeacherTagVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ConnectionDevice;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.SystemUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-instance state here is touched from network callbacks, download threads, a Timer thread
 * (through countdownHandler) and the main-thread handlers; the join flag, adVo and the timers are
 * the shared pieces.
 */
public class LoadDateActivity extends BaseActivity {
    // Set by whichever of the start-info / ad requests finishes first; the second one then posts message 10
    private boolean startInfoReady;
    /**
     * Set to this activity in onCreate. Callbacks and worker threads use it for preferences, the
     * files directory and intents.
     */
    private Context context;
    /**
     * Splash view. It gets the cached splash bitmap when one decodes and otherwise keeps the image
     * from the layout.
     */
    private ImageView image_load;
    /**
     * Ad view. Only showAdBanner makes it visible, and only after the cached ad image decodes.
     */
    private ImageView imageview_guanggao;
    /**
     * First ad of the latest banner response. It stays null until the ad request returns a
     * non-empty list, and showAdOrOpenNext shows no ad while it is null.
     */
    private AdVo adVo;
    /**
     * Ten-second guard that runs while a new ad image downloads. Its onFinish sets this back to
     * null, so the ad side reports to the join only once.
     */
    private AdCountdownTimer adCountdown;
    /**
     * Hidden in onCreate and not shown again in this class.
     */
    private ProgressBar pb;

    /**
     * Main-thread handler for the startup steps. Message 10 is the join of the ad side and the
     * start-info side. Messages 60000 and 60001 come from the server-config callback on success
     * and on failure; both start the same loading, so startup continues with whatever URLs
     * restoreServerConfig left in place.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // The first side to report sets the flag and the second only posts, so on that
                    // route this check passes.
                    if (startInfoReady) {
                        showAdOrOpenNext();
                    }
                    break;
                case 60000:
                case 60001:
                    loadStartupData();
                    break;
            }
        }
    };

    /**
     * Chooses between showing the ad and going straight on. An ad needs a parsed adVo, a stored
     * ad-image URL and a live network connection; if any is missing, the next screen opens once
     * three seconds have passed since startTime. The method synchronizes on the activity.
     */
    private synchronized void showAdOrOpenNext() {

        String url = SafeSharePreferenceUtil
                .getString("guanggao_image_lastest" , null);
        // The stored URL can belong to an earlier launch's ad, because it is only replaced after a
        // new download succeeds.
        if (adVo != null && !TextUtils.isEmpty(url)
                && NetUtil.isNetConnected(LoadDateActivity.this)) {
            //有网络和广告链接的情况下，显示广告
            showAdBanner();
        } else {
            // Example: if the join completes 1200 ms after startTime, the delay is 1800 ms. Once
            // more than 3000 ms have passed the delay is negative and the Handler runs the
            // Runnable as soon as it can.
            long elapsedTime = System.currentTimeMillis() - startTime;
            //延迟，保证最差的情况下3秒显示完Splash逻辑
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen();
                }
            }, 3000L - elapsedTime);
        }


    }

    /**
     * Set in onCreate after the splash image and the device setup, so the three-second floor
     * counts from that point.
     */
    private long startTime = 0;

    /**
     * Copies each server address found in the config JSON into the matching static field of
     * HttpUtils_2 and persists it under the key that restoreServerConfig reads back. A key missing
     * from the JSON leaves both the field and the stored value unchanged, so a partial response
     * updates only what it carries.
     */
    private void saveServerUrls(JSONObject object) throws JSONException {
        if (object.has("file.upload.img")) {
            HttpUtils_2.UPLOAD_IMAGE = object.get("file.upload.img").toString();
            SafeSharePreferenceUtil.saveString("UPLOAD_IMAGE",
                    object.get("file.upload.img").toString());
        }
        if (object.has("img.host")) {
            HttpUtils_2.URL_IMAGELOAD = object.get("img.host").toString();
            SafeSharePreferenceUtil.saveString("URL_IMAGELOAD",
                    object.get("img.host").toString());
        }
        if (object.has("server.url")) {
            HttpUtils_2.SERVER_ADDRESS = object.get("server.url").toString();
            SafeSharePreferenceUtil.saveString("SERVER_ADDRESS",
                    object.get("server.url").toString());
        }
        if (object.has("wap.host")) {
            HttpUtils_2.WAP_ADDRESS = object.get("wap.host").toString();
            SafeSharePreferenceUtil.saveString("WAP_ADDRESS",
                    object.get("wap.host").toString());
        }
        if (object.has("thumbnail.host")) {
            // The thumbnail and video hosts are persisted under their JSON key names rather than
            // their field names, matching the keys restoreServerConfig reads.
            HttpUtils_2.THUMBNAIL_HOST = object.getString("thumbnail.host");
            SafeSharePreferenceUtil.saveString("thumbnail.host",
                    object.get("thumbnail.host").toString());
        }
        if (object.has("video.host")) {
            HttpUtils_2.H5_ADDRESS = object.getString("video.host");
            SafeSharePreferenceUtil.saveString("video.host",
                    object.get("video.host").toString());
        }

    }


    /**
     * Downloads url into a file named by appending the UTF-8 URL-encoded url directly to the
     * files-directory path. loadCachedSplashImage and showAdBanner rebuild the same path to read
     * the file, so the formula has to match in all three. Returns true only when the copy
     * finishes; any exception, timeouts included, is printed and yields false. The call blocks,
     * and both callers run it on a worker thread.
     */
    private boolean downloadImage(String url) {
        boolean flag = false;
        try {
            String fileNameString = context.getFilesDir().getAbsolutePath()
                    + URLEncoder.encode(url, "utf-8");
            File file = new File(fileNameString);
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            // Connect and read each time out after 30 seconds.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            try {
                OutputStream os = new FileOutputStream(file);
                try {
                    ImageLoader.CopyStream(is, os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
            // Reached only when every step above completed without throwing.
            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }


    /**
     * Caches screen metrics in GlobalCache, connects the device helper and starts location
     * updates. Starting location here matters later: requestGuanggao asks LocationUtil for the
     * current city code.
     */
    private void initDeviceInfo() {
        int width = Util.getScreenWidth(this);
        GlobalCache.getInstance().setScreenWidth(width);
        Bu54Application.getInstance().setScreenWidth(Util.getScreenWidth(this));
        int allHeight = Util.getAllScreenHeight(this);
        GlobalCache.getInstance().setScreenAllHeight(allHeight);
        int screenHeight = Util.getScreenHeights(this);
        GlobalCache.getInstance().setScreenHeight(screenHeight);
        ConnectionDevice.connectDevic(context);
        LocationUtil.start();
        int virtualMenuKeyHeight = Util
                .getVirtualMenuKeyHeight(this);
        GlobalCache.getInstance().setVirtualMenuKeyHeight(
                virtualMenuKeyHeight);
        int statusBarHeight = SystemUtils.getStatusHeight(this);
        GlobalCache.getInstance().setStatusBarHeight(statusBarHeight);

        // Scale factors against 1024 high and 768 wide. A 1536×2048 screen gives 2.0 for both;
        // float division keeps fractions, so an 800-pixel width gives about 1.04.
        float heightMultiple = Util.getScreenHeights(this)
                / 1024.0F;
        GlobalCache.getInstance()
                .setUiHeightMultiple(heightMultiple);
        float widetMultiple = width / 768.0F;
        GlobalCache.getInstance().setUiWidetMultiple(
                widetMultiple);
    }


    /**
     * Posts the clicked ad's id to the click counter on the CMS server. The success callback is
     * empty, so the reply is ignored and the click flow does not wait for it.
     */
    private void reportAdClick(String id) {
        ZJsonRequest requestVo = ZJsonRequest.getDefault();
        requestVo.setData(id);
        HttpUtils_2.httpPost(this, "advertisement/save/adclickrate",
                HttpUtils_2.SERVER_ADDRESS_CMS, requestVo, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int code, Object body) {

                    }
                });

    }


    /**
     * Runs after the config reply through message 60000 or 60001. By then the static server
     * addresses hold their values for this launch, so these requests go to the refreshed or
     * restored hosts.
     */
    private void loadStartupData() {

        loadAdsAndLogin();

        getStartInfo();


    }

    /**
     * Starts the Wi-Fi splash refresh, the ad request and auto-login side by side. Only the ad
     * request takes part in the join with getStartInfo.
     */
    private void loadAdsAndLogin() {

        preloadWifiImage();

        requestGuanggao();

        LoginManager.getInstance().autoLogin(this);


    }

    /**
     * Refreshes the cached splash image for the next launch, on Wi-Fi only. The reply body is the
     * image URL. A worker thread downloads it only when it differs, ignoring case, from the stored
     * URL, and writes the URL only after a completed download.
     */
    private void preloadWifiImage() {
        if (!NetUtil.isWifi(context))
            return;
        HttpUtils_2.httpPost(LoadDateActivity.this,
                "/api/onload/img", ZJsonRequest.getDefault(), new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int code, Object body) {
                        if (body != null) {
                            // The body is cast to String and used as the image URL.
                            final String dataString = (String) body;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SafeSharePreferenceUtil.init(context);
                                    String image = SafeSharePreferenceUtil
                                            .getString("image_lastest", null);
                                    if (TextUtils.isEmpty(image)
                                            || !image
                                            .equalsIgnoreCase(dataString)) {
                                        boolean flag = downloadImage(dataString);
                                        if (flag) {
                                            SafeSharePreferenceUtil.saveString(
                                                    "image_lastest", dataString);
                                        }
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code 3000 clears the stored splash URL, so the next launch's
                        // loadCachedSplashImage finds nothing and keeps the layout's image.
                        if (code == 3000) {
                            SafeSharePreferenceUtil.init(context);
                            SafeSharePreferenceUtil.getString(
                                    "image_lastest", null);
                            SafeSharePreferenceUtil.saveString("image_lastest", null);
                        }
                    }
                });
    }

    /**
     * Shows the splash image that preloadWifiImage downloaded on an earlier launch. decodeFile
     * returns null for a missing or unreadable file, and in that case the layout's image stays.
     */
    private void loadCachedSplashImage() {
        SafeSharePreferenceUtil.init(context);
        String url = SafeSharePreferenceUtil.getString("image_lastest", null);

        if (!TextUtils.isEmpty(url)) {
            File dir = context.getFilesDir();
            try {
                String fileNameString = dir.getAbsolutePath()
                        + URLEncoder.encode(url, "utf-8");
                Log.d("fbb", "loadingImage:"+fileNameString);
                Bitmap resource = null;
                resource = BitmapFactory.decodeFile(fileNameString);
                if (resource != null) {
                    image_load.setImageBitmap(resource);
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Posts an empty JSON object "{}" to SERVER_HOST; serverConfigCallback receives the reply.
     */
    private void fetchServerConfig() {
        JSONObject jsonObject = new JSONObject();
        HttpUtils_2.postAndParse3(this, HttpUtils_2.SERVER_HOST, jsonObject.toString(), serverConfigCallback);
    }


    /**
     * Puts the last saved server addresses back into HttpUtils_2 before the fresh config arrives,
     * so a failed fetch still leaves the previous launch's hosts. Missing or empty entries leave
     * the field's existing value in place.
     */
    private void restoreServerConfig() {
        String cachedUploadImage = SafeSharePreferenceUtil.getString("UPLOAD_IMAGE", null);
        if (!TextUtils.isEmpty(cachedUploadImage)) {
            HttpUtils_2.UPLOAD_IMAGE = cachedUploadImage;
        }
        String cachedUrlImageLoad = SafeSharePreferenceUtil.getString("URL_IMAGELOAD", null);
        if (!TextUtils.isEmpty(cachedUrlImageLoad)) {
            HttpUtils_2.URL_IMAGELOAD = cachedUrlImageLoad;
        }
        String cachedServerAddress = SafeSharePreferenceUtil.getString("SERVER_ADDRESS", null);
        if (!TextUtils.isEmpty(cachedServerAddress)) {
            HttpUtils_2.SERVER_ADDRESS = cachedServerAddress;
        }
        String cachedWapAddress = SafeSharePreferenceUtil.getString("WAP_ADDRESS", null);
        if (!TextUtils.isEmpty(cachedWapAddress)) {
            HttpUtils_2.WAP_ADDRESS = cachedWapAddress;
        }
        String cachedThumbnailHost = SafeSharePreferenceUtil.getString("thumbnail.host", null);
        if (!TextUtils.isEmpty(cachedThumbnailHost)) {
            HttpUtils_2.THUMBNAIL_HOST = cachedThumbnailHost;
        }
        String cachedH5Address = SafeSharePreferenceUtil.getString("video.host", null);
        if (!TextUtils.isEmpty(cachedH5Address)) {
            HttpUtils_2.H5_ADDRESS = cachedH5Address;
        }
    }

    /**
     * Seconds left on the skip button. It counts down 3, 2, 1, 0, and the screen moves on at the
     * tick that shows 0.
     */
    private int seconds = 3;
    /**
     * Skip button showing the countdown; it stays hidden until an ad is shown.
     */
    private TextView view_to;

    /**
     * Shows the cached ad image, wires the ad and skip clicks, and starts the countdown. If the
     * stored file does not decode, the next screen opens at once instead.
     */
    private void showAdBanner() {
        SafeSharePreferenceUtil.init(context);
        String url = SafeSharePreferenceUtil
                .getString("guanggao_image_lastest" , null);
        if (!TextUtils.isEmpty(url)) {
            File dir = context.getFilesDir();
            try {
                String fileNameString = dir.getAbsolutePath()
                        + URLEncoder.encode(url, "utf-8");
                Bitmap resource = BitmapFactory
                        .decodeFile(fileNameString);
                if (resource != null) {
                    imageview_guanggao.setVisibility(View.VISIBLE);
                    imageview_guanggao.setImageBitmap(resource);
                    imageview_guanggao
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // adVo is read at click time. If it is null the click does
                                    // nothing and the countdown keeps running.
                                    if (adVo == null) {
                                        return;
                                    }

                                    // The click is counted before the URL check, so an ad without
                                    // a landing page still reports clicks.
                                    if (!TextUtils.isEmpty(adVo.id)) {
                                        reportAdClick(adVo.id);
                                    }
                                    // Without a landing URL the click only counts; the countdown
                                    // carries on to the next screen.
                                    if (TextUtils.isEmpty(adVo.url)) {
                                        return;
                                    }

                                    // The timer stops before the web page opens, so no further
                                    // ticks are scheduled while it is in front.
                                    cancelSkipTimer();

                                    Intent intent = new Intent(context,
                                            H5MainActivity.class);

                                    intent.putExtra("banner", true);
                                    intent.putExtra(
                                            H5MainActivity.FLAG_RIGTH_BUTTON,
                                            H5MainActivity.SHARE);
                                    intent.putExtra(
                                            H5MainActivity.FLAG_URL_FILED,
                                            adVo.url);

                                    intent.putExtra(
                                            H5MainActivity.FLAG_TITLE_FILED,
                                            adVo.title);

                                    intent.putExtra(
                                            H5MainActivity.FLAG_SHARE_CONTENT,
                                            adVo.remark);

                                    intent.putExtra(H5MainActivity.SHARE_IMAGE_URL, adVo.thumbnail_img);

                                    intent.putExtra("isOneActivity", true);
                                    intent.putExtra("isBanner", true);
                                    // onActivityResult matches request code 1000 and opens the
                                    // next screen when the web page returns.
                                    startActivityForResult(intent, 1000);

                                }
                            });
                    view_to.setVisibility(View.VISIBLE);
                    view_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelSkipTimer();
                            // Drops a tick queued before the timer stopped. If that were the tick
                            // for 0, it would call openNextScreen a second time.
                            countdownHandler.removeMessages(1);
                            openNextScreen();
                        }
                    });
                    startSkipTimer();
                } else {
                    // A stored URL whose file no longer decodes skips the ad.
                    openNextScreen();
                }

            } catch (UnsupportedEncodingException e1) {
                LogUtil.e(e1.getMessage());
            }
        }
    }

    /**
     * Receives the Timer's once-a-second ticks on the main thread. Each tick shows the remaining
     * seconds and then decrements. Trace: ticks at 0, 1, 2 and 3 s show 3, 2, 1 and 0, and the 0
     * tick cancels the timer and opens the next screen, so the ad stays about three seconds.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    view_to.setText("跳过\n" + seconds + " s");
                    if (seconds == 0) {
                        cancelSkipTimer();
                        openNextScreen();
                    }
                    // Runs after the check, so the label always shows the value before it is
                    // decremented.
                    seconds--;
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Created lazily by startSkipTimer and set back to null by cancelSkipTimer.
     */
    private Timer timer;

    /**
     * A daemon timer posts message 1 at once and then every 1000 ms. A cancelled Timer cannot take
     * new tasks, which is why cancelSkipTimer clears the field and this method builds a new timer
     * when it is null.
     */
    private void startSkipTimer() {

        if (timer == null) {
            timer = new Timer(true);
        }

        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               Message msg = new Message();
                               msg.what = 1;
                               countdownHandler.sendMessage(msg);
                           }
                       }, 0,
                1000);
    }

    /**
     * Can be called more than once; later calls find null and do nothing.
     */
    private void cancelSkipTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reached from the three-second delay, the skip button, the countdown's end, an undecodable ad
     * image and the return from the ad page. A saved "isfirst" of "1" leads to MainActivity; any
     * other value, including none, leads to the introduction pager. finish removes the splash from
     * the back stack.
     */
    private void openNextScreen() {
        Intent intent = null;
        if ("1".equals(UtilSharedPreference.getStringValue(context,
                "isfirst"))) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, IntroductionPagerActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Turns the config reply into one of two messages. 60000 follows a 200 reply that parses and
     * whose URLs are saved; 60001 covers any other status or a thrown exception. Both reach
     * loadStartupData on the main thread.
     */
    private IHttpCallback serverConfigCallback = new IHttpCallback() {

        @Override
        public void httpCallback(int statusCode, String result) {
            if (statusCode == 200) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object != null) {
                        saveServerUrls(object);

                        uiHandler.sendEmptyMessage(60000);
                        return;
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Reached for a non-200 status and whenever parsing or saving threw.
            uiHandler.sendEmptyMessage(60001);

        }

    };

    /**
     * Fetches startup metadata and writes it into the local meta database and preferences, then
     * reports its side of the join. The error path, the null-body path and the success path each
     * end by setting startInfoReady or posting 10.
     */
    public void getStartInfo() {
        String url = "api/start/info";
        HttpUtils_2.httpPost(this, url,  ZJsonRequest.getDefault() , new BaseRequestCallback(){
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (startInfoReady) {
                    uiHandler.sendEmptyMessage(10);
                } else {
                    startInfoReady = true;
                }
            }

            @Override
            public void onSuccess(int code, Object o) {
                if (o != null) {
                    AppStartingResponseVO appStartingResponseVO = (AppStartingResponseVO) o;
                    String warn_field_cue = appStartingResponseVO
                            .getWarm_Field_Cue();
                    if (!TextUtils.isEmpty(warn_field_cue)) {
                        UtilSharedPreference.saveString(LoadDateActivity.this,
                                "LIVE_TIP", warn_field_cue);
                    }
                    // Scans for the first item named bjy_video_token and stores its value as
                    // BJG_TOKEN unless it is empty. The loop stops at that item, and all items go
                    // to the settings table below either way.
                    List<ItemVO> itemVos = appStartingResponseVO
                            .getList_itemVo();
                    for (int i = 0; i < itemVos.size(); i++) {
                        ItemVO itemVO = itemVos.get(i);
                        String itemName = itemVO.getItemName();
                        if (itemName.equals("bjy_video_token")) {
                            String itemValue = itemVO.getItemValue();
                            if (!"".equals(itemValue)) {
                                UtilSharedPreference.saveString(
                                        LoadDateActivity.this,
                                        "BJG_TOKEN",
                                        itemValue);
                            }

                            break;
                        }
                    }

                    // Each table write locks the shared MetaDbManager instance, so it does not
                    // interleave with other code that holds the same lock.
                    MetaDbManager manager = MetaDbManager
                            .getInstance(getApplicationContext());
                    synchronized (manager) {
                        manager.insertOrUpdateSetting(itemVos);
                    }

                    List<MetaArea> list = new ArrayList<MetaArea>();
                    List<AreaResponse> list_area = appStartingResponseVO.getList_area();
                    if (list_area != null) {
                        for (AreaResponse areaResponse : list_area) {
                            MetaArea area = new MetaArea();
                            area.setCity(areaResponse.getCity());
                            // The city code is converted with toString and the price rate with
                            // floatValue.
                            area.setCity_code(areaResponse.getCity_code().toString());
                            area.setId(areaResponse.getId());
                            area.setParent_id(areaResponse.getParent_id());
                            area.setPrice_rate(areaResponse.getPrice_rate().floatValue());
                            list.add(area);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateArea(list);
                        }
                    }

                    List<MetaSubject_type> metaSubject_typeList = new ArrayList<MetaSubject_type>();
                    List<SubjectTypeVO> list_subjecttype = appStartingResponseVO.getList_subjecttype();

                    if (list_subjecttype != null) {
                        for (SubjectTypeVO subjectTypeVO : list_subjecttype) {
                            MetaSubject_type subject_type = new MetaSubject_type();
                            // Ids arrive as strings and are parsed here. Integer.parseInt throws
                            // NumberFormatException on a non-numeric id, which leaves this
                            // callback before the join signal at its end.
                            subject_type.setId(Integer.parseInt(subjectTypeVO.getId()));
                            subject_type.setGradetype(subjectTypeVO.getGradetype());
                            subject_type.setInstitutionprice(subjectTypeVO.getInstitutionprice());
                            subject_type.setSubjectcode(subjectTypeVO.getSubjectcode());
                            subject_type.setSubjectdesc(subjectTypeVO.getSubjectdesc());
                            subject_type.setSubjectname(subjectTypeVO.getSubjectname());
                            subject_type.setRemark(subjectTypeVO.getRemark());
                            metaSubject_typeList.add(subject_type);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateSubject_type(metaSubject_typeList);
                        }
                    }
//年级
                    List<GradeVO> list_grade = appStartingResponseVO.getList_grade();
                    List<MetaGrade> metaGradeList = new ArrayList<MetaGrade>();
                    if (list_grade != null) {
                        for (GradeVO gradeVO : list_grade) {
                            MetaGrade metaGrade = new MetaGrade();
                            // Group and rank are parsed from strings the same way as the id.
                            metaGrade.setId(Integer.parseInt(gradeVO.getId()));
                            metaGrade.setGroup(Integer.parseInt(gradeVO.getGroup()));
                            metaGrade.setName(gradeVO.getName());
                            metaGrade.setRank(Integer.parseInt(gradeVO.getRank()));
                            metaGradeList.add(metaGrade);
                        }

                        synchronized (manager) {
                            manager.insertOrUpdateGrade(metaGradeList);
                        }
                    }
//老师等级
                    List<LevelListResponse> list_level = appStartingResponseVO.getList_level();
                    List<MetaTeacherLevel> metaTeacherLevelList = new ArrayList<MetaTeacherLevel>();
                    if (list_level != null) {
                        for (LevelListResponse levelListResponse : list_level) {
                            MetaTeacherLevel metaTeacherLevel = new MetaTeacherLevel();
                            metaTeacherLevel.setId(Integer.parseInt(levelListResponse.getId()));
                            metaTeacherLevel.setLevel_code(levelListResponse.getLevel_code());
                            metaTeacherLevel.setLevel_name(levelListResponse.getLevel_name());
                            metaTeacherLevel.setRemark(levelListResponse.getRemark());
                            metaTeacherLevelList.add(metaTeacherLevel);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateTeacherLevel(metaTeacherLevelList);
                        }
                    }

                    //教学模式
                    List<TeachModelListResponse> list_teachmodel = appStartingResponseVO.getList_teachmodel();
                    List<MetaTeacherModel> metaTeacherModelList = new ArrayList<MetaTeacherModel>();
                    if (list_teachmodel != null) {
                        for (TeachModelListResponse teachModelListResponse : list_teachmodel) {
                            MetaTeacherModel metaTeacherModel = new MetaTeacherModel();
                            metaTeacherModel.setId(teachModelListResponse.getId());
                            metaTeacherModel.setModel(teachModelListResponse.getModel());
                            metaTeacherModelList.add(metaTeacherModel);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateTeacherModel(metaTeacherModelList);
                        }
                    }

                    //老师标签
                    List<TeacherTagVO> list_teachertag = appStartingResponseVO.getList_teachertag();
                    List<MetaTeacherTag> metaTeacherTagList = new ArrayList<MetaTeacherTag>();
                    if (list_teachertag != null) {
                        for (TeacherTagVO teacherTagVO : list_teachertag) {
                            MetaTeacherTag metaTeacherTag = new MetaTeacherTag();
                            metaTeacherTag.setId(Integer.parseInt(teacherTagVO.getId()));
                            metaTeacherTag.setTag_name(teacherTagVO.getTag_name());
                            metaTeacherTagList.add(metaTeacherTag);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateTeacherTag(metaTeacherTagList);
                        }
                    }

                    //老师认证类型
                    List<CertTypeVO> list_certtype = appStartingResponseVO.getList_certtype();

                    if (list_certtype != null) {
                        synchronized (manager) {
                            manager.insertOrUpdateProtectionNew(list_certtype);
                        }
                    }

                    //名师标签
                    List<FamousTeacherTagSVO> list_famousteachertag = appStartingResponseVO.getList_famousteachertag();
                    // Only id, name and type are copied into new objects before storing.
                    List<FamousTeacherTagSVO> metaTeacherFamousTagList = new ArrayList<FamousTeacherTagSVO>();
                    if (list_famousteachertag != null) {
                        for (FamousTeacherTagSVO famousteachertagResponse : list_famousteachertag) {
                            FamousTeacherTagSVO metaTeacherFamousTag = new FamousTeacherTagSVO();
                            metaTeacherFamousTag.setId(famousteachertagResponse.getId());
                            metaTeacherFamousTag.setName(famousteachertagResponse.getName());
                            metaTeacherFamousTag.setType(famousteachertagResponse.getType());
                            metaTeacherFamousTagList.add(metaTeacherFamousTag);
                        }
                        synchronized (manager) {
                            manager.insertOrUpdateTeacherFamousTag(metaTeacherFamousTagList);
                        }
                    }

                    //礼物
                    List<LivePresentVO> list_present = appStartingResponseVO.getList_present();
                    // The write is skipped when the list is null or empty.
                    if (!Util.isNullOrEmpty(list_present)) {
                        synchronized (manager) {
                            manager.insertOrUpdatePresent(list_present);
                        }
                    }

                    // 支付信息
                    List<PayMethodVO> payMethods = appStartingResponseVO
                            .getList_pay();
                    // Type "0" is saved as PAY_TYPE0 and "1" as PAY_TYPE1; other types are
                    // ignored, and a later entry of the same type overwrites an earlier one.
                    if (payMethods != null) {
                        for (int i = 0; i < payMethods.size(); i++) {
                            PayMethodVO payMethod = payMethods.get(i);
                            String type = payMethod.getType();
                            if ("0".equals(type)) {
                                UtilSharedPreference
                                        .saveString(
                                                LoadDateActivity.this,
                                                "PAY_TYPE0",
                                                payMethod.getValue());
                            } else if ("1".equals(type)) {
                                UtilSharedPreference
                                        .saveString(
                                                LoadDateActivity.this,
                                                "PAY_TYPE1",
                                                payMethod.getValue());
                            }
                        }
                    }

                    //商品
                    List<GoodVO> goods = appStartingResponseVO.getList_goodat();
                    // The goods list is stored as article categories.
                    if (goods != null) {
                        synchronized (manager) {
                            manager.insertOrUpdateArticleCategoryMate(goods);
                        }
                    }

                    // Either this callback or the ad side finishes second and posts message 10.
                    // Only then does showAdOrOpenNext run.
                    if (startInfoReady) {
                        uiHandler
                                .sendEmptyMessage(10);
                    } else {
                        startInfoReady = true;
                    }
                    return;
                }

                // A null body still counts as this side's report, so the join is not left waiting
                // for it.
                if (startInfoReady) {
                    uiHandler.sendEmptyMessage(10);
                } else {
                    startInfoReady = true;
                }
            }

        });
    }

    /**
     * Request 1000 is the ad page. Returning from it moves on to the next screen whatever the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            openNextScreen();
        }
    }

    /**
     * Order: views and the cached splash first, then device metrics and startTime, then restored
     * and fresh server addresses. The rest of startup runs only after the config callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        setStatusBarDarkMode(true, this);
        super.onCreate(savedInstanceState);
        context = this;
        GlobalUtils.setContext(getApplicationContext());
        setContentView(R.layout.load_date);
        pb = (ProgressBar) findViewById(R.id.pb);
        image_load = (ImageView) findViewById(R.id.iv_content);
        imageview_guanggao = (ImageView) findViewById(R.id.imageview_guanggao);
        view_to = (TextView) findViewById(R.id.view_to);
        // An alpha of 155 out of 255 makes the skip button's background partly transparent.
        view_to.getBackground().setAlpha(155);
        pb.setVisibility(View.INVISIBLE);
        loadCachedSplashImage();
        initDeviceInfo();
        startTime = System.currentTimeMillis();

        MobclickAgent.setDebugMode(true);


        // Runs before fetchServerConfig so that fetched values, when they arrive, overwrite the
        // restored ones rather than the reverse.
        restoreServerConfig();

        fetchServerConfig();

        // Resets the application-wide flag each time this screen is created.
        Bu54Application.getInstance().setTeacherPlanOpen(false);

    }


    /**
     * Requests start-up ad banners of type "1" and code "c_pad_t_start", using the city code when
     * one is known and "86" otherwise. If the first ad's image differs from the stored one, a
     * worker thread downloads it while a ten-second AdCountdownTimer runs. The ad side then
     * reports through AdCountdownTimer.onFinish, whichever of download or timeout comes first. A
     * cached image, an empty or non-list body, or an error reports at once.
     */
    public void requestGuanggao() {
        AdImgVO adImgVO = new AdImgVO();
        adImgVO.setType("1");
        adImgVO.setCode("c_pad_t_start");
        adImgVO.setArea_id("86");//全国
        if (!TextUtils.isEmpty(LocationUtil.getCurrentLocation().getCityCode())) {
            adImgVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest requestVo = ZJsonRequest.getDefault();
        requestVo.setData(adImgVO);

        HttpUtils_2.httpPost(this,
                "api/teacherindex/banners/",
                requestVo, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int code, Object body) {
                        if (body != null) {
                            if ((body instanceof List) && !((List) body).isEmpty()) {
                                List<AdVo> adVoList = (List<AdVo>) body;
                                // Only the first ad is used. It is kept even when no download is
                                // needed, so the click handler has its id and URL.
                                adVo = adVoList.get(0);

                                SafeSharePreferenceUtil.init(context);
                                String image = SafeSharePreferenceUtil
                                        .getString("guanggao_image_lastest", null);
                                if (TextUtils.isEmpty(image)
                                        || !image
                                        .equalsIgnoreCase(adVo.image_new)) {
                                    // 10000 ms in total with 1000 ms ticks; onTick does nothing,
                                    // so the timer acts only as a timeout.
                                    adCountdown = new AdCountdownTimer(10000,
                                            1000);
                                    adCountdown.start();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The stored URL changes only after a successful
                                            // download; on failure the old value stays.
                                            boolean flag = downloadImage(adVo.image_new);
                                            if (flag) {
                                                SafeSharePreferenceUtil
                                                        .saveString(
                                                                "guanggao_image_lastest",
                                                                adVo.image_new);
                                            }
                                            // Posted to the main thread. If the timeout already
                                            // fired, adCountdown is null and nothing repeats;
                                            // otherwise cancel stops the timer and onFinish is
                                            // called directly to report. Example: a download that
                                            // ends at 4 s reports at 4 s; one still running at 10
                                            // s reports at 10 s, and its later completion does
                                            // nothing.
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (adCountdown != null) {
                                                        adCountdown.cancel();
                                                        adCountdown.onFinish();
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                    // Returns without reporting; the report comes from onFinish.
                                    return;
                                }
                            }

                        }
                        if (startInfoReady) {
                            uiHandler.sendEmptyMessage(10);
                        } else {
                            startInfoReady = true;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (startInfoReady) {
                            uiHandler.sendEmptyMessage(10);
                        } else {
                            startInfoReady = true;
                        }
                    }
                });
    }

    /**
     * Timeout for the ad download. Its onFinish is the ad side's join report and runs either when
     * ten seconds elapse or when the download thread calls it.
     */
    class AdCountdownTimer extends CountDownTimer {

        public AdCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Cleared first so the download thread's posted Runnable skips its own call.
            adCountdown = null;
            if (startInfoReady) {
                uiHandler.sendEmptyMessage(10);
            } else {
                startInfoReady = true;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

}
