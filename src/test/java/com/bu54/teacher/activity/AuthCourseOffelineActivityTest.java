/*
 * Robolectric tests cover the face-to-face course certification form, with the profile marked full
 * before startUp. open() logs in and opens the form, so each reopening picks up profile fields set
 * on the server, and course() picks a grade and subject on the course screen. One test submits
 * with a certificate and tags on file, then checks the saved fields and the step to
 * EducationalActivity. The other checks each required field and the three-tag limit. It also
 * checks that without a certificate the form goes to AttachPicActivity instead of saving.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Apply for face-to-face (offline course) certification: course, famous-teacher tag, personal tags. */
@RunWith(RobolectricTestRunner.class)
public class AuthCourseOffelineActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        profile(server, "{isFull:'1'}");
        startUp();
    }

    private Activity open() throws Exception {
        assertTrue(logIn());
        return Robolectric.buildActivity(AuthCourseOffelineActivity.class).setup().get();
    }

    private void course(Activity a) throws Exception {
        Activity subject = child(a, R.id.layout_course);
        subject.findViewById(R.id.ab_standard_rightlay).performClick();
        // The course screen asks for a grade first, then a subject, before it returns.
        assertTrue(toast("请选择年级", 1000));
        subject.findViewById(R.id.rabtn_primary).performClick();
        subject.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请选择科目", 1000));
        GridView grid = subject.findViewById(R.id.gridview_subject);
        // Waits up to 1000 ms for the subject grid, then taps the cell at index 1.
        runUntil(() -> grid.getChildCount() > 1, 1000);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        subject.findViewById(R.id.ab_standard_rightlay).performClick();
        back(a, subject);
    }

    @Test
    public void appliesWithCourseAndTags() throws Exception {
        profile(server, "{is_tech_cert:'1',tag:'耐心,幽默'}");
        Activity a = open();
        // The name shown comes from the profile the server holds.
        assertEquals("王芳", ((TextView) a.findViewById(R.id.textview_name)).getText().toString());
        course(a);
        Activity famous = child(a, R.id.layout_famoustag);
        ((EditText) famous.findViewById(R.id.edittext_content)).setText("奥数名师");
        famous.findViewById(R.id.ab_standard_rightlay).performClick();
        back(a, famous);
        assertEquals("奥数名师", ((TextView) a.findViewById(R.id.textview_famoustag)).getText().toString());
        submit(a);
        Activity achievements = next(a, 10000);
        assertTrue(String.valueOf(achievements), achievements instanceof EducationalActivity);
        JsonObject saved = profile(server);
        // A completed application sets status to -1, and the grade stored is the code of the
        // primary grade picked in course().
        assertEquals("-1", saved.get("status").getAsString());
        assertEquals("100606", saved.get("grade").getAsString());
        assertFalse(saved.get("subject").getAsString().isEmpty());
        assertEquals("奥数名师", saved.get("famous_tag").getAsString());
        assertEquals("耐心,幽默", saved.get("tag").getAsString());
    }

    @Test
    public void checksAndTheTagLimit() throws Exception {
        // Clearing both cName and nickname makes the real-name check the first to fail.
        profile(server, "{cName:'',nickname:''}");
        Activity a = open();
        submit(a);
        assertTrue(toast("请填写真实姓名", 1000));

        profile(server, "{cName:'王芳'}");
        a = open();
        submit(a);
        assertTrue(toast("请选择所授课程", 1000));
        course(a);
        submit(a);
        assertTrue(toast("请选择名师标签", 1000));
        // The remaining fields are set on the server and the form reopened, so personal tags are
        // the next check in line.
        profile(server, "{famous_tag:'特级教师',grade:'100606',subject:'01'}");
        a = open();
        submit(a);
        assertTrue(toast("请选择个人标签", 1000));

        Activity tags = child(a, R.id.layout_tag);
        tags.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请选择个人标签", 1000));
        // A fresh tag screen given three tags refuses a fourth with a toast and returns the three
        // unchanged.
        tags = Robolectric.buildActivity(TeacherTagActivity.class,
                new Intent().putExtra("teacher_tag", "耐心,幽默,认真")).setup().get();
        GridView others = tags.findViewById(R.id.odg);
        others.performItemClick(others.getChildAt(0), 0, 0);
        assertTrue(toast("最多选三个", 1000));
        tags.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("耐心,幽默,认真", shadowOf(tags).getResultIntent().getStringExtra("teacher_tag"));

        // Without a teacher certificate on file, "下一步" goes to the qualification upload with the form.
        profile(server, "{tag:'耐心'}");
        a = open();
        // Clears started intents, so the next one is the qualification upload.
        forgetStarted(a);
        submit(a);
        Intent attach = shadowOf(a).getNextStartedActivity();
        assertEquals(AttachPicActivity.class.getName(), attach.getComponent().getClassName());
        // The form's values travel in the "bundle" extra, and the server's status is not set to
        // -1.
        assertEquals("特级教师", attach.getBundleExtra("bundle").getString("famous_tag"));
        assertFalse(profile(server).get("status").getAsString().equals("-1"));
    }
}
