/*
 * Tests the home tab of MainActivity, starting each test logged out. home waits a fixed 300 ms and
 * fetches the HOME tab's fragment by its tag. The logged-in test seeds the home info and logs in,
 * then checks the count, the message button and the gate on incomplete basic info. The logged-out
 * test checks that the live and phone buttons both lead to LoginActivity.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.hd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab of the main screen: online-lesson count, messages, and the login and certification gates. */
@RunWith(RobolectricTestRunner.class)
public class HomePagerFragmentTest extends AppStart {
    @Before
    public void setUp() {
        logOut();
    }

    private View home(MainActivity main) throws Exception {
        runUntil(() -> false, 300);
        return main.getContentFragment().getChildFragmentManager()
                .findFragmentByTag(MainFragment.TabType.HOME.name()).getView();
    }

    @Test
    public void showsCountAndGatesLoggedInTeacher() throws Exception {
        add(server, "homeInfo", "{onlineCount:'12'}");
        assertTrue(logIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View home = home(main);
        // The online-lesson count from homeInfo, 12, must appear once loaded, within 10 seconds.
        assertTrue(shows(home, "12", 10000));

        home.findViewById(R.id.iv_index_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // basic info not complete: the course button asks for it first
        home.findViewById(R.id.iv_index_course).performClick();
        // The gate shows a dialog instead of starting any activity, so the next started intent is
        // null.
        Dialog dialog = dialog();
        assertTrue(dialog != null && visibleTexts(dialog.getWindow().getDecorView()).toString().contains("小狮发现"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutLiveButtonOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        home.findViewById(R.id.iv_live).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The phone button is gated the same way as the live button.
        home.findViewById(R.id.iv_phone).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
