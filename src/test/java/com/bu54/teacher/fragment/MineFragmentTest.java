/*
 * Tests the Mine tab, starting each test logged out. mine builds MainActivity, waits 500 ms and
 * taps the tab labelled 我的. With a profile seeded on the server, the tab shows the teacher's
 * details and entries, and the edit button opens TeacherInformationActivity. Logged out, or as an
 * institution account (teacher_type 1), the edit button does not reach that screen.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.TeacherInformationActivity;
import com.bu54.teacher.hd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab's summary of the teacher, and its gates (login, institution accounts). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        logOut();
    }

    private Activity mine() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> false, 500);
        assertTrue(click(main.getWindow().getDecorView(), "我的"));
        return main;
    }

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        assertTrue(logIn());
        // Changed after login: the tab shows what the profile endpoint answers, not the login's copy.
        profile(server, "{nickname:'李老师',csv:{agency_name:'北京师范大学',major_name:'数学'},satisfaction:'98%',"
                + "follows:'12',services:'30'}");
        Activity main = mine();
        View page = main.findViewById(R.id.layout_top_baseinfo).getRootView();
        assertTrue(shows(page, "李老师", 10000));
        List<String> texts = visibleTexts(page);
        // Agency and major are joined with two spaces, and the id is shown with the prefix ID:.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("ID:10001", "北京师范大学  数学", "98%", "12", "30",
                "我的直播", "我的收入", "我的认证", "我的课程", "名师一对一", "我的关注", "学生评价", "意见与反馈", "设置")));
        main.findViewById(R.id.iv_editor_info).performClick();
        assertEquals(TeacherInformationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void institutionsAndLoggedOutUsersAreKeptOut() throws Exception {
        Activity main = mine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview_unlogin).getVisibility());
        main.findViewById(R.id.iv_editor_info).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // teacher_type 1 is set on the profile before logging in, so the tab loads as an
        // institution.
        profile(server, "{teacher_type:'1'}");
        assertTrue(logIn());
        main = mine();
        View page = main.findViewById(R.id.layout_top_baseinfo).getRootView();
        assertTrue(shows(page, "ID:10001", 10000));
        // Institution accounts get no certification entry.
        assertFalse(visibleTexts(page).contains("我的认证"));
        main.findViewById(R.id.iv_editor_info).performClick();
        // Drains every intent the tap started and checks that none of them is the information
        // screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(TeacherInformationActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }
}
