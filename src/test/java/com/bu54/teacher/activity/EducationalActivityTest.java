/*
 * Drives the teaching-achievement list screen under Robolectric against the test server from
 * AppStart. setUp seeds one achievement belonging to another user before logging in, so the tests
 * can check that it stays off the logged-in teacher's list. addAchievement runs the add flow by
 * hand: it keeps the intent the list starts for a result, builds the add screen from it, answers
 * its picture request, and passes the add screen's result back to the list. The two tests check
 * the finishing rule: three achievements let the action-bar button finish the screen, while
 * deleting below three leaves it open.
 */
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

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** List, delete and add teaching achievements; at least three are needed to finish. */
@RunWith(RobolectricTestRunner.class)
public class EducationalActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // This record's userId differs from the logged-in teacher's ("10001" is checked later), so
        // it is a foreign item the list must leave out.
        add(server, "teachAchievements", "{id:9,userId:'10002',title:'别人的成果',url_new:'/files/b.png'}");
        assertTrue(logIn());
    }

    /** Adds one through the list's button: a title and an album picture, submitted; back on the list it shows. */
    private void addAchievement(Activity list, String title) throws Exception {
        forgetStarted(list);
        list.findViewById(R.id.btn_add_eduction).performClick();
        // The intent object is kept because the receiveResult call at the end must pass back the
        // same request the list made.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity a = Robolectric.buildActivity(EducationlImageActivity.class, add).setup().get();
        ((EditText) a.findViewById(R.id.edit_comment)).setText(title);
        TextView left = a.findViewById(R.id.tv_text_num);
        // The counter shows what is left of 40 characters; for "公开课" (3 characters) it reads
        // 剩余37字.
        assertEquals("剩余" + (40 - title.length()) + "字", left.getText().toString());
        a.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the picker the way a successful pick does: RESULT_OK, with the picture's file
        // Uri as the data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("plan.png"))));
        assertEquals(View.GONE, a.findViewById(R.id.iv_add).getVisibility());
        submit(a);
        // The add screen finishes only after its submit completes, so the test waits for that
        // instead of checking at once.
        assertTrue(runUntil(() -> a.isFinishing(), 10000));
        // Robolectric does not deliver activity results by itself, so the add screen's code and
        // data are handed to the list, which then shows the new title.
        shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(shows(list.findViewById(R.id.addview_education), title, 10000));
    }

    @Test
    public void addsThreeAndFinishes() throws Exception {
        Activity a = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        for (String title : new String[]{"优秀教案", "公开课", "竞赛辅导"}) {
            addAchievement(a, title);
        }
        View list = a.findViewById(R.id.addview_education);
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("优秀教案", "公开课")));
        assertFalse(visibleTexts(list).contains("别人的成果"));
        // Index 1 is the first achievement this test added, because index 0 is the foreign record
        // seeded in setUp.
        JsonObject first = item(server, "teachAchievements", 1);
        assertEquals("10001", first.get("userId").getAsString());
        assertEquals("优秀教案", first.get("title").getAsString());
        // The stored picture address is the server base URL plus files/1.jpg.
        assertEquals(server.baseUrl() + "files/1.jpg", first.get("url_new").getAsString());
        // With three achievements, the action-bar button submits, shows the
        // waiting-for-verification toast and closes the screen.
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("提交成功，等待验证", 1000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deletingBelowThreeBlocksFinishing() throws Exception {
        Activity a = Robolectric.buildActivity(EducationalActivity.class).setup().get();
        addAchievement(a, "优秀教案");
        View list = a.findViewById(R.id.addview_education);
        // With only one achievement, the minimum-of-three notice is on screen.
        assertTrue(shows(a.findViewById(R.id.notice_three), "最少3条成果", 1000));
        // The only row on the list is the one added here, so this finds its delete control.
        list.findViewById(R.id.layout_delete).performClick();
        assertTrue(dialogTexts().contains(a.getString(R.string.title_activity_delete)));
        confirm();
        assertTrue(toast("删除成功"));
        // After the delete, only the foreign seeded record is left, so the count is 1.
        assertEquals(1, size(server, "teachAchievements"));
        assertTrue(runUntil(() -> !visibleTexts(list).contains("优秀教案"), 10000));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        // Below three, the same button only shows a toast and the screen stays open.
        assertTrue(toast("请至少上传3张图片", 1000));
        assertFalse(a.isFinishing());
    }
}
