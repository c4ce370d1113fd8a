package com.bu54.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.player.playerview.PlayerInfoLoader;
import com.bu54.backend.BackendServer;
import com.bu54.teacher.activity.LoadDateActivity;
import com.bu54.teacher.activity.NewCropActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.WeiboLogin;
import com.bu54.teacher.manager.WeixinLogin;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavan.player.playback.dataloader.PBDataLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, as the launcher and the tests use it: the backend stand-in on this machine, the app
 * pointed at it, and the main looper run while the app's worker threads talk to it. A job's test class
 * extends it to run each test against a fresh backend stand-in ({@link #server}), and uses the steps
 * the tests share.
 */
public abstract class AppStart {

    /** The backend stand-in of the running test: started before it, stopped after it. */
    protected BackendServer server;

    @Before
    public void startBackend() throws IOException {
        server = backend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** For a job whose tests all start with the seed's teacher logged in. */
    public abstract static class LoggedIn extends AppStart {
        @Before
        public void logInTeacher() throws Exception {
            assertTrue(logIn());
        }
    }

    /**
     * The setting: the system property bu54.server.host names the server-address URL that the app's
     * start asks; unset, the backend stand-in is started here on loopback from the given seed and also
     * answers the WeChat and Weibo sign-in APIs, the live SDK's replay-info hosts (PBDataLoader) and the VOD
     * play-URL host (PlayerInfoLoader).
     */
    public static BackendServer pointAtBackend(File seed) throws IOException {
        String host = System.getProperty("bu54.server.host");
        BackendServer server = null;
        if (host == null) {
            server = BackendServer.start(seed);
            host = server.serverHostUrl();
            otherHosts(server);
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
        HttpUtils_2.WAP_ADDRESS = server.baseUrl() + "wap/";
        HttpUtils_2.URL_IMAGELOAD = HttpUtils_2.THUMBNAIL_HOST = server.baseUrl().replaceAll("/$", "");
        otherHosts(server);
        return server;
    }

    /** The hosts that the server-address reply doesn't name: CMS, TRS, sign-in APIs, replay info, VOD play URLs. */
    private static void otherHosts(BackendServer server) {
        HttpUtils_2.SERVER_ADDRESS_CMS = server.baseUrl() + "cms-api/";
        HttpUtils_2.SERVER_ADDRESS_TRS = server.baseUrl() + "trs-api/";
        WeixinLogin.API_HOST = WeiboLogin.API_HOST = server.baseUrl();
        Arrays.fill(PBDataLoader.host, server.baseUrl() + "appapi/playback/getPlayInfo");
        Arrays.fill(PBDataLoader.emojiHost, server.baseUrl() + "appapi/playback/getExpressionInfo");
        Arrays.fill(PlayerInfoLoader.host, server.baseUrl() + "vod/video/getPlayUrl");
    }

    /**
     * Logs in through the app's own LoginManager, as the login screen does, and waits for it; an
     * earlier test's login, kept in the GlobalCache singleton, is dropped first.
     */
    public static boolean logIn(String account, String password) throws Exception {
        logOut();
        LoginManager.getInstance().login(account, password);
        return runUntil(() -> GlobalCache.getInstance().isLogin(), 10000);
    }

    /** Logs in the seed's teacher (13800000001 / teach123). */
    public static boolean logIn() throws Exception {
        return logIn("13800000001", "teach123");
    }

    /** Logs in the seed's teacher and waits until the chat stand-in has connected. */
    public static boolean logInWithChat() throws Exception {
        return logIn() && runUntil(() -> EMChatManager.getInstance().isConnected(), 10000);
    }

    /** Drops the login kept in the GlobalCache singleton (it outlives a test method). */
    public static void logOut() {
        GlobalCache.getInstance().setAccount(null);
        GlobalCache.getInstance().setToken(null);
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

    public static boolean until(Callable<Boolean> condition) throws Exception {
        return runUntil(condition, 10000);
    }

    /** Runs the activity until it starts another one, and builds that one as Android would. */
    public static Activity next(final Activity from, long realMillis) throws Exception {
        Intent intent = started(from, realMillis);
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the activity until it starts another one, and takes that one's intent (null if none came). */
    public static Intent started(final Activity from, long realMillis) throws Exception {
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, realMillis);
        return shadowOf(from).getNextStartedActivity();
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

    /** Runs the main looper until the view shows the text. */
    public static boolean shows(final View view, final String text, long millis) throws Exception {
        return runUntil(() -> visibleTexts(view).contains(text), millis);
    }

    /** Runs the main looper until the latest toast reads so. */
    public static boolean toast(final String text, long millis) throws Exception {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), millis);
    }

    public static boolean toast(String text) throws Exception {
        return toast(text, 10000);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest dialog while it shows, else an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : visibleTexts(d.getWindow().getDecorView());
    }

    /** Presses the latest dialog's positive button. */
    public static void confirm() {
        dialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Presses the title bar's right button (the screens' submit / next). */
    public static void submit(Activity a) {
        a.findViewById(R.id.ab_standard_rightlay).performClick();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks once the app's quick-click guard (Util.quickClick: 500 ms, real time) has passed; earlier toasts are forgotten. */
    public static void clickLater(View view) throws InterruptedException {
        Thread.sleep(520);
        ShadowToast.reset();
        view.performClick();
    }

    /** Taps the first visible TextView below root showing that text (or picture with that description): as on a device, a label that takes no clicks hands the tap to its nearest clickable parent. */
    public static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                || root instanceof ImageView && ((ImageView) root).getDrawable() != null && text.equals(String.valueOf(root.getContentDescription()))) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view below view (or view itself) that matches, visible or not. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first TextView below view showing that text. */
    public static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of that class below view (or view itself). */
    public static <T extends View> T first(View view, Class<T> cls) {
        return cls.cast(find(view, cls::isInstance));
    }

    /** The list's rows, without its header and footer views. */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Forgets the activities started so far (Robolectric keeps one queue for the application). */
    public static void forgetStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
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

    /** Answers the album pick and then the crop the activity started, as the phone does, with that picture. */
    public static void pickAndCrop(Activity a, File picture) {
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NewCropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
    }

    /** A 1x1 PNG picture in the app's cache folder. */
    public static File png(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        return f;
    }

    /** Adds an item (JSON text) to a collection of the backend stand-in. */
    public static void add(BackendServer server, String coll, String json) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            c.add(new JsonParser().parse(json).getAsJsonObject());
        }
    }

    /** A copy of the collection's i-th item. */
    public static JsonObject item(BackendServer server, String coll, int i) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.get(i).getAsJsonObject().deepCopy();
        }
    }

    public static int size(BackendServer server, String coll) {
        JsonArray c = server.collection(coll);
        synchronized (c) {
            return c.size();
        }
    }

    /** The user with that account (the backend's own item), or null. */
    public static JsonObject user(BackendServer server, String phone) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            for (JsonElement e : users) {
                if (phone.equals(e.getAsJsonObject().get("useraccount").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Sets fields (JSON object text) on the seed teacher's profile (teacherDetail) in the backend. */
    public static void profile(BackendServer server, String json) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            JsonObject d = users.get(0).getAsJsonObject().getAsJsonObject("teacherDetail");
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
        }
    }

    /** A copy of the seed teacher's profile as the backend holds it. */
    public static JsonObject profile(BackendServer server) {
        JsonArray users = server.collection("users");
        synchronized (users) {
            return users.get(0).getAsJsonObject().getAsJsonObject("teacherDetail").deepCopy();
        }
    }

    /** The seed teacher's certification statuses: online consulting, phone consulting, live. */
    public static void statuses(BackendServer server, String zx, String dh, String live) {
        profile(server, "{zxAuthStatus:{auth_status:'" + zx + "'},dhAuthStatus:{auth_status:'" + dh
                + "'},liveAuthStatus:{auth_status:'" + live + "'}}");
    }

    /** The SMS code the backend stand-in holds for that phone (what the user would read), or null. */
    public static String smsCode(BackendServer server, String phone) {
        JsonArray codes = server.collection("smsCodes");
        synchronized (codes) {
            for (JsonElement e : codes) {
                JsonObject c = e.getAsJsonObject();
                if (phone.equals(c.get("phone").getAsString())) {
                    return c.get("code").getAsString();
                }
            }
        }
        return null;
    }

    /** The page at that address as a web view gets it, or null when it is not served. */
    public static String page(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : null) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the app's start (the launcher's LoadDateActivity) until it opens its next screen: the metadata are stored. */
    public static void startUp() throws Exception {
        Activity start = Robolectric.buildActivity(LoadDateActivity.class).setup().get();
        assertTrue(started(start, 30000) != null);
        shadowOf(start).getNextStartedActivityForResult();
    }
}
