package com.bu54.teacher.activity;

import static com.bu54.teacher.activity.ProfileTests.back;
import static com.bu54.teacher.activity.ProfileTests.child;
import static com.bu54.teacher.activity.ProfileTests.item;
import static com.bu54.teacher.activity.ProfileTests.profile;
import static com.bu54.teacher.activity.ProfileTests.shows;
import static com.bu54.teacher.activity.ProfileTests.size;
import static com.bu54.teacher.activity.ProfileTests.statuses;
import static com.bu54.teacher.activity.ProfileTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: the legacy "register as teacher" form, on to the qualification upload. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTeacherActivityTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        ProfileTests.loggedOut();
        statuses(server, "1", "1", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open() throws Exception {
        assertTrue(AppStart.logIn("13800000001", "teach123"));
        return Robolectric.buildActivity(RegisterTeacherActivity.class).setup().get();
    }

    /** Picks the avatar from the album and returns the cropped file, as the picker and crop screens do. */
    private void avatar(Activity a) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        ProfileTests.forgetStarted(a);
        a.findViewById(R.id.photo_head).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runUntil(() -> false, 100);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getAbsolutePath()));
        assertTrue(AppStart.runUntil(() -> size(server, "files") == 1, 10000));
        AppStart.runUntil(() -> false, 300);
        ProfileTests.forgetStarted(a);
    }

    private void next(Activity a) {
        a.findViewById(R.id.ab_standard_rightlay).performClick();
    }

    @Test
    public void goesOnToQualificationsWithTheForm() throws Exception {
        profile(server, "{techRangeId:5,grade:'100606',subject:'01',province_id:'440000',area_id:'440100',"
                + "city_id:'440106',displayAddr:'天河路1号',famous_tag:'特级教师'}");
        Activity a = open();
        assertTrue(shows(a.findViewById(R.id.course_click), "广东省-广州市-天河区", 10000));
        avatar(a);
        assertEquals("avatar", item(server, "files", 0).get("certType").getAsString());
        next(a);
        Intent attach = shadowOf(a).getNextStartedActivity();
        assertEquals(AttachPicActivity.class.getName(), attach.getComponent().getClassName());
        Bundle form = attach.getBundleExtra("bundle");
        assertEquals("王芳", form.getString("cname"));
        assertEquals("5", form.getString("tech_range_id"));
        assertEquals("100606", form.getString("grade"));
        assertEquals("特级教师", form.getString("famous_tag"));
    }

    @Test
    public void checksEachFieldInTurn() throws Exception {
        profile(server, "{cName:'',techRangeId:0}");
        Activity a = open();
        AppStart.runUntil(() -> false, 500);
        next(a);
        assertTrue(toast("请上传头像", 1000));
        avatar(a);
        next(a);
        assertTrue(toast("请上填写真实姓名", 1000));
        Activity name = child(a, R.id.layout_name);
        ((EditText) name.findViewById(R.id.edit_teacher_inroduction)).setText("李明");
        name.findViewById(R.id.buttonok).performClick();
        back(a, name);
        next(a);
        assertTrue(toast("教龄必须大于0", 1000));
        EditText years = a.findViewById(R.id.teach_level);
        years.setText("");
        next(a);
        assertTrue(toast("请填写教龄", 1000));
        years.setText("3");
        next(a);
        assertTrue(toast("请选择所授课程", 1000));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
