/*
 * Robolectric tests cover the qualification upload screen opened with auth_type 3. setUp gives the
 * user statuses in which online consulting has already passed. open() logs in, opens the screen
 * and confirms its privacy notice, while photo() picks and crops a picture into one upload slot.
 * One test uploads both documents, submits, and checks the application, the profile and the masked
 * ID on the qualification view. The other checks the ID number and photo in turn, then the leave
 * prompt.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Upload the qualification documents (ID number and photo, teacher certificate) and submit. */
@RunWith(RobolectricTestRunner.class)
public class AttachPicActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        statuses(server, "3", "1", "1"); // online consulting: passed by the review
    }

    private Activity open() throws Exception {
        assertTrue(logIn());
        Activity a = Robolectric.buildActivity(AttachPicActivity.class, new Intent().putExtra("auth_type", 3)).setup().get();
        // The notice dialog shows on opening and must be confirmed before the form is used.
        assertTrue(dialogTexts().contains("请放心填写您的资料，该资料仅用于身份认证。"));
        confirm();
        return a;
    }

    /** Picks a photo from the album for the slot and returns the cropped file, as the picker and crop screens do. */
    static void photo(Activity a, int slot) throws Exception {
        File png = png("photo" + slot + ".png");
        // Drops earlier started intents, so the picker this tap starts is the one pickAndCrop
        // answers.
        forgetStarted(a);
        a.findViewById(slot).performClick();
        // The slot tap first shows a dialog, which is confirmed before the album picker starts.
        confirm();
        pickAndCrop(a, png);
    }

    @Test
    public void uploadsDocumentsAndAppliesForLive() throws Exception {
        Activity a = open();
        ((EditText) a.findViewById(R.id.edittext_indentify)).setText("110101199001011234");
        photo(a, R.id.layout_idcard_pic_upload);
        assertTrue(shows(a.findViewById(R.id.textview_content), "点击重新上传", 10000));
        submit(a);
        // With only the ID photo uploaded, submitting stops at the missing teacher certificate.
        assertTrue(toast("请上传教师资格证", 1000));
        photo(a, R.id.layout_teacard_pic_upload);
        assertTrue(shows(a.findViewById(R.id.textview_content_teacard), "点击重新上传", 10000));
        // Each upload is stored with its certType and the user's id, in upload order.
        assertEquals("idpicpath", item(server, "files", 0).get("certType").getAsString());
        assertEquals("teachercertpicpath", item(server, "files", 1).get("certType").getAsString());
        assertEquals("10001", item(server, "files", 1).get("user_id").getAsString());
        submit(a);
        // Online consulting is already certified, so live certification passes at once.
        assertTrue(toast("认证成功"));
        assertEquals(3, item(server, "authApplications", 0).get("authTypeId").getAsInt());
        assertTrue(runUntil(a::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject saved = profile(server);
        assertEquals("110101199001011234", saved.get("idCardNo").getAsString());
        assertEquals("1", saved.get("is_tech_cert").getAsString());
        // The qualification view shows the ID number masked and both documents.
        Activity view = Robolectric.buildActivity(QualificationActivity.class).setup().get();
        assertEquals("110***********1234", ((TextView) view.findViewById(R.id.textview_idnumber)).getText().toString());
        List<String> shown = visibleTexts(view.findViewById(R.id.layout_main));
        assertEquals(shown.toString(), Arrays.asList("证            件：", "教师资格证："), shown);
    }

    @Test
    public void checksTheIdAndPhotosFirst() throws Exception {
        Activity a = open();
        submit(a);
        assertTrue(toast("请输入身份证号码", 1000));
        EditText id = a.findViewById(R.id.edittext_indentify);
        // Sixteen digits are refused; the fifteen-digit number typed next passes and the form
        // stops at the missing photo.
        id.setText("1101011990010112");
        submit(a);
        assertTrue(toast("请输入正确的身份证号码", 1000));
        id.setText("110101900101123");
        submit(a);
        assertTrue(toast("请上传身份证照片", 1000));
        // Nothing reaches the profile until the whole form passes.
        assertFalse(profile(server).has("idCardNo"));
        // The back arrow asks for confirmation instead of finishing.
        a.findViewById(R.id.ab_standard_leftlay).performClick();
        assertFalse(a.isFinishing());
        assertTrue(dialogTexts().contains(a.getString(R.string.title_activity_submit_back_order)));
    }
}
