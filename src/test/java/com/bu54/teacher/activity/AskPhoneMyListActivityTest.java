/*
 * Robolectric tests cover the phone-consultation order list, whose three tabs are pages of a
 * ViewPager, each holding a list loaded from the test server. setUp seeds three orders for teacher
 * 10001 and one for 10002, then logs in. The tabs then show 2 pending, 1 ended and 3 in all, so
 * the other teacher's order is never listed. page() lays out the pager to find a tab's list, and
 * row() builds a row from its adapter. One test refuses an order and calls back another; the other
 * checks that pulling a tab reloads it, also after a failed pull.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.view.XListView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone-consultation orders: the pending / ended / all tabs, refusing with a reason, calling back. */
@RunWith(RobolectricTestRunner.class)
public class AskPhoneMyListActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        add(server, "phoneConsults", "{order_id:'M1',area_id:'131',teacher_id:'10001',student_name:'小明',service_status:'1',type:'15',"
                + "apply_time:'今天 20:00',appoint_long:'10',amount:'30',teacher_mobile:'13800000001'}");
        add(server, "phoneConsults", "{order_id:'M2',area_id:'131',teacher_id:'10001',student_name:'小红',service_status:'3',type:'15',appoint_long:'8'}");
        add(server, "phoneConsults", "{order_id:'M3',area_id:'131',teacher_id:'10001',student_name:'小刚',service_status:'1',type:'16',appoint_long:'5',"
                + "teacher_mobile:'13800000001'}");
        add(server, "phoneConsults", "{order_id:'M9',area_id:'131',teacher_id:'10002',student_name:'别人的',service_status:'1',appoint_long:'5'}");
        assertTrue(logIn());
    }

    /** The list shown on the given tab (the pager's page of that index). */
    private static ListView page(Activity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // Switches without animation, so the chosen page is in place after a single layout.
        pager.setCurrentItem(index, false);
        // A fixed 480 by 800 measure and layout gives the pages their left edges; without it every
        // child sits at 0 and the pages cannot be told apart.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            // The shown page is the non-decor child whose left edge equals the pager's scroll
            // position; null is returned when no child matches.
            if (!lp.isDecor && child.getLeft() == pager.getScrollX()) {
                return (ListView) child;
            }
        }
        return null;
    }

    private static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        // Skips the header views so index 0 is the first order; the row is built fresh from the
        // adapter, not taken from the laid-out children.
        return adapter.getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void pendingEndedAndAllTabsThenRefuseAndCallBack() throws Exception {
        final Activity a = Robolectric.buildActivity(AskPhoneMyListActivity.class).setup().get();
        assertTrue(visibleTexts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("待处理", "已结束", "全部")));
        // The all tab reaching three rows marks the first load as done; the other tabs are checked
        // only after it.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(a, 2)) == 3;
            }
        }));
        ListView pending = page(a, 0);
        assertEquals(2, rows(pending));
        List<String> texts = visibleTexts(row(pending, 0));
        assertTrue(texts.toString(), texts.contains("小明") && texts.contains("订单号：M1") && texts.contains("希望回拨时间：今天 20:00"));
        assertEquals(1, rows(page(a, 1)));
        // The ended order's appoint_long of 8 is shown as the call length in minutes.
        assertTrue(visibleTexts(row(page(a, 1), 0)).contains("通话时长：8分钟"));

        // button_top on a pending row opens the dialog for refusal reasons.
        row(pending, 0).findViewById(R.id.button_top).performClick();
        Dialog reasons = dialog();
        StringBuilder tooLong = new StringBuilder();
        // Builds 201 characters, one over the 200 limit the toast states.
        for (int i = 0; i < 201; i++) {
            tooLong.append('字');
        }
        ((EditText) first(reasons.getWindow().getDecorView(), EditText.class)).setText(tooLong);
        reasons.findViewById(R.id.positiveButton).performClick();
        assertEquals("拒单理由不能超过200字", ShadowToast.getTextOfLatestToast());
        ((EditText) first(reasons.getWindow().getDecorView(), EditText.class)).setText("");
        ((RadioButton) first(reasons.getWindow().getDecorView(), RadioButton.class)).setChecked(true);
        reasons.findViewById(R.id.positiveButton).performClick();
        assertTrue(toast("拒单成功"));
        // Refusing sets the first seeded order, M1, to service_status 2 on the server.
        assertEquals("2", item(server, "phoneConsults", 0).get("service_status").getAsString());
        assertEquals("该问题不在我的解答范围内", item(server, "phoneConsults", 0).get("reject_reasion").getAsString());
        // The lists reload: the refused order has left the pending tab.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(a, 0)) == 1;
            }
        }));

        // After the reload the only pending row is M3, and its button_bottom asks the server to
        // call the student back.
        row(page(a, 0), 0).findViewById(R.id.button_bottom).performClick();
        assertTrue(toast("正在为您转接，请注意接听"));
        assertEquals("M3", item(server, "calls", 0).get("order_id").getAsString());
        assertEquals("13800000001", item(server, "calls", 0).get("calledPhone").getAsString());
        // The call is logged with M3's order id and the teacher's mobile, and M3, the third seeded
        // order, moves to service_status 4.
        assertEquals("4", item(server, "phoneConsults", 2).get("service_status").getAsString());
    }

    @Test
    public void aPullOnTheTabsListReloadsThatListAlsoAfterAFailedPull() throws Exception {
        final Activity a = Robolectric.buildActivity(AskPhoneMyListActivity.class).setup().get();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(a, 2)) == 3;
            }
        }));
        // An order added after the first load appears only once the pending tab is pulled.
        add(server, "phoneConsults", "{order_id:'M4',area_id:'131',teacher_id:'10001',student_name:'小丽',service_status:'1',type:'15',appoint_long:'5'}");
        ((XListView) page(a, 0)).startRefresh();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(a, 0)) == 3;
            }
        }));
        // The ended tab keeps its single row through the pending tab's refresh.
        assertEquals(1, rows(page(a, 1)));

        // A pull whose request fails leaves the rows; the next pull, with the server back, reloads them.
        String address = HttpUtils_2.SERVER_ADDRESS;
        // Pointing the client's base address at an unknown path makes the next pull fail with an
        // error toast; the saved address is put back right after.
        HttpUtils_2.SERVER_ADDRESS = server.baseUrl() + "down/";
        ((XListView) page(a, 0)).startRefresh();
        assertTrue(toast("未知接口: down/get/mobile_consult"));
        HttpUtils_2.SERVER_ADDRESS = address;
        // Adding M5 means the next pull must truly reload: four rows are M1, M3, M4 and M5.
        add(server, "phoneConsults", "{order_id:'M5',area_id:'131',teacher_id:'10001',student_name:'小亮',service_status:'1',type:'15',appoint_long:'5'}");
        ((XListView) page(a, 0)).startRefresh();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(a, 0)) == 4;
            }
        }));
    }
}
