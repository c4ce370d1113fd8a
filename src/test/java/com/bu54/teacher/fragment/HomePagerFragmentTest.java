package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab of the main screen: online-lesson count, messages, and the login and certification gates. */
@RunWith(RobolectricTestRunner.class)
public class HomePagerFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GlobalCache.getInstance().setAccount(null);
        server = AppStart.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View home(MainActivity main) throws Exception {
        AppStart.runUntil(() -> false, 300);
        return main.getContentFragment().getChildFragmentManager()
                .findFragmentByTag(MainFragment.TabType.HOME.name()).getView();
    }

    @Test
    public void showsCountAndGatesLoggedInTeacher() throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("onlineCount", "12");
        synchronized (server.collection("homeInfo")) {
            server.collection("homeInfo").add(info);
        }
        assertTrue(AppStart.logIn("13800000001", "teach123"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View home = home(main);
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(home).contains("12"), 10000));

        home.findViewById(R.id.iv_index_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // basic info not complete: the course button asks for it first
        home.findViewById(R.id.iv_index_course).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && AppStart.visibleTexts(dialog.getWindow().getDecorView()).toString().contains("小狮发现"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutLiveButtonOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        home.findViewById(R.id.iv_live).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_phone).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
