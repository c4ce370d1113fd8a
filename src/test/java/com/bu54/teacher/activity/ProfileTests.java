package com.bu54.teacher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the profile and certification tests (J13-J24). */
public final class ProfileTests {

    private ProfileTests() {
    }

    /** Ends a login an earlier test left in the app's singletons, so each test logs in afresh. */
    public static void loggedOut() throws Exception {
        if (com.bu54.teacher.util.GlobalCache.getInstance().isLogin()) {
            com.bu54.teacher.manager.LoginManager.getInstance().logOut();
        }
        if (!AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !com.bu54.teacher.util.GlobalCache.getInstance().isLogin();
            }
        }, 5000)) {
            throw new AssertionError("still logged in");
        }
    }

    /** Sets fields (JSON object text) on the seeded teacher's profile in the backend. */
    public static void profile(BackendServer server, String json) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            JsonObject d = users.get(0).getAsJsonObject().getAsJsonObject("teacherDetail");
            for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The seeded teacher's profile as the backend holds it. */
    public static JsonObject profile(BackendServer server) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            return users.get(0).getAsJsonObject().getAsJsonObject("teacherDetail").deepCopy();
        }
    }

    /** A standard teacher whose services are not yet certified (statuses: online, phone, live). */
    public static void statuses(BackendServer server, String zx, String dh, String live) {
        profile(server, "{zxAuthStatus:{auth_status:'" + zx + "'},dhAuthStatus:{auth_status:'" + dh
                + "'},liveAuthStatus:{auth_status:'" + live + "'}}");
    }

    public static void add(BackendServer server, String coll, String json) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            c.add(new JsonParser().parse(json).getAsJsonObject());
        }
    }

    public static int size(BackendServer server, String coll) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.size();
        }
    }

    public static JsonObject item(BackendServer server, String coll, int i) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.get(i).getAsJsonObject().deepCopy();
        }
    }

    public static boolean shows(final View view, final String text, long millis) throws Exception {
        return AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.visibleTexts(view).contains(text);
            }
        }, millis);
    }

    public static boolean toast(final String text, long millis) throws Exception {
        boolean shown = AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, millis);
        if (!shown) {
            System.err.println("TOAST wanted " + text + ", latest " + ShadowToast.getTextOfLatestToast());
        }
        return shown;
    }

    /** Forgets the activities started so far (Robolectric keeps one queue for the application). */
    public static void forgetStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The texts of the latest dialog, or an empty list without one. */
    public static java.util.List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new java.util.ArrayList<String>() : AppStart.visibleTexts(d.getWindow().getDecorView());
    }

    /** Clicks the first visible TextView below root showing that text. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses the latest CustomDialog's positive button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Opens the row's screen, lets the user act in it, and hands its result back as Android does. */
    public static Activity child(Activity from, int row) {
        forgetStarted(from);
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    public static void back(Activity from, Activity child) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Stores the teacher tags the start keeps from api/start/info. */
    public static void teacherTags(String... names) {
        java.util.List<com.bu54.teacher.db.MetaTeacherTag> tags = new java.util.ArrayList<com.bu54.teacher.db.MetaTeacherTag>();
        for (int i = 0; i < names.length; i++) {
            com.bu54.teacher.db.MetaTeacherTag t = new com.bu54.teacher.db.MetaTeacherTag();
            t.setId(i + 1);
            t.setTag_name(names[i]);
            tags.add(t);
        }
        com.bu54.teacher.db.MetaDbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).insertOrUpdateTeacherTag(tags);
    }
}
