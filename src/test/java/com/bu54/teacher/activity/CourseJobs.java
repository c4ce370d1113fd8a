package com.bu54.teacher.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the courses/orders jobs (J25-J40): store data, fresh log-in, waiting for texts and toasts. */
public final class CourseJobs {

    private CourseJobs() {
    }

    public static void add(BackendServer server, String coll, String json) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            c.add(new JsonParser().parse(json).getAsJsonObject());
        }
    }

    public static JsonObject item(BackendServer server, String coll, int i) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.get(i).getAsJsonObject();
        }
    }

    public static int size(BackendServer server, String coll) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.size();
        }
    }

    /** Sets a field of the seed teacher's teacherDetail (before logging in). */
    public static void teacher(BackendServer server, String field, String value) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            users.get(0).getAsJsonObject().getAsJsonObject("teacherDetail").addProperty(field, value);
        }
    }

    /** Logs the seed teacher in afresh: the app's singletons outlive a test, so the last test's account is dropped first. */
    public static boolean logIn() throws Exception {
        GlobalCache.getInstance().setAccount(null);
        GlobalCache.getInstance().setToken(null);
        return AppStart.logIn("13800000001", "teach123");
    }

    public static boolean shows(final View view, final String text, long millis) throws Exception {
        return AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.visibleTexts(view).contains(text);
            }
        }, millis);
    }

    public static boolean toast(final String text, long millis) throws Exception {
        return AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, millis);
    }

    public static boolean until(Callable<Boolean> condition) throws Exception {
        return AppStart.runUntil(condition, 10000);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogTexts() {
        Dialog d = dialog();
        return d == null ? "" : String.valueOf(AppStart.visibleTexts(d.getWindow().getDecorView()));
    }

    public static View first(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = first(((ViewGroup) view).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
