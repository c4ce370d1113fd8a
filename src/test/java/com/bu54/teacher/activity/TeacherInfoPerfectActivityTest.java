/*
 * Tests the certification form for auth types 2 and 3. The institution is picked or added through
 * the institution search, the major and title come from a dialog, the specialties from two chained
 * pages, and the qualification from the attachment page. Results come back to the form through
 * child, back and callOnActivityResult, and the submitted application is read from the
 * authApplications collection. submitChecks walks the form's refusals one by one, changing the
 * server profile before each reopen so that the next check is reached.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.AgencyVO;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Apply for live / consult certification, finding or adding the school/employer. */
@RunWith(RobolectricTestRunner.class)
public class TeacherInfoPerfectActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        logOut();
        // Two agencies are seeded, so a search for 北京 must match one and not the other; an agency
        // added later lands at index 2.
        add(server, "agencies", "{agencyId:1,agencyName:'北京师范大学'}");
        add(server, "agencies", "{agencyId:2,agencyName:'上海交通大学'}");
    }

    /**
     * Logs in on every call, since setUp logged out, then starts the form with the auth_type
     * extra.
     */
    private Activity open(int authType) throws Exception {
        assertTrue(logIn());
        return Robolectric.buildActivity(TeacherInfoPerfectActivity.class,
                new Intent().putExtra("auth_type", authType)).setup().get();
    }

    private void pickFirst(final ListView list) throws Exception {
        // Waits up to ten seconds for the list to have rows, then a fixed 600 ms before clicking
        // position 0.
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        Thread.sleep(600);
        list.performItemClick(null, 0, 0);
    }

    /** The qualification upload from the form's 资质认证 row: the ID number and the two documents, submitted. */
    private void qualify(Activity a) throws Exception {
        // Opens the page from the form's 资质认证 row; confirm() then accepts the dialog that opening
        // it is expected to show.
        Activity attach = child(a, R.id.layout_zizhi);
        confirm();
        type(attach.getWindow().getDecorView(), R.id.edittext_indentify, "110101199001011234");
        AttachPicActivityTest.photo(attach, R.id.layout_idcard_pic_upload);
        AttachPicActivityTest.photo(attach, R.id.layout_teacard_pic_upload);
        // The test waits for the second document's label to change before it submits.
        assertTrue(shows(attach.findViewById(R.id.textview_content_teacard), "点击重新上传", 10000));
        submit(attach);
        assertTrue(runUntil(attach::isFinishing, 10000));
        back(a, attach);
    }

    @Test
    public void appliesForLiveCertification() throws Exception {
        Activity a = open(3);
        assertEquals("王芳", ((TextView) a.findViewById(R.id.textview_name)).getText().toString());
        Activity search = child(a, R.id.layout_institutions);
        ((EditText) search.findViewById(R.id.edittext_content)).setText("北京");
        ListView found = search.findViewById(R.id.listview);
        assertTrue(shows(found, "北京师范大学", 10000));
        assertFalse(visibleTexts(found).contains("上海交通大学"));
        found.performItemClick(null, 0, 0);
        back(a, search);
        assertEquals("北京师范大学", ((TextView) a.findViewById(R.id.textview_institutions)).getText().toString());

        a.findViewById(R.id.layout_professional_level).performClick();
        assertTrue(runUntil(() -> dialog() != null && dialog().findViewById(R.id.listview) != null, 10000));
        Dialog major = dialog();
        // The dialog is picked twice: first the major, then, once 高级教师 is listed, the title;
        // confirming writes 数学-高级教师 into the form.
        pickFirst((ListView) major.findViewById(R.id.listview));
        assertTrue(shows(major.findViewById(R.id.listview), "高级教师", 10000));
        pickFirst((ListView) major.findViewById(R.id.listview));
        major.findViewById(R.id.tv_confirm).performClick();
        assertEquals("数学-高级教师", ((TextView) a.findViewById(R.id.textview_professional_level)).getText().toString());

        // Specialties: one most-good-at, none of the better-at ones.
        Activity most = child(a, R.id.layout_shanchang);
        int toMost = shadowOf(a).getNextStartedActivityForResult().requestCode;
        ListView goods = most.findViewById(R.id.rightlistview);
        assertTrue(shows(goods, "升学指导", 10000));
        // Position 1 of the most-good-at list is 升学指导; the better-at page is then submitted with
        // nothing picked.
        goods.performItemClick(null, 1, 1);
        Activity better = child(most, R.id.ab_standard_rightlay);
        submit(better);
        back(most, better);
        // (Both pages are the same screen, so the result goes back by the first one's request code.)
        shadowOf(a).callOnActivityResult(toMost, shadowOf(most).getResultCode(), shadowOf(most).getResultIntent());
        // The shown text begins with a space before the specialty name.
        assertEquals(" 升学指导", ((TextView) a.findViewById(R.id.textview_shanchang)).getText().toString());
        qualify(a);

        submit(a);
        assertTrue(toast("提交成功，等待验证"));
        JsonObject applied = item(server, "authApplications", 0);
        assertEquals(3, applied.get("authTypeId").getAsInt());
        assertEquals(1, applied.get("agencyId").getAsInt());
        // The ids sent are agency 1, the seeded 北京师范大学, plus 11 and 21, which the profile in
        // submitChecks also pairs with 数学 and 高级教师.
        assertEquals(11, applied.get("majorId").getAsInt());
        assertEquals(21, applied.get("titleId").getAsInt());
        assertEquals("王芳", applied.get("name").getAsString());
        assertEquals("升学指导", applied.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodName").getAsString());
        assertTrue(runUntil(a::isFinishing, 10000));
        assertEquals("2", profile(server).getAsJsonObject("liveAuthStatus").get("auth_status").getAsString());
        // Reopened read-only, as the certification menu opens it while 认证中: what was sent.
        Activity sent = Robolectric.buildActivity(TeacherInfoPerfectActivity.class,
                new Intent().putExtra("auth_type", 3).putExtra("toview_status", true)).setup().get();
        assertEquals("北京师范大学", ((TextView) sent.findViewById(R.id.textview_institutions)).getText().toString());
        assertEquals("数学-高级教师", ((TextView) sent.findViewById(R.id.textview_professional_level)).getText().toString());
    }

    @Test
    public void institutionSearchAndAdd() throws Exception {
        Activity search = Robolectric.buildActivity(InstitutionsActivity.class).setup().get();
        EditText input = search.findViewById(R.id.edittext_content);
        // Typing a character and then clearing the field raises the keyword prompt; the OK button
        // then refuses an empty name and a one-character name.
        input.setText("北");
        input.setText("");
        assertTrue(toast("请输入关键字搜索", 1000));
        search.findViewById(R.id.button_ok).performClick();
        assertTrue(toast("请输入机构名称", 1000));
        input.setText("育");
        search.findViewById(R.id.button_ok).performClick();
        assertTrue(toast("机构名称不能小于两个字符", 1000));
        // A four-character name is accepted: the screen finishes with the new AgencyVO as the vo
        // extra, and the server stores it as its third agency with the same id.
        input.setText("育才中学");
        search.findViewById(R.id.button_ok).performClick();
        assertTrue(runUntil(search::isFinishing, 10000));
        AgencyVO added = (AgencyVO) shadowOf(search).getResultIntent().getSerializableExtra("vo");
        assertEquals("育才中学", added.getAgencyName());
        assertEquals(3, size(server, "agencies"));
        assertEquals((int) added.getAgencyId(), item(server, "agencies", 2).get("agencyId").getAsInt());
    }

    @Test
    public void submitChecks() throws Exception {
        // Type 2 with no institution chosen is refused first.
        Activity a = open(2);
        submit(a);
        assertTrue(toast("请选择院校/工作单位", 1000));

        // With cName and nickname both blank, type 3 stops at the real-name check.
        profile(server, "{cName:'',nickname:''}");
        a = open(3);
        submit(a);
        assertTrue(toast("请填写真实姓名", 1000));

        // Everything else prefilled from the profile: the price for phone consulting, then the certificate.
        profile(server, "{cName:'王芳',csv:{agency_id:'1',agency_name:'北京师范大学',major_id:'11',major_name:'数学',"
                + "title_id:'21',title_name:'高级教师'}}");
        a = open(2);
        submit(a);
        assertTrue(toast("请选择个人擅长", 1000));
        // Adding one specialty (good_id 2, 升学指导) passes the specialty check, so the next submit
        // asks for qualification.
        profile(server, "{csv:{agency_id:'1',agency_name:'北京师范大学',major_id:'11',major_name:'数学',"
                + "title_id:'21',title_name:'高级教师',list:[{good_id:'2',good_name:'升学指导',good_level:'1'}]}}");
        a = open(2);
        submit(a);
        assertTrue(toast("请进行资质认证", 1000));
        qualify(a);
        submit(a);
        assertTrue(toast("请填写电话咨询期望价格", 1000));
        // None of the refused submits reached the server.
        assertEquals(0, size(server, "authApplications"));
        // Pressing the title bar's back area leaves the filled form open.
        a.findViewById(R.id.ab_standard_leftlay).performClick();
        assertFalse(a.isFinishing());
    }
}
