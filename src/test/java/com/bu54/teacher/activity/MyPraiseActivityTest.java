/*
 * Loads MyPraiseActivity for logged-in teacher 10001 and checks that only that teacher's ratings
 * are listed, below a header with the score and the count.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The students' ratings of me, with the score and count header. */
@RunWith(RobolectricTestRunner.class)
public class MyPraiseActivityTest extends AppStart.LoggedIn {
    @Test
    public void ratingsWithTheirScoreHeader() throws Exception {
        // The two ratings for 10001 give the header 评价(2条) and a score of 92. The third rating
        // belongs to 10002 and must not appear.
        add(server, "praises", "{teacher_id:'10001',nickName:'小明',score:'92',levelName:'满意',praiseContent:'讲得清楚',praiseTime:'2024-05-01'}");
        add(server, "praises", "{teacher_id:'10001',nickName:'小红',score:'92',levelName:'满意',praiseContent:'很耐心',praiseTime:'2024-05-02'}");
        add(server, "praises", "{teacher_id:'10002',nickName:'别人',score:'10',praiseContent:'别的老师'}");
        Activity a = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue(shows(list, "评价(2条)", 10000));
        assertTrue(visibleTexts(list).contains("92"));
        // Rows follow the header views, so the first rating sits at getHeaderViewsCount(). The
        // empty-state layout must stay hidden.
        List<String> row = visibleTexts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(row.toString(), row.contains("小明") && row.contains("讲得清楚"));
        assertEquals(2, rows(list));
        assertEquals(View.GONE, a.findViewById(R.id.layout_null).getVisibility());
    }
}
