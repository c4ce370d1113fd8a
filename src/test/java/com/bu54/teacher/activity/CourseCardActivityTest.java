/*
 * Covers the teacher's course list and the screens it opens. The setup gives a passed
 * offline-course certification. seedCards adds two appointments and one course card for teacher
 * 10001, plus one appointment of teacher 10002 that must not show. The tests follow the list into
 * setting lesson hours or refusing an appointment, confirming or failing a home visit in its
 * dialogs, the course card detail with its hour reminder, and a frozen card. They also check the
 * empty states and the invite button under several certification states.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CountDownProgressView;
import com.bu54.teacher.view.XListView;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My courses (appointment and course cards), set lesson hours / refuse, visits, card detail, plans off, invite. */
@RunWith(RobolectricTestRunner.class)
public class CourseCardActivityTest extends AppStart {
    /** The offline-course certification the review passed; the form the teacher sent held the grade. */
    @Before
    public void setUp() {
        // This profile holds unless a test seeds another one before calling courses().
        profile(server, "{status:'01',grade:'100606'}");
    }

    /**
     * Logs in before building the screen, so the list loads for the logged-in teacher; call it
     * only after seeding the server.
     */
    private Activity courses() throws Exception {
        assertTrue(logIn());
        return Robolectric.buildActivity(CourseCardActivity.class).setup().get();
    }

    private void seedCards() {
        // P1 waits for lesson hours, P2 waits for a visit and carries its address and phone, and
        // P9 belongs to teacher 10002, so it must never show.
        add(server, "proposeCards", "{order_id:'P1',teacher_id:'10001',student_id:'20001',nickname:'小明',status:'待设置课时',"
                + "status_code:'1',contact:'1',total_hours:10}");
        add(server, "proposeCards", "{order_id:'P2',teacher_id:'10001',student_id:'20002',nickname:'小红',status:'待上门',"
                + "status_code:'3',issuccess:'0',door_time:'2024-05-01 10:00',address:'朝阳路1号',phone:'13900000002',total_hours:4}");
        add(server, "proposeCards", "{order_id:'P9',teacher_id:'10002',nickname:'别人的学生',status:'待上门',status_code:'3'}");
        // C1 has 6 of its 10 hours left, which the card's countdown bar shows.
        add(server, "courseCards", "{order_id:'C1',teacher_id:'10001',student_id:'20003',nickname:'小刚',gender:'M',grade:'初一',"
                + "fdsubject:'数学',total_hours:10,sy_hours:6,type:'1'}");
    }

    /**
     * Walks up from the name's text view to the enclosing view with the content id, the view that
     * takes a tap on the card; the test fails if the name is not in the list.
     */
    private static View card(Activity a, String name) {
        View card = find(a.findViewById(R.id.listview_course_card), name);
        assertNotNull(card);
        while (card.getId() != R.id.content) {
            card = (View) card.getParent();
        }
        return card;
    }

    private static void clickCard(Activity a, String name) {
        card(a, name).performClick();
    }

