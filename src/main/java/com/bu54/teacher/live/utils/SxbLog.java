package com.bu54.teacher.live.utils;

import android.util.Log;

/** Log of the live module: to logcat and to SxbLogImpl's file. */
public class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        SxbLogImpl.write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        SxbLogImpl.write("I", tag, msg);
    }
}
