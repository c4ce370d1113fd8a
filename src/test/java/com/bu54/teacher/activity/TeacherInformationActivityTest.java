/*
 * Drives the teacher profile screen against the backend that startUp prepares. Each test logs in,
 * opens the screen and waits for the seeded name, then opens a row's child screen with child and
 * returns with back. Checks cover the on-screen text, the toast, the record the server holds (read
 * through profile or item) and, for pictures, the cached account in GlobalCache. The avatar flow
 * must answer its two results in order: picture selection first, then crop.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonArray;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit my profile (name, save) and choose teacher protections. */
@RunWith(RobolectricTestRunner.class)
public class TeacherInformationActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
    }

    /**
     * Shared opening step. It fails at once if login fails, and waits up to 10000 for the name row
     * to show the seeded 王老师, so later reads see loaded data rather than an empty layout.
     */
    private Activity open() throws Exception {
        assertTrue(logIn());
        Activity info = Robolectric.buildActivity(TeacherInformationActivity.class).setup().get();
        assertTrue(shows(info.findViewById(R.id.textview_name), "王老师", 10000));
        return info;
    }

    @Test
    public void renamesAndSaves() throws Exception {
        Activity info = open();
        Activity name = child(info, R.id.layout_name);
        ((EditText) name.findViewById(R.id.edit_teacher_inroduction)).setText("张三丰");
        // Ticking this box makes the expected display the surname followed by 老师, so typing 张三丰
        // leads to 张老师 rather than the full name.
        name.findViewById(R.id.cb_nick_name).performClick();
        name.findViewById(R.id.buttonok).performClick();
        back(info, name);
        assertEquals("张老师", ((android.widget.TextView) info.findViewById(R.id.textview_name)).getText().toString());
        // The rename reaches the server only when the action-bar save is pressed. The check above
        // sees just the screen, and the save also closes the screen.
        info.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("修改成功"));
        assertEquals("张老师", profile(server).get("nickname").getAsString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void nameRulesAndTheCertifiedLock() throws Exception {
        Activity info = open();
        Activity name = child(info, R.id.layout_name);
        EditText edit = name.findViewById(R.id.edit_teacher_inroduction);
        // Three refusals in a row bracket the 2 to 16 range named in the toast: empty, one
        // character, and 17 characters (张三丰 five times plus 张三). The name screen must stay open
        // after all of them.
        edit.setText("");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("请输入姓名", 1000));
        edit.setText("张");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("姓名必须是2-16个字符", 1000));
        edit.setText("张三丰张三丰张三丰张三丰张三丰张三");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("姓名必须是2-16个字符", 1000));
        assertTrue(!name.isFinishing());

        // Once live certification is under review, the name row opens nothing.
        statuses(server, "1", "1", "2");
        // A fresh open is needed so the screen reads the new statuses. The start queue is cleared
        // so the null check below sees only what this click started.
        info = open();
        forgetStarted(info);
        info.findViewById(R.id.layout_name).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void uploadsAvatarAndLifePhoto() throws Exception {
        Activity info = open();
        File picture = png("me.png");
        forgetStarted(info);
        info.findViewById(R.id.layout_head).performClick();
        // The head row first starts picture selection for a result. Answering it with a file URI
        // leads to the crop screen, whose result carries the same file's path.
        Intent select = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(info).receiveResult(select, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(NewCropActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        assertTrue(toast("修改头像成功"));
        ImageView avatar = info.findViewById(R.id.imagev_portrait);
        assertEquals(1, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        // The upload is recorded as the server's first file with type avatar. The cached avatar
        // URL expected below is the base address without its final slash, followed by that file's
        // stored path.
        assertEquals("avatar", item(server, "files", 0).get("certType").getAsString());
        String url = server.baseUrl().replaceAll("/$", "") + item(server, "files", 0).get("path").getAsString();
        assertEquals(url, GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new());

        // The life photo: the album through the pick dialog, then the crop.
        info.findViewById(R.id.layout_background).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The album choice starts its activity asynchronously, so the test waits for it before
        // pickAndCrop answers both results.
        assertTrue(runUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null, 1000));
        pickAndCrop(info, picture);
        assertTrue(toast("修改生活照成功"));
        assertEquals("backgroundImg", item(server, "files", 1).get("certType").getAsString());
        // Uploading the life photo leaves the cached avatar URL unchanged.
        assertEquals(url, GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new());
        // Both are the teacher's own on the server: the next profile load brings them back.
        String life = server.baseUrl().replaceAll("/$", "") + item(server, "files", 1).get("path").getAsString();
        assertEquals(life, profile(server).get("backgroundImg_new").getAsString());
        // Logging in again reloads the profile, so these checks show that both pictures were
        // stored on the teacher's server record and not only in the cache.
        assertTrue(logIn());
        assertEquals(url, GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new());
        assertEquals(life, GlobalCache.getInstance().getAccount().getTeacherDetail().getBackgroundImg_new());
    }

    @Test
    public void choosesProtections() throws Exception {
        Activity info = open();
        // The last row, 教龄, scrolled into view as a user would, shows whole in the window.
        View age = info.findViewById(R.id.layout_teachage);
        // With immediate set to true the scroll happens at once. A visible rect as tall as the
        // view means no part of the row is clipped.
        age.requestRectangleOnScreen(new Rect(0, 0, age.getWidth(), age.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(age.getGlobalVisibleRect(seen) && seen.height() == age.getHeight());
        Activity security = child(info, R.id.layout_protection);
        ListView list = security.findViewById(R.id.listview);
        assertTrue(shows(list, "免费试听", 1000));
        assertTrue(visibleTexts(list).contains("课时费退还"));
        // Both offered items start checked; unchecking the first leaves id 6.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(click(security.getWindow().getDecorView(), "保存"));
        assertTrue(toast("保障设置成功"));
        assertEquals("6", profile(server).get("protection").getAsString());
        back(info, security);
        assertEquals("1/2", ((android.widget.TextView) info.findViewById(R.id.textview_protection)).getText().toString());
    }

    @Test
    public void aRefusedProtectionSaveSaysSo() throws Exception {
        Activity info = open();
        Activity security = child(info, R.id.layout_protection);
        JsonArray users = server.collection("users");
        synchronized (users) {
            // The first stored user's id is changed, under the array's lock, to 99999, which this
            // session's account does not have. The save that follows is then refused and the
            // protection screen stays open.
            users.get(0).getAsJsonObject().addProperty("user_id", "99999");
        }
        security.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("保障设置失败"));
        assertTrue(!security.isFinishing());
    }
}
