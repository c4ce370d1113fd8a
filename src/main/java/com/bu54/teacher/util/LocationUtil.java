/*
 * Keeps the device's last known location, fed by a location SDK client and persisted as JSON in a
 * private SharedPreferences file. initLocation must run first: it configures the client and
 * restores the saved JSON into two BuLocation objects, one kept as the previous location and one
 * updated live. start() begins positioning and launches a timeout thread. The first fix reaches
 * MyLocationListener, which stops the client, fills the live location, saves it and notifies every
 * registered listener. If no fix arrives within 10 seconds, listeners get the restored previous
 * location instead.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bu54.teacher.bean.City;
import com.bu54.teacher.db.CityDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class LocationUtil {
    private static Context mContext;

    /**
     * Updated in place by each fix and handed to listeners; setCurrentLocation replaces it as a
     * whole.
     */
    private static BuLocation mLocation;
    /**
     * Restored from preferences in initLocation and not reassigned anywhere else in this class, so
     * it holds the location saved in an earlier session.
     */
    private static BuLocation mOldLocation;

    private static LocationClient mLocationClient;
    private static MyLocationListener mMyLocationListener;

    /**
     * Copy-on-write, so listeners may be added or removed from any thread, even inside a callback;
     * a dispatch loop already running keeps calling the listeners it started with.
     */
    public static List<LocationListener> mListenerList = new CopyOnWriteArrayList<>();
    private static SharedPreferences sp;
    private static Timer mTimer;
    /**
     * Incremented by each start(); a timeout thread acts only if the value it captured is still
     * the current one.
     */
    private static volatile int mStartCount;

    /**
     * Set by a received fix and cleared by start(); the timeout thread checks it to skip the
     * fallback.
     */
    public static volatile boolean isNewLocal;

    public static void appendLocationListener(LocationListener listener) {
        mListenerList.add(listener);
    }

    public static void removeLocationListener(LocationListener listener) {
        mListenerList.remove(listener);
    }

    public static BuLocation getCurrentLocation() {
        return mLocation;
    }

    public static BuLocation getOldLocation() {
        return mOldLocation;
    }

    /**
     * Needs initLocation to have run, since sp is set there, and a non-null argument. The value is
     * saved synchronously with commit, so the next initLocation restores it.
     */
    public static void setCurrentLocation(BuLocation mLocation) {
        LocationUtil.mLocation = mLocation;
        String loc = LocationUtil.mLocation.toString();
        sp.edit().putString("location_key", loc).commit();
    }


    /**
     * Holds one address and coordinate pair, written to and read from JSON with the same keys, so
     * toString output can be passed back to the constructor. isNew and isCityChanged are not part
     * of the JSON, so a restored location starts with both false.
     */
    public static class BuLocation {
        private String provice;
        private String city;
        private String cityCode;
        private String districe;// 县，缩短称呼
        private String addrStr;// 地址信息
        private double latitude;
        private double longitude;
        private boolean isNew = false;
        private boolean isCityChanged = false;

        /**
         * A null or empty string falls back to a built-in default location. Keys missing from the
         * JSON leave their fields null or 0.0, and a parse error is swallowed, keeping whatever
         * fields were read before it.
         */
        public BuLocation(String json) {
            Log.d("bbb", "init Location: " + json);
             if (TextUtils.isEmpty(json)) {
                    json = "{\"cityCode\":\"110000\",\"longitude\":116.427454,\"latitude\":39.994199,\"districe\":\"朝阳区\",\"addrStr\":\"北京市朝阳区示例路1号\",\"provice\":\"北京市\",\"city\":\"北京市\"}";
            }
            try {
                JSONObject jb = new JSONObject(json);
                if (jb.has("provice"))
                    provice = jb.getString("provice");
                if (jb.has("city"))
                    city = jb.getString("city");
                if (jb.has("cityCode"))
                    cityCode = jb.getString("cityCode");
                if (jb.has("districe"))
                    districe = jb.getString("districe");
                if (jb.has("addrStr"))
                    addrStr = jb.getString("addrStr");
                if (jb.has("latitude"))
                    latitude = jb.getDouble("latitude");
                if (jb.has("longitude"))
                    longitude = jb.getDouble("longitude");
            } catch (Exception e) {
            }
            Log.d("bbb", "toString Location: " + this.toString());
        }

        /**
         * Copies a fix into this object only when the fix carries address data. isCityChanged is
         * set when the new city differs from the old one ignoring case, and it stays set until
         * setCityChanged clears it. isNew marks the data as coming from a live fix.
         */
        public void FillData(BDLocation loc) {
            if (null != loc && !loc.hasAddr()) {
                return;
            }

            String oldCity = this.city;
            String newCity = loc.getCity();
            if (!(newCity.equalsIgnoreCase(oldCity)))
                this.isCityChanged = true;
            this.provice = loc.getProvince();
            this.city = loc.getCity();
            this.cityCode = loc.getCityCode();
            this.districe = loc.getDistrict();
            this.latitude = loc.getLatitude();
            this.longitude = loc.getLongitude();

            this.addrStr = loc.getAddrStr();
            this.isNew = true;
        }

        public String getAddrStr() {
            return addrStr;
        }

        /**
         * Drops a single trailing 市 character; other names, empty strings and null are returned as
         * they are.
         */
        public String getCity() {
            if (!TextUtils.isEmpty(this.city)) {
                if ("市".equalsIgnoreCase(this.city.substring(city.length() - 1))) {
                    return this.city.substring(0, city.length() - 1);
                }
            }
            return this.city;
        }

        /**
         * Strips one trailing suffix, checking 市, then 地区, then 区, so a name ending in 地区 loses
         * both characters. It then returns the areaCode of the first city from CityDbHelper whose
         * areaName contains the stripped name. With no city set, or with no match, the stored
         * cityCode is returned.
         */
        public String getCityCode() {
            if (TextUtils.isEmpty(this.city)) {
                return this.cityCode;
            } else {
                String cityOrginal = "";
                if (this.city.endsWith("市")) {
                    cityOrginal = this.city.substring(0, this.city.lastIndexOf("市"));
                } else if (this.city.endsWith("地区")) {
                    cityOrginal = this.city.substring(0, this.city.lastIndexOf("地区"));
                } else if (this.city.endsWith("区")) {
                    cityOrginal = this.city.substring(0, this.city.lastIndexOf("区"));
                } else {
                    cityOrginal = this.city;
                }
                List<City> citylist = CityDbHelper.getInstance().getAllCitysSortByFristWord();
                for (City city : citylist) {
                    if (city.areaName.contains(cityOrginal)) {
                        return city.areaCode;
                    }
                }
                return this.cityCode;
            }

        }

        public String getDistrice() {
            return districe;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getProvice() {
            return provice;
        }

        public boolean isCityChanged() {
            return isCityChanged;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityChanged(boolean isCityChanged) {
            this.isCityChanged = isCityChanged;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDistrice(String districe) {
            this.districe = districe;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public void setProvice(String provice) {
            this.provice = provice;
        }

        @Override
        public String toString() {
            // Uses the same keys the constructor reads, and returns null if building the JSON
            // fails.
            JSONObject jb = new JSONObject();
            try {
                jb.put("provice", provice);
                jb.put("city", city);
                jb.put("cityCode", cityCode);
                jb.put("districe", districe);
                jb.put("addrStr", addrStr);
                jb.put("latitude", latitude);
                jb.put("longitude", longitude);
            } catch (Exception e) {
                return null;
            }
            return jb.toString();
        }
    }

    /**
     * Declared as an inner, non-static class, so each listener instance needs an enclosing
     * LocationUtil instance. Both a fresh fix and the timeout fallback are delivered through
     * onLocationReceived.
     */
    public abstract class LocationListener {
        public abstract void onLocationReceived(BuLocation location);

        public void onLocationReceivedTimeout(BuLocation location) {

        }
    }

    /**
     * Must run before start, stop or setCurrentLocation, which use the client and preferences
     * created here. The live and previous locations are separate objects built from the same saved
     * string, so filling the live one leaves the previous one intact.
     */
    public static void initLocation(Context context) {
        Log.e("fbb", "initLocation");
        mContext = context;
        mLocationClient = new LocationClient(context);
        mMyLocationListener = new MyLocationListener();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);

        sp = mContext.getSharedPreferences("location", Context.MODE_PRIVATE);

        String loc = sp.getString("location_key", null);
        mOldLocation = new BuLocation(loc);
        mLocation = new BuLocation(loc);
    }

    public static void start() {
        // Watchdog thread: after 10 s it stops the client and sends the saved old location to
        // every listener, unless a fix already arrived or a later start() replaced it.
        // One listener's exception does not stop the others.
        final int token = ++mStartCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                    if (token != mStartCount || isNewLocal) {
                        return;
                    }

                    stop();
                    for (LocationListener listener : mListenerList) {
                        try {
                            listener.onLocationReceived(mOldLocation);
                        } catch (Exception e) {
                        }
                    }
                } catch (InterruptedException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }).start();
        Log.e("fbb", "start Location");
        mLocationClient.start();
        // Cleared here so the new timeout thread waits for a fix from this session rather than
        // seeing a flag left over from an earlier one.
        isNewLocal = false;
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    /**
     * Stops positioning and detaches MyLocationListener; it is called both on the first fix and by
     * the timeout thread.
     */
    public static void stop() {
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
    }

    /**
     * Stopping on the first non-null fix ends the repeated 1000 ms requests configured in
     * initLocation.
     */
    public static class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation loc) {
            // 关闭
            if (null == loc) {
                return;
            }
            stop();
            // Set before notifying, so a timeout thread that wakes now skips its fallback.
            isNewLocal = true;
            mLocation.FillData(loc);
            String locStr = mLocation.toString();
            // Saved before listeners run, so the next initLocation restores this fix even if a
            // listener throws.
            sp.edit().putString("location_key", locStr).commit();
            for (LocationListener listener : mListenerList) {
                try {
                    listener.onLocationReceived(mLocation);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }

}
