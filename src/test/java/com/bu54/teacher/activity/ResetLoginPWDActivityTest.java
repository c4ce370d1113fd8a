/*
 * Drives the change-password screen under Robolectric against the test server. Each test logs in
 * first, fills the old, new and repeat fields through fill, taps complete, and then checks the
 * toast, whether the screen finishes, and the pwd hash the server holds for 13800000001. A
 * successful change is expected to store the GlobalUtils MD5 form of the new password, while every
 * refused attempt leaves the hash of teach123 in place.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the login password (old, new, repeat). */
@RunWith(RobolectricTestRunner.class)
public class ResetLoginPWDActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
        assertTrue(logIn());
    }

    private void fill(View v, String old, String pwd, String repeat) {
        type(v, R.id.resetLoginPWD_oldPWD, old);
        type(v, R.id.resetLoginPWD_newPWD, pwd);
        type(v, R.id.resetLoginPWD_newPWDRepeat, repeat);
        // Toasts are reset before each click, so a later toast check sees only this submission and
        // not one from an earlier fill on the same view.
        ShadowToast.reset();
        v.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void changesPassword() throws Exception {
        Activity a = Robolectric.buildActivity(ResetLoginPWDActivity.class).setup().get();
        fill(a.getWindow().getDecorView(), "teach123", "better456", "better456");
        assertTrue(toast("修改密码成功"));
        assertTrue(a.isFinishing());
        assertEquals(GlobalUtils.getMD5forPassword("better456"),
                user(server, "13800000001").get("pwd").getAsString());
    }

    @Test
    public void refusesShortMismatchedAndWrongOldPassword() throws Exception {
        Activity a = Robolectric.buildActivity(ResetLoginPWDActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // Three refusals in turn on one screen: "teach" has 5 characters, below the 6 to 16 range;
        // then the two new entries differ in their last digit; then a well-formed old password
        // that does not match.
        fill(v, "teach", "better456", "better456");
        assertTrue(toast("密码为6到16个字符"));
        fill(v, "teach123", "better456", "better457");
        assertTrue(toast("第二次新密码和第一次新密码不一致"));
        fill(v, "wrong123", "better456", "better456");
        assertTrue(toast("原密码错误"));
        assertFalse(a.isFinishing());
        assertEquals(GlobalUtils.getMD5forPassword("teach123"),
                user(server, "13800000001").get("pwd").getAsString());
    }
}
