/*
 * Covers the circle tab of MainActivity, an H5 page in a WebView, and the JSContacts object the
 * page gets as jscontact. circle switches tabs, waits a fixed 300 ms, and finds the tab's fragment
 * under the tab name used as its tag. The tests then read the loaded URL and call bridge methods
 * directly, checking the intents those calls start.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.TeacherDetailNew2Activity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.jssupport.JSContacts;
import com.bu54.teacher.util.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab's H5 page (user id and token in its URL) and the page's JS bridge "jscontact". */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleFragmentTest extends AppStart {
    @Before
    public void setUp() {
        logOut();
    }

    private WebView circle(MainActivity main) throws Exception {
        main.jumpTo(MainFragment.TabType.FRIEND_CIRCLE);
        // The condition is never true, so this runs the app for the full 300 ms while the tab is
        // built.
        runUntil(() -> false, 300);
        View page = main.getContentFragment().getChildFragmentManager()
                .findFragmentByTag(MainFragment.TabType.FRIEND_CIRCLE.name()).getView();
        return (WebView) page.findViewById(R.id.webview);
    }

    @Test
    public void loadsCirclePageAndBridgeOpensScreens() throws Exception {
        assertTrue(logIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = circle(main);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the teacher id as t_id and ends with the login token as openid.
        assertTrue(url, url.contains("do/ct/i/?t_id=10001&") && url.endsWith("openid=" + GlobalCache.getInstance().getToken()));

        JSContacts js = (JSContacts) shadowOf(web).getJavascriptInterface("jscontact");
        js.startTeacherDetailActivity("10001");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherDetailNew2Activity.class.getName(), detail.getComponent().getClassName());
        // Asking for the logged-in teacher's own id marks the detail screen with myself=true; any
        // other id leaves it false.
        assertTrue(detail.getBooleanExtra("myself", false));
        js.startTeacherDetailActivity("20002");
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("myself", false));

        js.jump("http://h5.example/page", "活动");
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://h5.example/page", h5.getStringExtra(H5MainActivity.FLAG_URL_FILED));

        js.startSquare();
        Intent square = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), square.getComponent().getClassName());
        // startSquare reopens MainActivity with MOVE_FLAG set to the square tab's type.
        assertEquals(MainFragment.TabType.SQUARE.getType(), square.getIntExtra(MainActivity.MOVE_FLAG, 0));
    }

    @Test
    public void loggedOutPageSyncsLoginByToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = circle(main);
        // Logged out, the page is loaded with t_id=0.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("t_id=0&"));
        JSContacts js = (JSContacts) shadowOf(web).getJavascriptInterface("jscontact");
        // An unknown token must leave the app logged out after a 1.5 second wait.
        js.syncLoginState("no-such-token");
        runUntil(() -> false, 1500);
        assertFalse(GlobalCache.getInstance().isLogin());
        // The token is written under the collection's lock because the backend may use that list
        // concurrently; the matching token then logs the app in within 10 seconds.
        synchronized (server.collection("users")) {
            server.collection("users").get(0).getAsJsonObject().addProperty("token", "tok-10001");
        }
        js.syncLoginState("tok-10001");
        assertTrue(runUntil(() -> GlobalCache.getInstance().isLogin(), 10000));
    }
}
