/*
 * Checks the gates the home page applies before going live and before the consult button. It uses
 * AppStart helpers to set the teacher's profile and auth statuses on the server. Each scenario
 * logs in again and rebuilds MainActivity through main(), so the new server data is read, then
 * checks the dialog text and which activity or request follows.
 */
package com.bu54.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.AuthBaseInfoActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.TeacherInfoPerfectActivity;
import com.bu54.teacher.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Section 2 gates: AuthUtils.isTeacher and userAuth, as the home page and the live tab reach them. */
@RunWith(RobolectricTestRunner.class)
public class AuthUtilsTest extends AppStart {
    private static final String NOT_LIVE = "小狮发现您还没有完成直播认证哟，认证完再试试吧！";

    private Activity main() throws Exception {
        assertTrue(logIn());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is always false, so this only lets startup work run for 500 before the
        // intents it started are discarded.
        runUntil(() -> false, 500);
        forgetStarted(main);
        return main;
    }

    /**
     * Consumes started intents in order, including those before the match, and fails when none
     * matches.
     */
    private Intent started(Activity a, Class<?> cls) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    @Test
    public void liveNeedsBasicInfoThenCertification() throws Exception {
        Activity main = main();
        click(main.getWindow().getDecorView(), "开直播");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(NOT_LIVE));
        confirm();
        // Without a full profile, confirming leads to the basic info page with service_type 3.
        assertEquals(3, started(main, AuthBaseInfoActivity.class).getIntExtra("service_type", 0));

        profile(server, "{isFull:'1'}");
        main = main();
        click(main.getWindow().getDecorView(), "开直播");
        assertTrue(dialogTexts().contains(NOT_LIVE));
        confirm();
        // With the profile marked full, the same path leads to the profile completion page
        // instead.
        assertEquals(3, started(main, TeacherInfoPerfectActivity.class).getIntExtra("auth_type", 0));
    }

    @Test
    public void reviewInstitutionAndOneTapChecks() throws Exception {
        profile(server, "{isFull:'1'}");
        statuses(server, "1", "1", "2");
        Activity main = main();
        click(main.getWindow().getDecorView(), "开直播");
        // With these statuses, the click shows the under-review message rather than the
        // not-certified one.
        assertTrue(dialogTexts().contains("小狮正努力为您进行认证审核，不要着急哟！"));

        // Online consulting already passed and a teacher certificate is on file: one tap applies for live.
        statuses(server, "3", "1", "1");
        profile(server, "{is_tech_cert:'1'}");
        main = main();
        click(main.getWindow().getDecorView(), "开直播");
        assertTrue(dialogTexts().contains(NOT_LIVE));
        confirm();
        assertTrue(toast("认证成功"));
        // The one-tap application is stored on the server with authTypeId 3.
        assertEquals(3, item(server, "authApplications", 0).get("authTypeId").getAsInt());

        profile(server, "{teacher_type:'2'}");
        main = main();
        main.findViewById(R.id.iv_ask).performClick();
        assertTrue(dialogTexts().contains("您目前是机构/公益账号，暂不支持开通该功能"));
        // null means the blocked tap started nothing after main() cleared its startup intents.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