    @Test
    public void listsMyAppointmentsAndCourseCards() throws Exception {
        seedCards();
        Activity a = courses();
        View root = a.findViewById(R.id.layout_content);
        assertTrue(shows(root, "小明", 10000));
        final ListView list = (ListView) a.findViewById(R.id.listview_course_card);
        // The list is expected to settle at one adapter row, the course card C1.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1;
            }
        }));
        List<String> texts = visibleTexts(root);
        // The first row past the headers is rendered through the adapter, so its texts count
        // whether or not the row is laid out.
        texts.addAll(visibleTexts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)));
        // Both appointment states, the course card's number, and its grade joined with its subject
        // must all show.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待设置课时", "小红", "待上门", "小刚", "NO：C1", "初一数学")));
        // P9 is another teacher's appointment.
        assertFalse(texts.contains("别人的学生"));
        // The teaching-plan feature is off, so no card offers a plan.
        assertFalse(texts.contains("设置教学计划"));
    }

    @Test
    public void pullingDownRedrawsTheHoursLeftOnACourseCard() throws Exception {
        seedCards();
        Activity a = courses();
        final XListView list = (XListView) a.findViewById(R.id.listview_course_card);
        assertTrue(shows(list, "小刚", 10000));
        final CountDownProgressView countDown = (CountDownProgressView) ((View) find(list, "小刚").getParent())
                .findViewById(R.id.countDownView);
        // The progress equals the seeded sy_hours of 6.
        assertEquals(6, countDown.getProgress());
        // Clearing the flag lets the check below show that the bar was redrawn, not just given a
        // new value.
        shadowOf(countDown).clearWasInvalidated();
        // The student confirmed two more hours; the pulled-down list draws the bar at 4 left.
        server.collection("courseCards").get(0).getAsJsonObject().addProperty("sy_hours", 4);
        // The pull-down refresh reloads C1 with 4 hours left.
        list.startRefresh();
        assertTrue(until(() -> countDown.getProgress() == 4));
        assertTrue(shadowOf(countDown).wasInvalidated());
    }

    @Test
    public void underReviewOrNoCardsShowTheirEmptyStates() throws Exception {
        // With the certification under review, the screen shows the review notice instead of a
        // list.
        profile(server, "{status:'-1'}");
        Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "“面授课程”认证中，请耐心等待！", 10000));

        profile(server, "{status:'01',isFull:'1'}");
        a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "咦，暂时没有课程记录哦~", 10000));
        // The certified empty state offers the invite, which opens the share board.
        int shares = SocializeConfig.getSocializeConfig().listeners.size();
        // Opening the share board adds one share listener, and no screen is started.
        assertTrue(click(a.findViewById(R.id.layout_content), "邀请学生"));
        assertEquals(shares + 1, SocializeConfig.getSocializeConfig().listeners.size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void inviteStudentsFirstAsksForTheCertifications() throws Exception {
        // Status 00 sends the invite to basic info with service type 4; the filled profile seeded
        // below sends it to the offline-course form instead.
        profile(server, "{status:'00'}");
        final Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "立即认证", 10000));
        a.findViewById(R.id.button_yaoqing_student).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("service_type", 0));

        profile(server, "{isFull:'1'}");
        final Activity b = courses();
        assertTrue(shows(b.findViewById(R.id.layout_content), "立即认证", 10000));
        b.findViewById(R.id.button_yaoqing_student).performClick();
        assertEquals(AuthCourseOffelineActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setLessonHoursForANewAppointment() throws Exception {
        seedCards();
        // The first hour option, 10 hours, is preselected; the second is a 20-hour option with a
        // tag.
        add(server, "registrationOrders", "{orderid:'P1',teacher_id:'10001',student_id:'20001',student_nick_name:'小明',"
                + "address:'海淀路2号',iscontact:'1',list:{list:[{total_hours:'10',isselect:'1',unitprice:100},"
                + "{total_hours:'20',tag:'优惠',unitprice:100}]}}");
        Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "小明", 10000));
        clickCard(a, "小明");
        Activity set = next(a, 5000);
        assertTrue(set instanceof SetClassActivity);
        assertTrue(shows(set.getWindow().getDecorView(), "海淀路2号", 10000));

        // Confirming before a visit time is picked is refused.
        set.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        // The +/- buttons change the hours the screen shows and saves.
        set.findViewById(R.id.iv_add).performClick();
        set.findViewById(R.id.iv_add).performClick();
        set.findViewById(R.id.iv_subtract).performClick();
        // From the preselected 10 hours, plus, plus, minus gives 10 + 1 + 1 − 1 = 11.
        assertTrue(visibleTexts(set.getWindow().getDecorView()).contains("11小时"));

        set.findViewById(R.id.rl_first_time).performClick();
        // The time picker's confirm button is found by its tag; the picked time falls on a whole
        // hour, which the pattern below checks.
        dialog().getWindow().getDecorView().findViewWithTag("确定").performClick();
        String date = ((TextView) set.findViewById(R.id.tv_first_time)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
        set.findViewById(R.id.withDrawConfirmButton).performClick();
        assertTrue(toast("设置成功"));
        // The saved hours and visit time must match what the screen showed.
        assertEquals("11", item(server, "registrationOrders", 0).get("total_hours").getAsString());
        assertEquals(date, item(server, "registrationOrders", 0).get("door_time").getAsString());
        // With the teaching-plan feature off no plan is offered; the screen closes with the refresh result.
        assertTrue(set.isFinishing());
        assertEquals(60006, shadowOf(set).getResultCode());
        // The refreshed list shows the appointment as a visit to come.
        back(a, set);
        assertTrue(until(() -> "待上门".equals(
                ((TextView) card(a, "小明").findViewById(R.id.textview_yuyue_state)).getText().toString())));
        // Setting the hours moved P1 to status code 3, the code P2 has while it waits for a visit.
        assertEquals("3", item(server, "proposeCards", 0).get("status_code").getAsString());
    }

    @Test
    public void refuseAnAppointmentNeedsAReason() throws Exception {
        seedCards();
        add(server, "registrationOrders", "{orderid:'P1',teacher_id:'10001',student_nick_name:'小明',list:{list:[]}}");
        Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "小明", 10000));
        clickCard(a, "小明");
        Activity set = next(a, 5000);
        assertTrue(shows(set.getWindow().getDecorView(), "小明", 10000));
        set.findViewById(R.id.tv_refuse).performClick();
        Dialog reasons = dialog();
        // Confirming with no reason chosen or typed is refused, and the dialog stays open.
        reasons.findViewById(R.id.positiveButton).performClick();
        assertEquals("请选择或填写拒绝理由", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());
        // The first text field in the dialog takes a typed reason.
        first(reasons.getWindow().getDecorView(), EditText.class).setText("时间冲突");
        reasons.findViewById(R.id.positiveButton).performClick();
        assertTrue(toast("已拒绝"));
        assertEquals("时间冲突", item(server, "registrationOrders", 0).get("cancel_reason").getAsString());
        assertTrue(set.isFinishing());
        assertEquals(60006, shadowOf(set).getResultCode());
        // The refreshed list no longer offers the refused appointment.
        back(a, set);
        // P1 leaves the refreshed list while P2 stays.
        assertTrue(until(() -> !visibleTexts(a.findViewById(R.id.layout_content)).contains("小明")));
        assertTrue(visibleTexts(a.findViewById(R.id.layout_content)).contains("小红"));
    }

    @Test
    public void confirmOrFailADoorToDoorVisit() throws Exception {
        seedCards();
        Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "小红", 10000));
        clickCard(a, "小红");
        Dialog detail = dialog();
        // The dialog texts are the failure message; the dialog shows P2's address.
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("朝阳路1号"));
        // No plan row in the visit dialog while the feature is off.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_plan).getVisibility());
        // Failing the visit opens a reason dialog, which refuses an empty reason.
        detail.findViewById(R.id.button_shangmen_fail).performClick();
        Dialog reason = dialog();
        reason.findViewById(R.id.positiveButton).performClick();
        assertEquals("请输入上门失败的理由", ShadowToast.getTextOfLatestToast());

        // The card is opened again for a fresh detail dialog.
        clickCard(a, "小红");
        dialog().findViewById(R.id.button_shangmen_fail).performClick();
        ((EditText) dialog().findViewById(R.id.edittext_reason)).setText("学生不在家");
        confirm();
        // The failure reason is stored under the order id P2.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return size(server, "tableContents") == 1;
            }
        }));
        assertEquals("P2", item(server, "tableContents", 0).get("id").getAsString());
        assertEquals("学生不在家", item(server, "tableContents", 0).get("value").getAsString());

        clickCard(a, "小红");
        dialog().findViewById(R.id.button_shangmen_success).performClick();
        // Confirming the visit shows the reminder and marks P2, proposeCards item 1, as a success.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().toString().contains("老师辛苦了，请告知家长支付课时费用或进行课程确认哦！");
            }
        }));
        assertEquals("1", item(server, "proposeCards", 1).get("issuccess").getAsString());
        // A visit already confirmed only shows the reminder.
        final Dialog reminder = dialog();
        reminder.dismiss();
        // The card is tapped again on each poll until a dialog other than the dismissed one shows
        // the reminder, showing that the confirmed visit now opens only the reminder.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                clickCard(a, "小红");
                return dialog() != reminder && dialogTexts().toString().contains("老师辛苦了，请告知家长支付课时费用或进行课程确认哦！");
            }
        }));
    }

    @Test
    public void courseCardDetailRemindsTheStudentToConfirmHours() throws Exception {
        seedCards();
        add(server, "courseCardItems", "{id:'I1',order_id:'C1',teacher_id:'10001',student_id:'20003',student_name:'小刚',"
                + "student_mobile:'13900000003',hours:'2',status:'1',istip:'0'}");
        add(server, "courseCardItems", "{id:'I2',order_id:'C1',student_name:'小刚',hours:'2',status:'0'}");
        add(server, "courseCardItems", "{id:'I3',order_id:'C1',student_name:'小刚',hours:'2',status:'0'}");
        Activity a = courses();
        final ListView list = (ListView) a.findViewById(R.id.listview_course_card);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        }));
        // The first row past the list headers is the course card C1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        Activity detail = next(a, 10000);
        assertTrue(detail instanceof CourseCardDetailActivity);
        assertTrue(shows(detail.getWindow().getDecorView(), "联系电话：13900000003", 10000));
        // I2 and I3 are still status 0, at 2 hours each, so 2 + 2 = 4 hours are unconfirmed; I1,
        // already status 1, is not counted.
        assertEquals("4", ((TextView) detail.findViewById(R.id.textview_unconfirmed)).getText().toString());
        // No plan row on the card detail while the feature is off, and nothing there to tap.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_plan).getVisibility());
        assertFalse(click(detail.getWindow().getDecorView(), "教学计划"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.button_remind_stu_confirm).performClick();
        // The remind button opens a dialog, where one tap on the add button sets 2 hours to
        // remind.
        dialog().findViewById(R.id.button_add_hours).performClick();
        assertEquals("2", ((TextView) dialog().findViewById(R.id.textview_xuke_hours)).getText().toString());
        confirm();
        assertTrue(toast("已成功提醒"));
        // After 2 hours are reminded, 2 show as reminded and 4 − 2 = 2 remain unconfirmed.
        assertTrue(shows(detail.findViewById(R.id.textview_reminded), "2", 10000));
        assertEquals("2", ((TextView) detail.findViewById(R.id.textview_unconfirmed)).getText().toString());
    }

    @Test
    public void frozenCardOrNothingLeftToConfirm() throws Exception {
        // A card marked frozen opens a notice instead of its detail.
        add(server, "courseCards", "{order_id:'C2',teacher_id:'10001',nickname:'小李',total_hours:4,frozen:'1'}");
        Activity a = courses();
        assertTrue(shows(a.findViewById(R.id.layout_content), "小李", 10000));
        ListView list = (ListView) a.findViewById(R.id.listview_course_card);
        int row = list.getHeaderViewsCount();
        // The row index skips the list headers.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().toString().contains("该课程已冻结，暂不可进行操作，可提醒学生进行解冻。");
            }
        }));

        // C3's only item is already confirmed, so nothing is left to remind.
        add(server, "courseCardItems", "{order_id:'C3',student_name:'小王',hours:'2',status:'1'}");
        // The detail screen is built straight from an intent holding the card record, without
        // going through the list.
        Intent intent = new Intent().putExtra("teacherCard", cardRecord("C3"));
        Activity detail = Robolectric.buildActivity(CourseCardDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "小王", 10000));
        clickLater(detail.findViewById(R.id.button_remind_stu_confirm));
        assertEquals("已经没有未确认的课程了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The record carries only the order id, the field that ties it to the seeded C3 item.
     */
    private static com.bu54.teacher.net.vo.TeacherCardRecordVO cardRecord(String orderId) {
        com.bu54.teacher.net.vo.TeacherCardRecordVO vo = new com.bu54.teacher.net.vo.TeacherCardRecordVO();
        vo.order_id = orderId;
        return vo;
    }
}
