/*
 * Tests the self-assessment tag grid. Tags are toggled through tap, which calls performItemClick
 * on grid children, and the title bar's right button saves. Saving with no tags is refused, a
 * fourth pick is refused, and three picks are saved to the server profile and returned in the
 * result intent, joined by commas. With EXTRA_UNREQUEST only the result intent is set.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set personal tags (self-assessment), at most three. */
@RunWith(RobolectricTestRunner.class)
public class TeacherEvaluationActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
        assertTrue(logIn());
    }

    private void tap(GridView grid, int i) {
        // Passes the same index as both position and id, so item i stands for both.
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    @Test
    public void savesUpToThreeTags() throws Exception {
        Activity a = Robolectric.buildActivity(TeacherEvaluationActivity.class).setup().get();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("标签不能为空", 1000));
        GridView grid = a.findViewById(R.id.gridview);
        for (int i = 0; i < 3; i++) {
            tap(grid, i);
        }
        // After three picks, a fourth tap gives 最多可选3个 and leaves the three picks as they were.
        tap(grid, 3);
        assertTrue(toast("最多可选3个", 1000));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("修改成功"));
        // Grid items 0 to 2 are 耐心, 幽默 and 认真, saved in grid order and joined by commas.
        assertEquals("耐心,幽默,认真", profile(server).get("selfAssessment").getAsString());
        assertEquals("耐心,幽默,认真", shadowOf(a).getResultIntent().getStringExtra("selfAssessment"));
    }

    @Test
    public void keepsPreviousTagsAndCanReturnWithoutSaving() throws Exception {
        Activity a = Robolectric.buildActivity(TeacherEvaluationActivity.class, new Intent()
                .putExtra("selfAssessment", "幽默").putExtra(TeacherEvaluationActivity.EXTRA_UNREQUEST, true)).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        // Starting from 幽默, tapping item 1 (幽默, as the test above shows) removes it and item 3
        // adds 严格, so the result is just 严格.
        tap(grid, 1);
        tap(grid, 3);
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("严格", shadowOf(a).getResultIntent().getStringExtra("selfAssessment"));
        assertTrue(a.isFinishing());
        // With EXTRA_UNREQUEST set, the server profile gets no selfAssessment at all.
        assertTrue(!profile(server).has("selfAssessment"));
    }
}
