/*
 * Checks the after-class rating screen for the live teacher. The setup seeds the praise settings
 * for teacher 10002, with three levels and their tags, then logs in. The main test first meets the
 * two refusals (nothing chosen, then a special character). It then picks the second level, its tag
 * and a comment, and checks both what the server stored and the text the screen returns. The
 * second test checks that a level with no tags empties the tag row.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rate the live teacher after class: a level, its labels and a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        add(server, "praiseSettings", "{teacherId:'10002',teacherInfo:{name:'李老师',schoolName:'实验中学',mostGoods:[{goodName:'数学'}]},"
                + "praiseLevelList:[{levelId:'L1',levelName:'满意',isDefault:'1',praiseTags:['讲解清晰','有耐心']},"
                + "{levelId:'L2',levelName:'一般',isDefault:'0',praiseTags:['还行']},"
                + "{levelId:'L3',levelName:'不满意',isDefault:'0',praiseTags:['听不懂']}]}");
        assertTrue(logIn());
    }

    @Test
    public void rateTheLiveTeacherWithALevelLabelsAndComment() throws Exception {
        Activity a = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("teacherId", "10002")).setup().get();
        assertTrue(shows(a.getWindow().getDecorView(), "李老师", 10000));
        // The three level names and the teacher's best subject all come from the seeded settings.
        assertTrue(visibleTexts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("满意", "一般", "不满意", "数学")));

        clickLater(a.findViewById(R.id.bt_commit));
        // The default level is selected, but no tag is chosen and the comment is empty, so the
        // commit is refused.
        assertEquals("请选择标签或者输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("@");
        clickLater(a.findViewById(R.id.bt_commit));
        assertEquals("评论内容不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a rating to the server.
        assertEquals(0, size(server, "livePraises"));

        // The second button picks level L2, whose only tag is the one tapped next.
        clickLater(a.findViewById(R.id.rb_2));
        find(a.findViewById(R.id.hv), "还行").performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("下次再来");
        clickLater(a.findViewById(R.id.bt_commit));
        assertTrue(toast("评论成功"));
        assertTrue(a.isFinishing());
        JsonObject praise = item(server, "livePraises", 0);
        assertEquals("10002", praise.get("teacherId").getAsString());
        assertEquals("L2", praise.get("levelId").getAsString());
        assertEquals("还行", praise.get("praiseLabels").getAsString());
        assertEquals("下次再来", praise.get("praiseContent").getAsString());
        // The returned text joins the chosen labels and the comment with a full-width comma.
        assertEquals("还行，下次再来", shadowOf(a).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void aLevelWithoutLabelsShowsNoneOfTheOthers() throws Exception {
        add(server, "praiseSettings", "{teacherId:'10003',teacherInfo:{name:'赵老师'},praiseLevelList:["
                + "{levelId:'M1',levelName:'满意',isDefault:'1',praiseTags:['讲解清晰']},{levelId:'M2',levelName:'一般',isDefault:'0',praiseTags:[]}]}");
        Activity a = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("teacherId", "10003")).setup().get();
        assertTrue(shows(a.findViewById(R.id.hv), "讲解清晰", 10000));
        // After switching to M2, which has no tags, none of M1's tags may stay visible.
        clickLater(a.findViewById(R.id.rb_2));
        assertTrue(visibleTexts(a.findViewById(R.id.hv)).isEmpty());
    }
}
