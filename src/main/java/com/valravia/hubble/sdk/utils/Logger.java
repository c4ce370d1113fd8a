/*
 * Wraps android.util.Log with a level filter kept in a static field. Each method writes only when
 * its own level's value is at least DEBUG_LEVEL's, which starts at error and is changed by
 * setDebug. The single-argument overloads log under the default tag.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Log;

import com.valravia.hubble.sdk.model.LogLevel;

public class Logger {
	private static String DEFAULT_TAG = "HubbleStatisticsSDK";
	private static LogLevel DEBUG_LEVEL = LogLevel.error; 

    public static void d(String msg) {
        Logger.d(DEFAULT_TAG, msg);
    }

    /** 仅当日志级别不低于 DEBUG_LEVEL 时输出 */
    public static void d(String tag, String msg) {
        if (LogLevel.debug.getValue() >= DEBUG_LEVEL.getValue()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        Logger.e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LogLevel.error.getValue() >= DEBUG_LEVEL.getValue()) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        Logger.i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LogLevel.info.getValue() >= DEBUG_LEVEL.getValue()) {
            Log.i(tag, msg);
        }
    }
    
    public static void setDebug(LogLevel debugLevel){
    	Logger.DEBUG_LEVEL = debugLevel;
    }
}
