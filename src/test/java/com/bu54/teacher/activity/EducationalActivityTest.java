package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22: list, delete and add teaching achievements; at least three are needed to finish. */
@RunWith(RobolectricTestRunner.class)
public class EducationalActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        for (int i = 1; i <= 3; i++) {
            add(server, "teachAchievements", "{id:" + i + ",userId:'10001',title:'成果" + i + "',url_new:'/files/a" + i + ".png'}");
        }
        add(server, "teachAchievements", "{id:9,userId:'10002',title:'别人的成果',url_new:'/files/b.png'}");
        assertTrue(logIn());
    }

    @Test
    public void listsAndFinishesWithThree() throws Exception {
        Activity a = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        View list = a.findViewById(R.id.addview_education);
        assertTrue(shows(list, "成果3", 10000));
        assertTrue(visibleTexts(list).contains("成果1"));
        assertFalse(visibleTexts(list).contains("别人的成果"));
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
        assertTrue(dialogTexts().contains(a.getString(R.string.title_activity_delete)));
        confirm();
        assertTrue(toast("删除成功"));
        assertEquals(3, size(server, "teachAchievements"));
        assertTrue(runUntil(() -> !visibleTexts(list).contains("成果1"), 10000));
        assertTrue(shows(a.findViewById(R.id.notice_three), "最少3条成果", 1000));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请至少上传3张图片", 1000));
        assertFalse(a.isFinishing());
        forgetStarted(a);
        a.findViewById(R.id.btn_add_eduction).performClick();
        assertEquals(EducationlImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addsAnAchievementPicture() throws Exception {
        Activity list = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        assertTrue(shows(list.findViewById(R.id.addview_education), "成果3", 10000));
        list.findViewById(R.id.btn_add_eduction).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(EducationlImageActivity.class, add).setup().get();
        ((EditText) a.findViewById(R.id.edit_comment)).setText("优秀教案");
        assertEquals("剩余36字", ((TextView) a.findViewById(R.id.tv_text_num)).getText().toString());
        a.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("plan.png"))));
        assertEquals(View.GONE, a.findViewById(R.id.iv_add).getVisibility());
        submit(a);
        assertTrue(runUntil(() -> a.isFinishing(), 10000));
        JsonObject up = item(server, "files", 0);
        assertEquals("优秀教案", up.get("title").getAsString());
        assertEquals("10001", up.get("user_id").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The list screen reloads on the result (shown by a title changed meanwhile on the backend).
        synchronized (server.collection("teachAchievements")) {
            server.collection("teachAchievements").get(0).getAsJsonObject().addProperty("title", "成果1新");
        }
        shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(shows(list.findViewById(R.id.addview_education), "成果1新", 10000));
    }
}
