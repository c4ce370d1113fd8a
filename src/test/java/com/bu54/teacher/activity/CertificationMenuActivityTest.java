/*
 * Checks the certification menu's gate and its two status rows. Each test starts logged out, with
 * seeded certification statuses. Without a login the menu asks for one and closes on cancel;
 * logged in but without a profile, it asks for basic info first. With a filled profile under
 * review, the offline-course row reads as in review and the live row as certified, and tapping
 * each row opens its form.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The certification menu shows the offline-course and live states and opens their forms. */
@RunWith(RobolectricTestRunner.class)
public class CertificationMenuActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Both tests rely on starting logged out, since the second opens the menu before logging
        // in.
        logOut();
        statuses(server, "1", "1", "3");
    }

    @Test
    public void showsStatesAndOpensTheForms() throws Exception {
        profile(server, "{isFull:'1',status:'-1'}");
        assertTrue(logIn());
        Activity menu = Robolectric.buildActivity(CertificationMenuActivity.class).setup().get();
        List<String> texts = visibleTexts(menu.getWindow().getDecorView());
        // The list of visible texts is the failure message, to show what the screen actually drew.
        assertEquals(texts.toString(), "认证中", ((android.widget.TextView) menu.findViewById(R.id.textview_status_off_course)).getText().toString());
        assertEquals("已认证", ((android.widget.TextView) menu.findViewById(R.id.textview_status_live)).getText().toString());
        // The condition never holds, so this only lets pending work run for 1200 ms before the
        // taps.
        runUntil(() -> false, 1200);
        assertTrue(click(menu.getWindow().getDecorView(), "直播认证"));
        Intent live = shadowOf(menu).getNextStartedActivity();
        assertEquals(TeacherInfoPerfectActivity.class.getName(), live.getComponent().getClassName());
        // The live row opens the info form in view mode, with auth type 3.
        assertEquals(3, live.getIntExtra("auth_type", 0));
        assertTrue(live.getBooleanExtra("toview_status", false));
        assertTrue(click(menu.getWindow().getDecorView(), "认证中"));
        assertEquals(AuthCourseOffelineActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void needsLoginAndBasicInfo() throws Exception {
        Activity menu = Robolectric.buildActivity(CertificationMenuActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(20001, login.requestCode);
        // Cancelling the login leaves the menu nothing to show, so it finishes.
        shadowOf(menu).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(menu.isFinishing());

        assertTrue(logIn());
        menu = Robolectric.buildActivity(CertificationMenuActivity.class).setup().get();
        // Logged in but with no profile seeded, the menu asks for basic info instead, under
        // request code 20000.
        ShadowActivity.IntentForResult base = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(AuthBaseInfoActivity.class.getName(), base.intent.getComponent().getClassName());
        assertEquals(20000, base.requestCode);
    }
}
