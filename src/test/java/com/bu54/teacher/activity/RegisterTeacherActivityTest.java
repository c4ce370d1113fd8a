/*
 * Fills in the teacher form after logging in with a seeded profile, uploads an avatar and submits.
 * Each test checks either the form bundle passed on to AttachPicActivity or the toast for the
 * first missing field. avatar clears the recorded started activities before and after the upload,
 * so a later getNextStartedActivity sees only what the submit starts.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The legacy "register as teacher" form, on to the qualification upload. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTeacherActivityTest extends AppStart {
    private Activity open() throws Exception {
        assertTrue(logIn());
        return Robolectric.buildActivity(RegisterTeacherActivity.class).setup().get();
    }

    /** Picks the avatar from the album and returns the cropped file, as the picker and crop screens do. */
    private void avatar(Activity a) throws Exception {
        File png = png("head.png");
        forgetStarted(a);
        a.findViewById(R.id.photo_head).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short waits let the dialog's action run before the pick and let the upload settle
        // before moving on. The upload itself is awaited as exactly one stored file.
        runUntil(() -> false, 100);
        pickAndCrop(a, png);
        assertTrue(runUntil(() -> size(server, "files") == 1, 10000));
        runUntil(() -> false, 300);
        forgetStarted(a);
    }

    @Test
    public void goesOnToQualificationsWithTheForm() throws Exception {
        // The province, city and area ids are expected to appear as one dash-joined place name in
        // the course row once the profile loads.
        profile(server, "{techRangeId:5,grade:'100606',subject:'01',province_id:'440000',area_id:'440100',"
                + "city_id:'440106',displayAddr:'天河路1号',famous_tag:'特级教师'}");
        Activity a = open();
        assertTrue(shows(a.findViewById(R.id.course_click), "广东省-广州市-天河区", 10000));
        avatar(a);
        assertEquals("avatar", item(server, "files", 0).get("certType").getAsString());
        // The upload is stored as an "avatar" file, and its new path is also written to the
        // profile.
        assertEquals(item(server, "files", 0).get("path_new"), profile(server).get("avatar_new"));
        submit(a);
        Intent attach = shadowOf(a).getNextStartedActivity();
        assertEquals(AttachPicActivity.class.getName(), attach.getComponent().getClassName());
        // The form travels as a bundle of strings, so the numeric techRangeId 5 arrives as "5".
        Bundle form = attach.getBundleExtra("bundle");
        assertEquals("王芳", form.getString("cname"));
        assertEquals("5", form.getString("tech_range_id"));
        assertEquals("100606", form.getString("grade"));
        assertEquals("特级教师", form.getString("famous_tag"));
    }

    @Test
    public void checksEachFieldInTurn() throws Exception {
        // Submit reports one field at a time in a fixed order: avatar, name, teaching years (the
        // seeded 0 is refused as not above 0, an emptied field as missing), then course. The
        // profile load is waited for before the first submit.
        profile(server, "{cName:'',techRangeId:0}");
        Activity a = open();
        runUntil(() -> false, 500);
        submit(a);
        assertTrue(toast("请上传头像", 1000));
        avatar(a);
        submit(a);
        assertTrue(toast("请上填写真实姓名", 1000));
        // The name is edited on a screen opened from the name row and confirmed there before
        // returning to the form.
        Activity name = child(a, R.id.layout_name);
        ((EditText) name.findViewById(R.id.edit_teacher_inroduction)).setText("李明");
        name.findViewById(R.id.buttonok).performClick();
        back(a, name);
        submit(a);
        assertTrue(toast("教龄必须大于0", 1000));
        EditText years = a.findViewById(R.id.teach_level);
        years.setText("");
        submit(a);
        assertTrue(toast("请填写教龄", 1000));
        years.setText("3");
        submit(a);
        assertTrue(toast("请选择所授课程", 1000));
        // Even with avatar, name and years filled in, a missing course keeps the form from moving
        // on.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
