/*
 * Represents one analytics event stored in the message table and turned into an encrypted JSON
 * string for upload. setAppInfo copies app and user details and stamps the event time,
 * setEventType and setParam fill the event fields, and aesString joins these with device data read
 * from the SDK at call time. Identity is the database id alone, which the upload code relies on
 * when it removes sent messages.
 */
package com.valravia.hubble.sdk.model;

import android.os.Build;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.utils.AESUtil;
import com.valravia.plugins.database.annotation.Table;
import com.valravia.plugins.model.DBEntity;
import com.google.gson.Gson;

import java.util.HashMap;

@Table(name = "message")
public class Message extends DBEntity {
    /**
     * Shared serializer used by setParam.
     */
    private static Gson gson = new Gson();
    private long mTime; // 毫秒时间戳
    private String mEventType; // 事件key
    private String mCustomParam; // HashMap<String, String>的json字符串
    private String mEnvironment; // 环境

    private String mAppVersion; // 应用版本号
    private String mAppChannel; // 应用渠道
    private String mUseerId; // 用户id
    private String mUserCityId; // 用户城市id
    private String mUserLongitude; // 用户经度
    private String mUserLatitude; // 用户纬度
    private String mUserRole; //用户角色
    private String mDevicePlatform;
    private String mAppType;

    /**
     * 将Message对象转换为string类型, 并进行aes加密
     *
     * @return string类型的数据
     */
    public String aesString() {
        // Device data is read when the string is built, not stored with the message; without
        // system info the device id is empty and the OS reads just Android.
        SystemInfo systemInfo = HubbleStatisticsSDK.getSystemInfo();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        append("event_type", mEventType, builder);
        append("event_time", String.valueOf(mTime), builder);
        // event_attr goes in as raw JSON rather than a quoted string, so a stored map arrives as a
        // nested object.
        append("event_attr", mCustomParam, builder);

        append("device_id", systemInfo != null ? systemInfo.deviceId : null, builder);
        append("device_os", "Android" + (systemInfo != null ? systemInfo.version : ""), builder);
        append("device_platform", mDevicePlatform, builder);
        append("device_model", Build.BRAND + "#" + Build.MODEL, builder);

        append("app_type", mAppType, builder);
        append("app_terminal", "Android", builder);
        append("app_version", mAppVersion, builder);
        append("app_channel", mAppChannel, builder);
        append("app_test", mEnvironment, builder);

        append("user_role", mUserRole, builder);
        append("user_id", mUseerId, builder);
        append("user_city_id", mUserCityId, builder);
        append("user_longitude", mUserLongitude, builder);
        append("user_latitude", mUserLatitude, builder);

        // Removes the comma left by the last append; there is always at least one field before it.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("}");
        // The encrypted result is what batchSend quotes into the upload array.
        return AESUtil.encode("YOUR_AES_KEY_16B", builder.toString());
    }

    /**
     * Writes one key:value pair plus a trailing comma. The value is quoted unless it is the same
     * reference as mCustomParam, which already holds JSON; null becomes an empty string.
     */
    private void append(String key, String value, StringBuilder builder) {
        builder.append("\"" + key + "\"");
        builder.append(":");
        if (value == mCustomParam) {
            builder.append(value == null ? "" : value);
        } else {
            builder.append("\"");
            builder.append(value == null ? "" : value);
            builder.append("\"");
        }
        builder.append(",");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        Message message = (Message) obj;
        // Only the database id is compared, so two event objects with the same id are equal.
        if (this.getId() == message.getId()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived from the id alone, consistent with equals.
        return (int) (this.getId() ^ (this.getId() >>> 32));
    }

    public void setAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            mAppVersion = appInfo.version;
            mAppChannel = appInfo.channel;
            mUseerId = appInfo.userId;
            mUserCityId = appInfo.cityId;
            mUserLongitude = appInfo.longitude;
            mUserLatitude = appInfo.latitude;
            mUserRole = appInfo.userRole;
            mAppType = appInfo.type;
            // The environment's String.valueOf text is what aesString sends as app_test.
            mEnvironment = String.valueOf(appInfo.environment);
            // A missing platform leaves device_platform empty in the output.
            mDevicePlatform = appInfo.devicePlatform != null ? appInfo.devicePlatform.getValue() : null;
        }
        // The time is set on every call, even with null app info, so it marks when the app info
        // was attached.
        mTime = System.currentTimeMillis();
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public void setParam(HashMap<String, String> params) {
        // Null params keep any earlier value; otherwise the map is stored as its JSON text.
        if (params != null) {
            mCustomParam = gson.toJson(params);
        }
    }
}
