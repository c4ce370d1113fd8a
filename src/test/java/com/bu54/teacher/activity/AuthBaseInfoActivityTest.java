/*
 * Robolectric tests cover the basic-info form opened with service_type 3. It needs an avatar,
 * gender, teaching age, area and introduction before a certification form follows. The helpers
 * fill each field as a user would, and open() logs in afresh, so profile changes made on the
 * server show in the next form. One test fills every field, submits, and checks that isFull and
 * the fields are saved and that TeacherInfoPerfectActivity opens with auth_type 3. The other
 * submits an incomplete form again and again to see each missing field asked for in order.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.custom.WheelView;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Complete the basic info the certification gate asks for, then go on to the service's form. */
@RunWith(RobolectricTestRunner.class)
public class AuthBaseInfoActivityTest extends AppStart {
    private Activity open() throws Exception {
        assertTrue(logIn());
        return Robolectric.buildActivity(AuthBaseInfoActivity.class,
                new Intent().putExtra("service_type", 3)).setup().get();
    }

    private void teachAge(Activity a, int years) {
        a.findViewById(R.id.layout_teachage).performClick();
        Dialog d = dialog();
        // Sets the wheel to the given index and confirms; the index is saved as techRangeId, and
        // index 0 is refused as no teaching age.
        first(d.getWindow().getDecorView(), WheelView.class).setCurrentItem(years);
        click(d.getWindow().getDecorView(), "确定");
    }

    /** Picks the first place at each level of the area dialog, then confirms. */
    private void area(Activity a) throws Exception {
        a.findViewById(R.id.layout_area).performClick();
        Dialog d = dialog();
        ListView list = (ListView) d.findViewById(R.id.listview);
        // The list shows on the screen, under the tab row.
        View tabs = d.findViewById(R.id.rl_tab_choose);
        // Waits for the first level to fill before comparing positions.
        assertTrue(until(() -> list.getChildCount() > 0));
        int[] tabsAt = new int[2], listAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        list.getLocationInWindow(listAt);
        // The list must start below the tab row, and its first row must end inside the dialog, so
        // it is neither covered nor pushed off screen.
        assertTrue(listAt[1] >= tabsAt[1] + tabs.getHeight());
        assertTrue(listAt[1] + list.getChildAt(0).getBottom() <= d.getWindow().getDecorView().getHeight());
        // Taps the first entry of each level, four at most, and stops once the tab row turns
        // invisible.
        for (int level = 0; level < 4 && d.findViewById(R.id.rl_tab_choose).getVisibility() != View.INVISIBLE; level++) {
            list.performItemClick(null, 0, 0);
        }
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Uploads an avatar as the user does: the picture picked, then cropped. */
    private void avatar(Activity a) throws Exception {
        File png = png("head.png");
        a.findViewById(R.id.layout_head).performClick();
        // The picker and crop screens are answered by hand with the same PNG path, and the avatar
        // upload follows the crop result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        assertTrue(toast("修改头像成功"));
    }

    @Test
    public void completesBasicInfoAndGoesOnToLiveCertification() throws Exception {
        Activity a = open();
        avatar(a);
        teachAge(a, 5);
        area(a);
        Activity intro = child(a, R.id.layout_introduction);
        ((EditText) intro.findViewById(R.id.edit_teacher_inroduction)).setText("十年数学教学经验");
        intro.findViewById(R.id.buttonok).performClick();
        back(a, intro);
        submit(a);
        Activity next = next(a, 10000);
        assertTrue(String.valueOf(next), next instanceof TeacherInfoPerfectActivity);
        assertEquals(3, next.getIntent().getIntExtra("auth_type", 0));
        JsonObject saved = profile(server);
        assertEquals("1", saved.get("isFull").getAsString());
        assertEquals("5", saved.get("techRangeId").getAsString());
        assertEquals("十年数学教学经验", saved.get("adContent").getAsString());
        // The area id comes from whichever first entries were picked, so only its presence is
        // checked.
        assertFalse(saved.get("area_id").getAsString().isEmpty());
        // The teaching age comes back with the profile on the next load.
        assertTrue(logIn());
        assertEquals(Integer.valueOf(5), GlobalCache.getInstance().getAccount().getTeacherDetail().getTechRangeId());
    }

    @Test
    public void asksForEachMissingFieldInTurn() throws Exception {
        Activity a = open();
        submit(a);
        assertTrue(toast("请上传头像", 1000));
        avatar(a);

        // The avatar is already uploaded, so clearing gender on the server and reopening makes
        // gender the first check to fail.
        profile(server, "{gender:''}");
        a = open();
        submit(a);
        assertTrue(toast("请选择性别", 1000));

        profile(server, "{gender:'M'}");
        a = open();
        submit(a);
        assertTrue(toast("请填写教龄", 1000));
        teachAge(a, 0);
        submit(a);
        assertTrue(toast("请填写教龄", 1000));
        teachAge(a, 3);
        submit(a);
        assertTrue(toast("请选择地区", 1000));
        area(a);
        submit(a);
        assertTrue(toast("请填写教师简介", 1000));
        // A refused submit does not set isFull on the profile.
        assertFalse(profile(server).has("isFull"));

        // Leaving asks first.
        a.findViewById(R.id.ab_standard_leftlay).performClick();
        assertFalse(a.isFinishing());
        assertTrue(dialogTexts().contains(a.getString(R.string.title_activity_submit_back_order)));
    }
}
