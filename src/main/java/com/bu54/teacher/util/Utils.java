package com.bu54.teacher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.easemob.chat.EMMessage;

import java.util.List;

/** Helpers about the current user, the app's foreground state, chat messages and durations. */
public class Utils {

    /** Whether the id is the logged-in user's own. */
    public static boolean isMyId(String userId) {
        Account account = GlobalCache.getInstance().getAccount();
        return account != null && userId != null && userId.equals(String.valueOf(account.getUserId()));
    }

    /** The consultation id a chat message carries, or null. */
    public static String getAskId(EMMessage message) {
        try {
            return message.getStringAttribute("askId");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppOnForeground() {
        Context context = Bu54Application.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** Class name of the activity the app shows on top, or "" when there is none. */
    public static String getTopActivityName() {
        BaseActivity top = Bu54Application.getInstance().getTopActiveActivity();
        return top == null ? "" : top.getClass().getName();
    }

    public static int dip2px(Context context, int dp) {
        return Util.dip2px(context, dp);
    }

    /** Seconds as "H小时M分钟S秒", leaving out leading zero parts. */
    public static String getTimeLong(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分钟");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /** Draws what the view currently shows into a new bitmap. */
    public static Bitmap convertViewToBitmap(ImageView view) {
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
