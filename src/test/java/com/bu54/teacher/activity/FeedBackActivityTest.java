/*
 * Exercises the feedback screen: a logged-in user's message, with optional pictures, goes to the
 * test server. setUp sets the profile's contact phone before logging in, so the phone field starts
 * prefilled, and then builds a fresh screen whose decor view v is used for every lookup. addPhoto
 * answers the picture request with a real JPEG written to the cache directory. The tests cover a
 * full send with an uploaded picture, text with backslashes kept as typed, a refused upload, and
 * the input checks, the three-picture limit, the FAQ page toggle and the call button.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.view.FeedBackImageLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Send feedback with a picture; its call button dials customer service. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppStart {
    /**
     * The screen under test, rebuilt by setUp for each test so no typed text or pictures carry
     * over.
     */
    private Activity a;
    private View v;

    @Before
    public void setUp() throws Exception {
        startUp();
        // The contactTel set here is the value sendsFeedbackWithPicture expects in et_phone and in
        // the stored contact_way.
        profile(server, "{contactTel:'13800000009'}");
        assertTrue(logIn());
        a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        v = a.getWindow().getDecorView();
    }

    /** Picks a photo as the picture screen would answer. */
    private void addPhoto() throws Exception {
        v.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        File f = File.createTempFile("photo", ".jpg", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes an actual 40x30 JPEG so the screen gets a decodable image file and not an
            // empty one.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker reply carries the file path in a "path" extra, not as a data Uri.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()));
    }

    @Test
    public void sendsFeedbackWithPicture() throws Exception {
        assertEquals("13800000009", ((TextView) v.findViewById(R.id.et_phone)).getText().toString());
        type(v, R.id.et_content, "希望增加夜间模式");
        // "希望增加夜间模式" is 8 characters and the counter shows 192 left, which matches a 200-character
        // limit.
        assertEquals("192字", ((TextView) v.findViewById(R.id.tv_length)).getText().toString());
        addPhoto();
        v.findViewById(R.id.button_confirm).performClick();
        String thanks = "您的反馈我们已经收到了,后台工作人员会尽快和您联系的哦";
        assertTrue(runUntil(() -> dialog() != null
                && visibleTexts(dialog().getWindow().getDecorView()).contains(thanks), 15000));
        Dialog d = dialog();
        // The thanks dialog cannot be cancelled, so its positive button is the way out, and
        // pressing it finishes the screen.
        assertFalse(shadowOf(d).isCancelable());
        JsonObject sent = server.collection("feedbacks").get(0).getAsJsonObject();
        assertEquals("10001", sent.get("user_id").getAsString());
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals("13800000009", sent.get("contact_way").getAsString());
        JsonObject file = server.collection("files").get(0).getAsJsonObject();
        assertEquals("yijian_chat", file.get("type").getAsString());
        // The feedback record's img_oneurl equals the uploaded file's path, which links the two
        // server collections.
        assertEquals(file.get("path").getAsString(), sent.get("img_oneurl").getAsString());
        d.findViewById(R.id.positiveButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendsBackslashesAsTyped() throws Exception {
        // The Java literal is D:\new\课件 with single backslashes; the test checks that they reach
        // the server unchanged, neither doubled nor read as escapes such as \n.
        type(v, R.id.et_content, "课件在 D:\\new\\课件 打不开");
        v.findViewById(R.id.button_confirm).performClick();
        assertTrue(runUntil(() -> size(server, "feedbacks") == 1, 15000));
        assertEquals("课件在 D:\\new\\课件 打不开", item(server, "feedbacks", 0).get("content").getAsString());
    }

    @Test
    public void aRefusedPictureUploadIsReported() throws Exception {
        type(v, R.id.et_content, "希望增加夜间模式");
        addPhoto();
        // The upload host answers every upload with an error.
        String uploadHost = HttpUtils_2.UPLOAD_IMAGE;
        HttpUtils_2.UPLOAD_IMAGE = server.baseUrl() + "closed/";
        try {
            v.findViewById(R.id.button_confirm).performClick();
            assertTrue(toast("图片上传失败", 15000));
            // After the failed upload, the progress dialog is gone and no feedback record was
            // posted.
            assertFalse(dialog().isShowing());
            assertEquals(0, server.collection("feedbacks").size());
        } finally {
            HttpUtils_2.UPLOAD_IMAGE = uploadHost;
        }
    }

    @Test
    public void checksInputPicturesFaqAndCall() throws Exception {
        type(v, R.id.et_phone, "");
        type(v, R.id.et_content, "建议");
        // An empty phone keeps the button disabled even when content is typed.
        assertFalse(v.findViewById(R.id.button_confirm).isEnabled());
        type(v, R.id.et_phone, "12345");
        type(v, R.id.et_content, "   ");
        // A phone of "12345" with blank content enables the button, so the content check happens
        // at click time.
        assertTrue(v.findViewById(R.id.button_confirm).isEnabled());
        v.findViewById(R.id.button_confirm).performClick();
        // Content made only of spaces is refused with a toast when the button is clicked.
        assertTrue(toast("请输入反馈意见或建议"));
        for (int i = 0; i < 3; i++) {
            addPhoto();
        }
        // Three pictures fill the layout, and a fourth tap on iv_add is refused with a toast.
        assertEquals(3, ((FeedBackImageLayout) v.findViewById(R.id.fbiLayout)).getChildCount());
        v.findViewById(R.id.iv_add).performClick();
        assertTrue(toast("已经添加了三张了"));
        // The action-bar button toggles between the form and the FAQ web page; the second click
        // brings the form back.
        v.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.wv_problem).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_layout).getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) v.findViewById(R.id.wv_problem)).getLastLoadedUrl().endsWith("html/feedback.html"));
        v.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_layout).getVisibility());
        v.findViewById(R.id.tv_call).performClick();
        // The call button starts an intent with a tel: Uri instead of placing the call itself.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:400-000-0000", call.getDataString());
        // None of these steps posted any feedback.
        assertEquals(0, server.collection("feedbacks").size());
    }
}
