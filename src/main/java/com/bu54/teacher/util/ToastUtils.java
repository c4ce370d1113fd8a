/*
 * One shared Toast, built from the application context, is reused so each call replaces the text
 * and duration of the current toast instead of queuing another.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;

public class ToastUtils {

    private static Toast mToast;

    public static void show(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(Bu54Application.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * The context argument is ignored; the application context is used.
     */
    public static void show(Context context, String text) {
        show(text);
    }

    public static void showLong(String text) {
        // Passing null is fine, because showLong never reads its context.
        showLong(null, text);
    }

    public static void showLong(Context context, String text) {

        if (mToast == null) {
            mToast = Toast.makeText(Bu54Application.getInstance().getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }
}
