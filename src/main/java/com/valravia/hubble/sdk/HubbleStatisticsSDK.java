/*
 * A static entry point for an Android statistics SDK that collects page-lifecycle and custom
 * events, queues them through MessageManager, and checks for app updates. initSDK is
 * reference-counted: the first call captures the application context, builds device info,
 * registers a network listener and flushes stored messages. Later calls only add AppInfo entries,
 * and the teardown in release runs only when the count falls back to zero. Events and lifecycle
 * calls look up AppInfo by key in a shared map, and getDb lazily opens the message database from
 * the stored context. The setters tune batching, network filtering and a periodic TimeTask that
 * other components read through the getters.
 */
package com.valravia.hubble.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.valravia.hubble.sdk.api.ServerAPI;
import com.valravia.hubble.sdk.mananger.MessageManager;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.statistics.ActivityStatistics;
import com.valravia.hubble.sdk.upgrade.AppCheckUpdateCallback;
import com.valravia.hubble.sdk.upgrade.AppUpdateModel;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.valravia.hubble.sdk.utils.TimeTask;
import com.valravia.plugins.database.DbUtils;
import com.valravia.plugins.database.exception.DbException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class HubbleStatisticsSDK {

    /**
     * Key used whenever a caller passes no AppInfo key. initSystemInfo always reads device id
     * overrides from this entry.
     */
    public static final String DEFAULT_TAG = "default_tag";

    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "hubble_db";

    /**
     * Holds the application context captured by the first initSDK, so no Activity is retained. It
     * is null before init and after the final release, which also makes getDb return null.
     */
    private static Context context;
    /**
     * Volatile so the double-checked locking in getDb publishes only a fully configured instance.
     */
    private static volatile DbUtils db;
    private static boolean isInit;
    /**
     * Number of initSDK calls not yet matched by release. Teardown happens only when it reaches
     * zero.
     */
    private static int initCount;
    private static int delayCount = 5;
    private static int reportCount = 5;
    private static TimeTask timeTask;
    /**
     * One AppInfo per caller-chosen key. A repeated key replaces the earlier entry, and the whole
     * map is cleared on final release.
     */
    private static HashMap<String, AppInfo> appInfoMap = new HashMap<>();
    private static SystemInfo systemInfo;

    /**
     * Registered on first init. On every connectivity change that leaves the device connected, it
     * asks MessageManager to send whatever is queued.
     */
    private static NetworkUtil.OnNetworkStateChange onNetworkStateChange =
            new NetworkUtil.OnNetworkStateChange() {
                @Override
                public void onNetworkStateChange() {
                    if (NetworkUtil.isConnected()) {
                        MessageManager.getInstance().sendMessage();
                    }
                }
            };

    /**
     * Maps booleans to the integers the update server uses. true is written as 1 and false as 0.
     * On reading, only 1 gives true, so 0, 2 or -1 all give false, and a non-numeric element
     * throws.
     */
    public static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
        @Override
        public JsonElement serialize(Boolean b, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(b ? 1 : 0);
        }

        @Override
        public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            return jsonElement.getAsInt() == 1;
        }
    }

    /**
     * Posts a form request for an update check and delivers the result on the thread that called
     * this method, through a Handler created here, so that thread needs a Looper. A non-empty
     * saved channel overrides the argument. If the first successful call used "a", a later call
     * with "b" still sends "a".
     */
    public static void checkUpdate(Context context, int appType, String version, String channel, final AppCheckUpdateCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_type", String.valueOf(appType));
        map.put("version", String.valueOf(version));
        final SharePreferenceUtil sp = new SharePreferenceUtil(context, "hubble");
        String oldChannel = sp.getStringValue("channel", "");
        if (!TextUtils.isEmpty(oldChannel)) {
            channel = oldChannel;
        }
        map.put("channel", String.valueOf(channel));
        map.put("platform", "Android");
        BJRequestBody body = BJRequestBody.createWithFormEncode(map);
        String UPDATE_URL = "https://www.tutorsite.example/apk/upgrade";
        BJNetCall call = ServerAPI.getNetRequestManager().newPostCall(UPDATE_URL, body);
        // Created before the async call so that both success and failure are posted back to the
        // caller's thread rather than the network thread.
        final Handler handler = new Handler();
        final String finalChannel = channel;
        call.executeAsync(null, new BJNetCallback() {
            @Override
            public void onResponse(BJResponse response) {
                // Each failure path funnels into onFailure: an HTTP error, a non-object body, a
                // non-zero code field, or any parse exception. The callback therefore gets exactly
                // one result per response.
                if (response.isSuccessful()) {
                    try {
                        String str = response.getResponseString();
                        JsonElement mJson = new JsonParser().parse(str);
                        if (mJson.isJsonObject()) {
                            JsonObject jsonObject = (JsonObject) mJson;
                            int code = jsonObject.get("code").getAsInt();
                            if (code == 0) {
                                // A fresh Gson with the integer-boolean adapter registered for
                                // both the boxed and primitive boolean types, so fields of either
                                // type accept 0/1.
                                final AppUpdateModel model = new GsonBuilder()
                                        .registerTypeAdapter(Boolean.class, new BooleanSerializer())
                                        .registerTypeAdapter(boolean.class, new BooleanSerializer())
                                        .create().fromJson(jsonObject.get("data").getAsJsonObject(), AppUpdateModel.class);
                                // The channel is saved only after a successful code 0 response, so
                                // a failed first request does not pin the channel.
                                sp.putString("channel", finalChannel);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(model);
                                    }
                                });
                            } else {
                                onFailure(new HttpException(code, "Server is error."));
                            }
                        } else {
                            onFailure(new HttpException(-1, "response is error."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(new HttpException(e));
                    }
                } else {
                    onFailure(new HttpException(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(final HttpException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }
        });
    }

    /**
     * Starts an asynchronous download into the given file. Progress and completion go straight to
     * the caller's callback, with no thread switch.
     */
    public static void downloadApk(String url, File file, BJDownloadCallback callback) {
        ServerAPI.getNetRequestManager().newDownloadCall(url, file).executeAsync(null, callback);
    }

    public static AppInfo getAppInfo(String appInfoKey) {
        return appInfoMap.get(appInfoKey);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Double-checked lazy creation. It returns null when no context has been set yet, and it
     * creates the instance once until release nulls it.
     */
    public static DbUtils getDb() {
        if (db == null) {
            synchronized (HubbleStatisticsSDK.class) {
                if (db == null && context != null) {
                    DbUtils newDb = DbUtils.create(context, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                            // Upgrades run by starting version. Only a version 1 database gets the
                            // four new message columns. Other starting versions fall through with
                            // no schema change, and a failed ALTER is logged, not rethrown.
                            switch (oldVersion) {
                                case 1:
                                    // 新增字段
                                    if (newVersion > 1) {
                                        try {
                                            db.execNonQuery("ALTER TABLE message ADD mUserRole TEXT");
                                            db.execNonQuery("ALTER TABLE message ADD mAppType TEXT");
                                            db.execNonQuery("ALTER TABLE message ADD mDevicePlatform TEXT");
                                            db.execNonQuery("ALTER TABLE message ADD mEnvironment TEXT");
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                    // Configured on the local reference before assigning the field, so a thread
                    // that skips the lock never sees an unconfigured instance.
                    newDb.configAllowTransaction(true);
                    db = newDb;
                }
            }
        }
        return db;
    }

    public static int getDelayCount() {
        return delayCount;
    }

    public static int getReportCount() {
        return reportCount;
    }

    public static SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public static void initSDK(Context context, AppInfo appInfo, ReportMode mode) {
        initSDK(context, DEFAULT_TAG, appInfo, mode);
    }

    public static void initSDK(Context context, String appInfoKey, AppInfo appInfo, ReportMode mode) {
        initSDK(context, appInfoKey, getEnvUrl(appInfo.environment), appInfo, mode);
    }

    /**
     * Each call increments initCount and stores appInfo, using the default tag when the key is
     * empty. Only the first call while uninitialised applies context, url and mode. Later calls'
     * url and mode are ignored, so use setReportMode to change the mode afterwards.
     */
    public static void initSDK(Context context, String appInfoKey, String url, AppInfo appInfo, ReportMode mode) {
        initCount++;
        appInfoMap.put(TextUtils.isEmpty(appInfoKey) ? HubbleStatisticsSDK.DEFAULT_TAG : appInfoKey, appInfo);
        if (!isInited()) {
            Log.e("s_tag", "Hubble initialization!");
            isInit = true;
            HubbleStatisticsSDK.context = context.getApplicationContext();
            // Runs after context is set because initSystemInfo reads it. The device id therefore
            // comes from the default-key AppInfo even when the first init used another key.
            initSystemInfo(HubbleStatisticsSDK.DEFAULT_TAG);
            NetworkUtil.registerNteworkReceiver(onNetworkStateChange);
            MessageManager.getInstance().setUrl(url);
            MessageManager.getInstance().setReportMode(mode);
            // Last step, after url and mode are set, so messages left stored in the database are
            // resent with the new settings.
            MessageManager.getInstance().sendMessageByDatabase();
        }
    }

    /**
     * Builds screen size and OS release only once per init cycle. The device id is refreshed on
     * each call: a non-empty id in the keyed AppInfo wins. Otherwise, below API 23 only, operator
     * name and device id come from TelephonyManager. From API 23 on, both stay unset.
     */
    private static void initSystemInfo(String key) {
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
            WindowManager wm = ((WindowManager) HubbleStatisticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            systemInfo.deviceWidth = String.valueOf(metrics.widthPixels);
            systemInfo.deviceHeight = String.valueOf(metrics.heightPixels);
            systemInfo.version = Build.VERSION.RELEASE;
        }

        AppInfo appInfo = appInfoMap.get(key);

        if (appInfo != null && !TextUtils.isEmpty(appInfo.deviceId)) {
            systemInfo.deviceId = appInfo.deviceId;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                systemInfo.Operator = tm.getNetworkOperatorName();
                systemInfo.deviceId = tm.getDeviceId();
            }
        }
        Logger.d("systemInfo=" + systemInfo);
    }

    /**
     * Pages are identified by simple class name plus identity hash in hex, such as hashCode 255
     * giving "ff", so two open instances of one class are tracked separately. A null page is
     * logged and ignored.
     */
    public static void initiativeReportJumpStatistics(Context activity, String current, String jump, String traceId) {
        if (activity != null) {
            ActivityStatistics.initiativeReport(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()), current, jump, traceId);
        } else {
            Logger.e("context is null!");
        }
    }

    public static void initiativeReportJumpStatistics(Fragment fragment, String current, String jump, String traceId) {
        if (fragment != null) {
            ActivityStatistics.initiativeReport(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), current, jump, traceId);
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static boolean isInited() {
        return isInit;
    }

    public static void onCreate(Context activity, String traceId, boolean isTraceOnly) {
        if (activity != null) {
            ActivityStatistics.onCreate(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()), traceId, isTraceOnly);
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onCreate(Fragment fragment, String traceId, boolean isTraceOnly) {
        if (fragment != null) {
            ActivityStatistics.onCreate(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), traceId, isTraceOnly);
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onDestroy(Context activity) {
        if (activity != null) {
            ActivityStatistics.onDestroy(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onDestroy(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onDestroy(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onEvent(Context context, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(context, HubbleStatisticsSDK.DEFAULT_TAG, eventType, eventId, eventLabel, params);
    }

    /**
     * Argument checks come before the init check, so an empty type or id throws even when
     * uninitialised. A missing init silently drops the event. The caller's map is modified: its
     * class, event_id and event_tag keys are overwritten. An unregistered key attaches a null
     * AppInfo.
     */
    public static void onEvent(Context context, String appInfoKey, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        if (!isInited()) {
            Log.e("HubbleStatisticsSDK", "HubbleSDK no initialization");
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("class", context.getClass().getSimpleName());
        params.put("event_id", eventId);
        // A null or empty label is sent as an empty string, so the event_tag key is always
        // present.
        params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        Message message = new Message();
        message.setAppInfo(HubbleStatisticsSDK.getAppInfo(appInfoKey));
        message.setEventType(eventType);
        message.setParam(params);
        MessageManager.getInstance().addMessage(message);
    }

    public static void onEvent(Fragment fragment, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        onEvent(fragment, HubbleStatisticsSDK.DEFAULT_TAG, eventType, eventId, eventLabel, params);
    }

    /**
     * Same rules as the Context overload, but the class entry is the fragment's class name.
     */
    public static void onEvent(Fragment fragment, String appInfoKey, String eventType, String eventId, String eventLabel, HashMap<String, String> params) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        if (!isInited()) {
            Log.e("HubbleStatisticsSDK", "HubbleSDK no initialization");
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("class", fragment.getClass().getSimpleName());
        params.put("event_id", eventId);
        params.put("event_tag", TextUtils.isEmpty(eventLabel) ? "" : eventLabel);
        Message message = new Message();
        message.setAppInfo(HubbleStatisticsSDK.getAppInfo(appInfoKey));
        message.setEventType(eventType);
        message.setParam(params);
        MessageManager.getInstance().addMessage(message);
    }

    /**
     * Uses the same page key format as onCreate, so ActivityStatistics can match this call to the
     * instance it already tracks.
     */
    public static void onNewIntent(Context activity, String traceId, boolean isTraceOnly) {
        if (activity != null) {
            ActivityStatistics.onNewIntent(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()), traceId, isTraceOnly);
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onPause(Context activity) {
        if (activity != null) {
            ActivityStatistics.onPause(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onPause(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onPause(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onResume(Context activity) {
        if (activity != null) {
            ActivityStatistics.onResume(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onResume(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onResume(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    public static void onStop(Context activity) {
        if (activity != null) {
            ActivityStatistics.onStop(activity.getClass().getSimpleName(), Integer.toHexString(activity.hashCode()));
        } else {
            Logger.e("context is null!");
        }
    }

    public static void onStop(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onStop(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            Logger.e("fragment is null!");
        }
    }

    /**
     * Pair each initSDK with one release. With two inits, the first release leaves the count at 1
     * and changes nothing, and the second tears everything down. Calls made while uninitialised
     * only decrement the counter.
     */
    public static void release() {
        initCount--;
        if (initCount <= 0 && isInit) {
            Log.e("s_tag", "Hubble release!");
            ServerAPI.release();
            ActivityStatistics.release();
            MessageManager.release();
            NetworkUtil.unregisterNetworkReceiver();
            if (timeTask != null) {
                timeTask.stop();
                timeTask = null;
            }
            isInit = false;
            context = null;
            appInfoMap.clear();
            systemInfo = null;
            // The database closes last among the resources so that the managers released above no
            // longer use it. Nulling it makes getDb reopen it on the next init.
            db.close();
            db = null;
            // Reset so that a count which went negative from extra releases starts from zero
            // again.
            initCount = 0;
        }
    }

    public static void setCityId(String cityId) {
        setCityId(cityId, HubbleStatisticsSDK.DEFAULT_TAG);
    }

    /**
     * Mutates the registered AppInfo in place, so messages built after this call carry the new
     * value. Call this after initSDK, because an unknown key or a map cleared by release only logs
     * an error.
     */
    public static void setCityId(String cityId, String appInfoKey) {
        AppInfo appInfo = appInfoMap.get(appInfoKey);
        if (appInfo != null) {
            appInfo.cityId = cityId;
        } else {
            Logger.e("appInfo is null! [" + appInfoKey + "]");
        }
    }

    public static void setDebug(LogLevel level) {
        Logger.setDebug(level);
    }

    /**
     * Stored without validation and read by other components through getDelayCount. The initial
     * value is 5.
     */
    public static void setDelayCount(int delayCount) {
        HubbleStatisticsSDK.delayCount = delayCount;
    }

    public static void setLatitude(String latitude) {
        setLatitude(latitude, HubbleStatisticsSDK.DEFAULT_TAG);
    }

    public static void setLatitude(String latitude, String appInfoKey) {
        AppInfo appInfo = appInfoMap.get(appInfoKey);
        if (appInfo != null) {
            appInfo.latitude = latitude;
        } else {
            Logger.e("appInfo is null! [" + appInfoKey + "]");
        }
    }

    public static void setLongitude(String longitude) {
        setLongitude(longitude, HubbleStatisticsSDK.DEFAULT_TAG);
    }

    public static void setLongitude(String longitude, String appInfoKey) {
        AppInfo appInfo = appInfoMap.get(appInfoKey);
        if (appInfo != null) {
            appInfo.longitude = longitude;
        } else {
            Logger.e("appInfo is null! [" + appInfoKey + "]");
        }
    }

    public static void setMultipleActivity(boolean isSupport) {
        ActivityStatistics.setMultipleActivity(isSupport);
    }

    /**
     * Stored without validation and read through getReportCount. The initial value is 5.
     */
    public static void setReportCount(int reportCount) {
        HubbleStatisticsSDK.reportCount = reportCount;
    }

    public static void setReportMode(ReportMode mode) {
        MessageManager.getInstance().setReportMode(mode);
    }

    /**
     * Takes a bitmask built from the Network constants, such as REPORT_WIFI | REPORT_4G = 12.
     */
    public static void setReportNetwork(int network) {
        NetworkUtil.setNetworkType(network);
    }

    public static void setRestrictNetwork(boolean isRestrictNetwork) {
        NetworkUtil.setRestrictNetwork(isRestrictNetwork);
    }

    /**
     * The interval is static on TimeTask. A running task is stopped and restarted so the new
     * interval applies, while a stopped or absent task is not started here.
     */
    public static void setTimeTaskInterval(int timeTaskInterval) {
        TimeTask.setInterval(timeTaskInterval);
        if (timeTask != null && timeTask.isWorking()) {
            timeTask.stop();
            timeTask.start();
        }
    }

    public static void setUserId(String userId) {
        setUserId(userId, HubbleStatisticsSDK.DEFAULT_TAG);
    }

    public static void setUserId(String userId, String appInfoKey) {
        AppInfo appInfo = appInfoMap.get(appInfoKey);
        if (appInfo != null) {
            appInfo.userId = userId;
        } else {
            Logger.e("appInfo is null! [" + appInfoKey + "]");
        }
    }

    /**
     * Creates the task on first use and reuses it after stopTimeTask. release stops it and drops
     * it, so the next start builds a new one.
     */
    public static void startTimeTask() {
        if (timeTask == null) {
            timeTask = new TimeTask();
        }
        timeTask.start();
    }

    public static void stopTimeTask() {
        if (timeTask != null) {
            timeTask.stop();
        }
    }

    // environment 0 reports to the production endpoint, anything else to the test endpoint
    private static String getEnvUrl(int environment) {
        if (environment == 0) {
            return "https://pb0.tutorsite.example/batch_event.gif";
        } else {
            return "https://test-pb0.tutorsite.example/batch_event.gif";
        }
    }

    /**
     * Bit flags for allowed report networks, combined with OR. REPORT_ALL is 1|2|4|8 = 15.
     */
    public static class Network {

        public static final int REPORT_2G = 1;

        public static final int REPORT_3G = 1 << 1;

        public static final int REPORT_4G = 1 << 2;

        public static final int REPORT_WIFI = 1 << 3;

        public static final int REPORT_ALL = REPORT_2G | REPORT_3G | REPORT_4G | REPORT_WIFI;

    }

}
