package com.bu54.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.fragment.HomePagerFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.views.LiveActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test steps shared by the live rooms' tests. */
public final class LiveJobs {

    private LiveJobs() {
    }

    /** The seed teacher with complete base info and a certified live service (status 3), logged in. */
    public static BackendServer liveTeacher() throws Exception {
        BackendServer server = AppStart.backend();
        synchronized (server.collection("users")) {
            JsonObject detail = server.collection("users").get(0).getAsJsonObject().getAsJsonObject("teacherDetail");
            detail.addProperty("isFull", "1");
            detail.add("liveAuthStatus", new JsonParser().parse("{\"auth_status\":\"3\"}"));
        }
        assertTrue(AppStart.logIn("13800000001", "teach123"));
        // The screen sizes the splash stores (the live room's whiteboard is sized from them).
        android.util.DisplayMetrics m = android.content.res.Resources.getSystem().getDisplayMetrics();
        com.bu54.teacher.util.GlobalCache.getInstance().setScreenWidth(m.widthPixels);
        com.bu54.teacher.util.GlobalCache.getInstance().setScreenHeight(m.heightPixels);
        com.bu54.teacher.util.GlobalCache.getInstance().setScreenAllHeight(m.heightPixels);
        com.bu54.teacher.util.GlobalCache.getInstance().setUiHeightMultiple(m.heightPixels / 1024.0F);
        com.bu54.teacher.util.GlobalCache.getInstance().setUiWidetMultiple(m.widthPixels / 768.0F);
        return server;
    }

    /** After a test: leaves the AV room a live screen entered and clears the in-live flag. */
    public static void leaveLive(BackendServer server) {
        com.tencent.av.sdk.AVContext av = com.bu54.teacher.live.avcontrollers.QavsdkControl.getInstance().getAVContext();
        if (av != null) {
            av.exitRoom();
        }
        com.bu54.teacher.live.model.CurLiveInfo.setIsInLive(false);
        server.stop();
    }

    /** Adds a record to a collection of the backend stand-in. */
    public static JsonObject add(BackendServer server, String collection, String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        synchronized (server.collection(collection)) {
            server.collection(collection).add(o);
        }
        return o;
    }

    /** The stand-in's live whose field has that value (the seed holds another teacher's replay too), or null. */
    public static JsonObject live(BackendServer server, String field, String value) {
        synchronized (server.collection("lives")) {
            for (JsonElement e : server.collection("lives")) {
                if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Runs the looper until the screen starts an activity of that class (others it starts are passed over). */
    public static Intent started(final Activity from, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
                }
                return found[0] != null;
            }
        }, 10000);
        return found[0];
    }

    /** Runs the looper until the condition holds (false after 10 s). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        return AppStart.runUntil(condition, 10000);
    }

    /** Runs the looper for that long. */
    public static void run(long millis) throws Exception {
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    public static HomePagerFragment home(MainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof HomePagerFragment) {
                return (HomePagerFragment) page;
            }
        }
        return null;
    }

    /** Waits until no progress dialog (or other latest dialog) is showing. */
    public static void waitIdle() throws Exception {
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            }
        }, 5000);
    }

    /** Opens the picker behind the view and takes its first item (确定). */
    public static void pick(Activity screen, int viewId) {
        pick(screen, viewId, 0);
    }

    /** Opens the picker behind the view, turns its wheel to that item and takes it (确定). */
    public static void pick(Activity screen, int viewId, int item) {
        screen.findViewById(viewId).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.first(picker, com.bu54.teacher.custom.WheelView.class).setCurrentItem(item);
        picker.findViewWithTag("确定").performClick();
    }

    /** Fills the publish screen with a title, price 10 and the first item of each picker but the start time
     *  (that item of the seed's list), publishes, and takes the intent that brings the screen back from the share. */
    public static Intent publish(Activity screen, String title, int startTime) throws Exception {
        waitIdle();
        ((android.widget.EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((android.widget.EditText) screen.findViewById(R.id.et_price)).setText("10");
        pick(screen, R.id.tv_start_grade);
        pick(screen, R.id.tv_subject);
        pick(screen, R.id.tv_start_time, startTime);
        pick(screen, R.id.tv_time);
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        return started(screen, LivePublishActivity.class);
    }

    /** Publishes a live to start now from the publish screen and, back from the share, enters its host room. */
    public static LiveActivity publishAndEnter(String title) throws Exception {
        ActivityController<LivePublishActivity> c = Robolectric.buildActivity(LivePublishActivity.class).setup();
        c.pause().newIntent(publish(c.get(), title, 0)).resume();
        return Robolectric.buildActivity(LiveActivity.class, started(c.get(), LiveActivity.class)).setup().get();
    }

    /** Ends the host's live with the room's own end button (退出, then 确定) and takes the end summary once it shows. */
    public static Dialog end(LiveActivity host) throws Exception {
        run(600);
        host.findViewById(R.id.btn_back).performClick();
        assertTrue(dialogText("确定结束直播？").length() > 0);
        clickInDialog(host.getString(R.string.sure));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof com.bu54.teacher.custom.LiveAnchorEndDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest dialog, once one with that text shows (empty text: any dialog). */
    public static String dialogText(final String part) throws Exception {
        final String[] text = new String[1];
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                text[0] = d == null || !d.isShowing() ? "" : AppStart.visibleTexts(d.getWindow().getDecorView()).toString();
                return text[0].contains(part);
            }
        }, 10000);
        return text[0];
    }

    /** The texts of every row a list's adapter makes. */
    public static String rows(android.widget.AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            b.append(AppStart.visibleTexts(a.getView(i, null, list))).append('\n');
        }
        return b.toString();
    }

    /** Clicks the view with that text in the latest dialog. */
    public static void clickInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> views = new java.util.ArrayList<View>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) {
            if (text.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }
}
