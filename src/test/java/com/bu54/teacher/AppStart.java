package com.bu54.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The start, as the launcher and the tests use it: the backend stand-in on this machine, the app
 * pointed at it, and the main looper run while the app's worker threads talk to it.
 */
public final class AppStart {

    private AppStart() {
    }

    /**
     * The setting: the system property bu54.server.host names the server-address URL that the app's
     * start asks; unset, the backend stand-in is started here on loopback from the given seed.
     */
    public static BackendServer pointAtBackend(File seed) throws IOException {
        String host = System.getProperty("bu54.server.host");
        BackendServer server = null;
        if (host == null) {
            server = BackendServer.start(seed);
            host = server.serverHostUrl();
            HttpUtils_2.SERVER_ADDRESS_CMS = server.baseUrl() + "cms-api/";
            HttpUtils_2.SERVER_ADDRESS_TRS = server.baseUrl() + "trs-api/";
        }
        HttpUtils_2.SERVER_HOST = host;
        return server;
    }

    /**
     * For a job's test: the backend stand-in started from the shipped seed (a test adds its own data
     * through server.collection(name)), with every host of the app pointed at it.
     */
    public static BackendServer backend() throws IOException {
        BackendServer server = BackendServer.start(new File("stubs/com/bu54/backend/seed.json"));
        HttpUtils_2.SERVER_HOST = server.serverHostUrl();
        HttpUtils_2.SERVER_ADDRESS = HttpUtils_2.UPLOAD_IMAGE = server.baseUrl() + "api/";
        HttpUtils_2.SERVER_ADDRESS_CMS = server.baseUrl() + "cms-api/";
        HttpUtils_2.SERVER_ADDRESS_TRS = server.baseUrl() + "trs-api/";
        HttpUtils_2.WAP_ADDRESS = server.baseUrl() + "wap/";
        HttpUtils_2.URL_IMAGELOAD = HttpUtils_2.THUMBNAIL_HOST = server.baseUrl().replaceAll("/$", "");
        return server;
    }

    /**
     * Logs in through the app's own LoginManager, as the login screen does, and waits for it; an
     * earlier test's login, kept in the GlobalCache singleton, is dropped first.
     */
    public static boolean logIn(String account, String password) throws Exception {
        GlobalCache.getInstance().setAccount(null);
        GlobalCache.getInstance().setToken(null);
        LoginManager.getInstance().login(account, password);
        return runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalCache.getInstance().isLogin();
            }
        }, 10000);
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds. */
    public static boolean runUntil(Callable<Boolean> condition, long realMillis) throws Exception {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Runs the activity until it starts another one, and builds that one as Android would. */
    public static Activity next(final Activity from, long realMillis) throws Exception {
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, realMillis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
