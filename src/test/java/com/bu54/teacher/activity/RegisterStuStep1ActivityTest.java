/*
 * Walks the three registration screens from a logged-out start, checking what each step refuses
 * and what the server and GlobalCache hold after success. step1 builds the first screen with
 * phone, name and city typed in, each later step is obtained with next from the screen before it,
 * and the SMS code is read back from the server with smsCode. Validation cases reset the toast
 * record before each click, so toast sees only that click's message, and assert that no next
 * screen was started.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register in three steps (phone/name/city, SMS code, password), then logged in; and its agreement link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStuStep1ActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Logging out first means the final login check shows that registration itself logged the
        // user in.
        logOut();
        startUp();
    }

    private Activity step1(String phone, String name, String city) {
        Activity a = Robolectric.buildActivity(RegisterStuStep1Activity.class).setup().get();
        type(a.getWindow().getDecorView(), R.id.edittext_phone_num, phone);
        type(a.getWindow().getDecorView(), R.id.edittext_usrname, name);
        type(a.getWindow().getDecorView(), R.id.edittext_city, city);
        return a;
    }

    @Test
    public void registersAndLogsIn() throws Exception {
        Activity a = step1("13900000002", "李老师", "北京");
        // Picking the female option is what makes the stored gender "F".
        a.findViewById(R.id.sex_f).performClick();
        a.findViewById(R.id.button_next_step).performClick();
        Activity step2 = next(a, 10000);
        assertTrue(step2 instanceof RegisterStuStep2Activity);
        View v2 = step2.getWindow().getDecorView();
        assertTrue(visibleTexts(v2).contains("13900000002"));
        type(v2, R.id.edittext_vertify_code, smsCode(server, "13900000002"));
        clickLater(v2.findViewById(R.id.button_next_step));
        Activity step3 = next(step2, 10000);
        assertTrue(step3 instanceof RegisterStuStep3Activity);
        View v3 = step3.getWindow().getDecorView();
        type(v3, R.id.edittext_password, "newpass1");
        type(v3, R.id.edittext_password_once, "newpass1");
        v3.findViewById(R.id.button_ok).performClick();
        // Step 3 finishes with RESULT_OK once the account is created. The server stores the MD5
        // form of the password, and the session holds the new phone as its account.
        assertTrue(runUntil(step3::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());
        JsonObject user = user(server, "13900000002");
        assertEquals("李老师", user.get("nickname").getAsString());
        assertEquals("F", user.get("gender").getAsString());
        assertEquals(GlobalUtils.getMD5forPassword("newpass1"), user.get("pwd").getAsString());
        assertTrue(GlobalCache.getInstance().isLogin());
        assertEquals("13900000002", GlobalCache.getInstance().getAccount().getTeacherDetail().getUserAccount());
    }

    @Test
    public void aPhoneTypedWithASpaceGetsItsCodeWithoutIt() throws Exception {
        // The trailing space must be dropped: step 2 shows the 11-digit number, and the server
        // issued its code under that trimmed number.
        Activity a = step1("13900000004 ", "李老师", "北京");
        a.findViewById(R.id.button_next_step).performClick();
        Activity step2 = next(a, 10000);
        assertTrue(step2 instanceof RegisterStuStep2Activity);
        assertTrue(visibleTexts(step2.getWindow().getDecorView()).contains("13900000004"));
        assertTrue(smsCode(server, "13900000004") != null);
    }

    @Test
    public void refusesBadPhoneNameCityAndTakenPhone() throws Exception {
        // Each row holds phone, name, city and the expected toast. For example, a 10-digit phone
        // and one starting with 12 are both rejected as malformed, a name with an underscore fails
        // the format check, and a single character fails the 2-16 rule.
        String[][] cases = {{"", "李老师", "北京", "手机号不能为空"}, {"1390000000", "李老师", "北京", "请输入正确的手机号"},
                {"12900000002", "李老师", "北京", "请输入正确的手机号"}, {"13900000002", "", "北京", "姓名不能为空"},
                {"13900000002", "李_老师", "北京", "姓名格式不正确"}, {"13900000002", "李", "北京", "姓名必须是2-16个字符"},
                {"13900000002", "李老师", "", "城市不能为空"}};
        for (String[] c : cases) {
            Activity a = step1(c[0], c[1], c[2]);
            ShadowToast.reset();
            a.findViewById(R.id.button_next_step).performClick();
            // The expected text doubles as the assertion message, so a failure names the case.
            assertTrue(c[3], toast(c[3]));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // 13800000001 is expected to exist on the server already, so this well-formed entry is
        // refused as taken.
        Activity a = step1("13800000001", "王老师", "北京");
        a.findViewById(R.id.button_next_step).performClick();
        assertTrue(toast("该手机号已注册"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void stepsTwoAndThreeCheckCodeAndPasswords() throws Exception {
        Activity a = step1("13900000003", "张老师", "上海");
        a.findViewById(R.id.button_next_step).performClick();
        Activity step2 = next(a, 10000);
        View v2 = step2.getWindow().getDecorView();
        // A two-digit code keeps the next button disabled.
        type(v2, R.id.edittext_vertify_code, "12");
        assertFalse(v2.findViewById(R.id.button_next_step).isEnabled());
        // The wrong code is chosen so it differs from the real one: "1111" if the server's code is
        // "0000", otherwise "0000".
        String wrong = "0000".equals(smsCode(server, "13900000003")) ? "1111" : "0000";
        type(v2, R.id.edittext_vertify_code, wrong);
        clickLater(v2.findViewById(R.id.button_next_step));
        assertTrue(toast("验证码错误"));
        assertNull(shadowOf(step2).getNextStartedActivity());
        type(v2, R.id.edittext_vertify_code, smsCode(server, "13900000003"));
        clickLater(v2.findViewById(R.id.button_next_step));
        Activity step3 = next(step2, 10000);
        View v3 = step3.getWindow().getDecorView();
        // Passwords of 5 and 17 characters fall outside 6-16, while an empty repeat and a
        // differing repeat each get their own message. None of these submits creates the user.
        String[][] cases = {{"12345", "12345", "请输入6-16位密码"}, {"abcdef", "", "请再次输入密码"},
                {"abcdef", "abcdeg", "第二次新密码和第一次新密码不一致"}, {"abcdefghijklmnopq", "abcdefghijklmnopq", "请输入6-16位密码"}};
        for (String[] c : cases) {
            type(v3, R.id.edittext_password, c[0]);
            type(v3, R.id.edittext_password_once, c[1]);
            ShadowToast.reset();
            v3.findViewById(R.id.button_ok).performClick();
            assertTrue(c[2], toast(c[2]));
        }
        assertNull(user(server, "13900000003"));
    }

    @Test
    public void agreementLinkOpensUserAgreement() throws Exception {
        // The agreement link opens UserContacts, and the content reached through its web view's
        // last loaded URL must carry the agreement heading.
        Activity a = Robolectric.buildActivity(RegisterStuStep1Activity.class).setup().get();
        a.findViewById(R.id.txt_user_contacts).performClick();
        Activity page = next(a, 2000);
        assertTrue(page instanceof UserContacts);
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("用户服务协议"));
        assertTrue(page(shadowOf((android.webkit.WebView) page.findViewById(R.id.contacts_webview)).getLastLoadedUrl())
                .contains("<h1>用户服务协议</h1>"));
    }
}
