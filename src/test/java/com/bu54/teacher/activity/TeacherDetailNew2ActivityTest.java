/*
 * Tests a teacher's homepage, opened by id through EXTRA_TEACHERID after logging in. Profiles,
 * follows and praises are seeded on the test server. The test waits for the name to load, then
 * checks the fans and praise pages of the pager, following and unfollowing, and the toasts that
 * the live and offline entries give for another teacher. On the user's own page (10001), the
 * follow area is hidden and the live entry opens ScheduleTabActivity with a URL carrying
 * t_id=10001.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teacher's homepage: detail, follow and unfollow, live and offline entries, fans and praise. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailNew2ActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
        assertTrue(logIn());
    }

    private TeacherDetailNew2Activity open(String teacherId) {
        Intent intent = new Intent().putExtra(TeacherDetailNew2Activity.EXTRA_TEACHERID, teacherId);
        return Robolectric.buildActivity(TeacherDetailNew2Activity.class, intent).setup().get();
    }

    @Test
    public void showsTeacherAndFollowsUnfollows() throws Exception {
        // Teacher 20002 has is_prelive 0 and 30003 follows 20002, so the fans page has one name
        // and the praise page one entry.
        MyFollowActivityTest.person(server, "profiles", "20002", "李老师", "gender", "F", "service_type", "14", "is_prelive", "0");
        MyFollowActivityTest.person(server, "profiles", "30003", "张同学");
        add(server, "follows", "{follower_id:'30003',user_id:'20002'}");
        add(server, "praises", "{teacher_id:'20002',nickName:'刘家长',praiseContent:'讲得很清楚'}");
        final TeacherDetailNew2Activity a = open("20002");
        final TextView name = (TextView) a.findViewById(R.id.tv_name);
        assertTrue(runUntil(() -> "李老师".equals(name.getText().toString()), 10000));
        TextView follow = (TextView) a.findViewById(R.id.bt_follow);
        assertEquals("+ 关注", follow.getText().toString());
        // the 粉丝 tab and the pager below the header show in the window; the tab opens the fans list, which fills the pager
        final android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) a.findViewById(R.id.vp_teacher_detail);
        assertTrue(shown(find(a.getWindow().getDecorView(), "粉丝")) && shown(pages));
        click(a.getWindow().getDecorView(), "粉丝");
        // Child 1 of the pager holds the fans list and child 2 the praise list; the fans page must
        // also fill the pager's full height, not just contain the name.
        final View fans = pages.getChildAt(1);
        assertTrue(runUntil(() -> pages.getCurrentItem() == 1 && fans.getHeight() == pages.getHeight() && visibleTexts(fans).contains("张同学"), 5000));
        assertTrue(runUntil(() -> visibleTexts(pages.getChildAt(2)).contains("讲得很清楚"), 5000));

        follow.performClick();
        assertTrue(toast("关注成功", 5000));
        assertEquals("已关注", follow.getText().toString());
        // The new follow record names 10001 as its follower; the collection's JSON text is
        // searched for that pair.
        assertTrue(server.collection("follows").toString().contains("\"follower_id\":\"10001\""));
        follow.performClick();
        assertTrue(toast("取消关注成功", 5000));
        assertEquals("+ 关注", follow.getText().toString());

        assertTrue(click(a.getWindow().getDecorView(), "直播课"));
        // With is_prelive 0 the live entry only gives the travelling notice, and the offline entry
        // is refused because the viewer is a teacher.
        assertEquals("老师近日去旅行了呦,敬请期待!", ShadowToast.getTextOfLatestToast());
        assertTrue(click(a.getWindow().getDecorView(), "面授课程"));
        assertEquals("您是老师，暂不支持该服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFansAndPraiseTabsShowTheirOwnPrompts() throws Exception {
        MyFollowActivityTest.person(server, "profiles", "20002", "李老师", "gender", "F", "service_type", "14", "is_prelive", "0");
        final TeacherDetailNew2Activity a = open("20002");
        assertTrue(shows(a.getWindow().getDecorView(), "李老师", 10000));
        click(a.getWindow().getDecorView(), "粉丝");
        // No follows or praises are seeded here, so each tab is expected to show its empty prompt.
        assertTrue(shows(a.getWindow().getDecorView(), "马上点击关注，成为该她的头号粉丝吧！", 5000));
        click(a.getWindow().getDecorView(), "评价");
        assertTrue(shows(a.getWindow().getDecorView(), "TA还没有评论哦", 5000));
    }

    /** The view has some height and width inside the window. */
    private static boolean shown(View v) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, and a zero
        // height or width also fails, so both hidden and collapsed views count as not shown.
        android.graphics.Rect r = new android.graphics.Rect();
        return v != null && v.getGlobalVisibleRect(r) && r.height() > 0 && r.width() > 0;
    }

    @Test
    public void ownPageHasNoFollowAndLiveOpensSchedule() throws Exception {
        // Gives the user's own profile service_type 4 and is_prelive 1; with these values the live
        // entry is expected to open the schedule rather than toast.
        profile(server, "{service_type:'4',is_prelive:'1'}");
        final TeacherDetailNew2Activity a = open("10001");
        assertEquals(View.GONE, a.findViewById(R.id.ll_follow).getVisibility());
        final TextView name = (TextView) a.findViewById(R.id.tv_name);
        assertTrue(runUntil(() -> "王老师".equals(name.getText().toString()), 10000));
        a.findViewById(R.id.ll_live).performClick();
        Intent schedule = shadowOf(a).getNextStartedActivity();
        assertEquals(ScheduleTabActivity.class.getName(), schedule.getComponent().getClassName());
        assertTrue(schedule.getStringExtra("url").contains("do/ct/i/?t_id=10001&"));
    }
}
