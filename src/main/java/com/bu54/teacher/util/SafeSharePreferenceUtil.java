/*
 * Wraps one SharedPreferences instance, held in a static field, with typed get and save calls.
 * Every call except init and clearDataByKey reads sp directly, so before init they fail with a
 * NullPointerException. Saves use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store for login state, server hosts and cached sizes, kept in its own
 * preferences file. init must run once (the Application does it) before the other calls.
 */
public class SafeSharePreferenceUtil {
    private static final String FILE_NAME = "bu54_safe_prefs";
    private static SharedPreferences sp;

    /**
     * synchronized plus the null check keep the first instance, so repeated calls are cheap; the
     * application context is stored so that no activity is held.
     */
    public static synchronized void init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Calls init itself, so this one works even before the Application has set things up.
     */
    public static void clearDataByKey(Context context, String key) {
        init(context);
        sp.edit().remove(key).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public static void saveFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }
}
