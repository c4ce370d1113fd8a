package com.bu54.teacher.activity;

import static com.bu54.teacher.activity.ProfileTests.add;
import static com.bu54.teacher.activity.ProfileTests.confirm;
import static com.bu54.teacher.activity.ProfileTests.shows;
import static com.bu54.teacher.activity.ProfileTests.size;
import static com.bu54.teacher.activity.ProfileTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22: list, delete and add teaching achievements; at least three are needed to finish. */
@RunWith(RobolectricTestRunner.class)
public class EducationalActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        ProfileTests.loggedOut();
        for (int i = 1; i <= 3; i++) {
            add(server, "teachAchievements", "{id:" + i + ",userId:'10001',title:'成果" + i + "',url_new:'/files/a" + i + ".png'}");
        }
        add(server, "teachAchievements", "{id:9,userId:'10002',title:'别人的成果',url_new:'/files/b.png'}");
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAndFinishesWithThree() throws Exception {
        Activity a = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        View list = a.findViewById(R.id.addview_education);
        assertTrue(shows(list, "成果3", 10000));
        assertTrue(AppStart.visibleTexts(list).contains("成果1"));
        assertFalse(AppStart.visibleTexts(list).contains("别人的成果"));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("提交成功，等待验证", 1000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deletingBelowThreeBlocksFinishing() throws Exception {
        Activity a = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        View list = a.findViewById(R.id.addview_education);
        assertTrue(shows(list, "成果3", 10000));
        list.findViewById(R.id.layout_delete).performClick();
        assertTrue(ProfileTests.dialogTexts().contains(a.getString(R.string.title_activity_delete)));
        confirm();
        assertTrue(toast("删除成功", 10000));
        assertEquals(3, size(server, "teachAchievements"));
        assertTrue(AppStart.runUntil(() -> !AppStart.visibleTexts(list).contains("成果1"), 10000));
        assertTrue(shows(a.findViewById(R.id.notice_three), "最少3条成果", 1000));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请至少上传3张图片", 1000));
        assertFalse(a.isFinishing());
        ProfileTests.forgetStarted(a);
        a.findViewById(R.id.btn_add_eduction).performClick();
        assertEquals(EducationlImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
