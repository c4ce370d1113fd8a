/*
 * Exercises the picture post screen. A helper types a note and returns a real PNG from the picture
 * picker, then the publish button uploads the picture and publishes the post. The success test
 * ties the post's picture url to the path the server stored for the upload. The failure test
 * points the upload host at a closed path, so the upload fails and no post is made. A blank note
 * is refused before any request.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Posting to the circle with a photo: pick, upload (postPic), publish (api/live/save/focus/publish). */
@RunWith(RobolectricTestRunner.class)
public class CirclePushActivityTest extends AppStart.LoggedIn {
    private CirclePushActivity open() {
        Intent intent = new Intent().putExtra(CirclePushActivity.EXTRA_PUSH_TYPE, CirclePushActivity.PUSH_TYPE_PICTURE);
        return Robolectric.buildActivity(CirclePushActivity.class, intent).setup().get();
    }

    /** Types the note and picks a photo through the picture picker. */
    private void writeWithPhoto(CirclePushActivity a) throws Exception {
        ((EditText) a.findViewById(R.id.edittext_content)).setText("今天的课堂笔记");
        // The add slot sits three levels down inside the first child of the picture layout;
        // clicking it starts the picture picker.
        ViewGroup pictures = (ViewGroup) a.findViewById(R.id.layout_pictrue);
        ((ViewGroup) ((ViewGroup) pictures.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A real 40×30 PNG is written to the cache directory, so the returned path points at a
        // readable image file for the upload.
        File photo = new File(a.getCacheDir(), "note.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
    }

    @Test
    public void postsTextWithPhoto() throws Exception {
        final CirclePushActivity a = open();
        writeWithPhoto(a);

        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("发布成功"));
        assertTrue(a.isFinishing());
        JsonObject post = server.collection("circlePosts").get(0).getAsJsonObject();
        assertEquals("今天的课堂笔记", post.get("content").getAsString());
        assertEquals("10001", post.get("user_id").getAsString());
        // The post's first data url must equal the path the server stored for the upload, showing
        // that the published post uses the uploaded picture.
        assertEquals(server.collection("files").get(0).getAsJsonObject().get("path").getAsString(),
                post.getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void aRefusedPhotoUploadEndsThePost() throws Exception {
        final CirclePushActivity a = open();
        writeWithPhoto(a);
        // The upload host answers every upload with an error.
        String uploadHost = HttpUtils_2.UPLOAD_IMAGE;
        // UPLOAD_IMAGE is a static field, so the finally block restores it; otherwise later tests
        // would upload to the closed path.
        HttpUtils_2.UPLOAD_IMAGE = server.baseUrl() + "closed/";
        try {
            a.findViewById(R.id.ab_standard_rightlay).performClick();
            assertTrue(toast("发布失败"));
            // After the failure the progress dialog must be closed, and the screen stays open.
            assertFalse(dialog().isShowing());
            assertFalse(a.isFinishing());
            assertEquals(0, server.collection("circlePosts").size());
        } finally {
            HttpUtils_2.UPLOAD_IMAGE = uploadHost;
        }
    }

    @Test
    public void refusesEmptyPost() throws Exception {
        CirclePushActivity a = open();
        ((EditText) a.findViewById(R.id.edittext_content)).setText("   ");
        // A note of spaces only counts as empty.
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("发布信息不能为空", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this waits out pending work; a post sent late would still
        // show in the count below.
        runUntil(() -> false, 500);
        assertEquals(0, server.collection("circlePosts").size());
    }
}
