/*
 * Checks the income and expense screen, its income filter, the detail screen of one entry and the
 * xuedou tab, all reading records seeded on the server. The pager's pages are found by content
 * rather than by index: page matches the text of a page's total row, and allPage looks for a
 * hidden total row together with the kind of item the list holds. Tests wait with runUntil or
 * shows before counting rows or reading fields.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Income and expense details, their filter, one entry's detail and the xuedou tab. */
@RunWith(RobolectricTestRunner.class)
public class PaymentIncomeDetailActivityTest extends AppStart.LoggedIn {
    /** The pager's page whose total reads so (the pager keeps its pages in no fixed child order). */
    private static View page(ViewPager pager, String total) {
        // Only the pages currently held as the pager's children are searched, so a page the pager
        // has not created yet is reported as missing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (total.equals(((TextView) page.findViewById(R.id.tv_total_value)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page totals " + total);
    }

    /** The page of all entries: the one without a total row. */
    private static ListView allPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The check on the item at adapter position 1, that it is a DetailPayAccountsResponse,
            // tells this list apart from lists holding other records, such as the xuedou page's
            // list.
            ListView list = page.findViewById(R.id.listview);
            if (page.findViewById(R.id.rl_top).getVisibility() == View.GONE && list.getAdapter().getItem(1)
                    instanceof com.bu54.teacher.net.vo.DetailPayAccountsResponse) {
                return list;
            }
        }
        throw new AssertionError("no page of all entries");
    }

    @Test
    public void listsFiltersAndOpensAnEntry() throws Exception {
        // Only the first two entries belong to the logged-in user 10001, so the all-entries page
        // shows 2 rows and the income total is +200元 rather than +250.
        add(server, "payDetails", "{id:1,userid:10001,amountVersion4:'+200.00',typeName:'课时费',remark:'数学课',order_num:'D1',"
                + "update_time_zh:'2024-05-01 10:00',accountBalance:700.0,wayName:'余额',type:1,nickname:'李雷'}");
        add(server, "payDetails", "{id:2,userid:10001,amountVersion4:'-100.00',typeName:'提现',remark:'中国工商银行',order_num:'D2',"
                + "update_time_zh:'2024-05-02 10:00',accountBalance:600.0,wayName:'银行卡',type:3}");
        add(server, "payDetails", "{id:3,userid:10002,amountVersion4:'+50.00',typeName:'课时费',order_num:'D3',type:1}");
        add(server, "xuedouRecords", "{user_id:'10001',amount:'300',amount_n:'+300',type_name:'充值',liushui:'充值',create_time:'2024-05-03'}");
        PaymentIncomeDetailActivity a = Robolectric.buildActivity(PaymentIncomeDetailActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertTrue(shows(a.getWindow().getDecorView(), "筛选", 10000));
        assertEquals(2, rows(allPage(pager)));
        // The action-bar button opens the filter dialog and tv_in selects income; the fixed 300 ms
        // wait gives the pager time to settle before its two pages are inspected.
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        dialog().findViewById(R.id.tv_in).performClick();
        runUntil(() -> false, 300);
        assertEquals(2, pager.getChildCount());
        View incomePage = page(pager, "+200元");
        assertEquals(1, rows((ListView) incomePage.findViewById(R.id.listview)));
        assertEquals("总收入", ((TextView) incomePage.findViewById(R.id.tv_total_des)).getText().toString());
        ListView income = incomePage.findViewById(R.id.listview);
        // Position 1 is the first entry row. The detail screen is built from the intent that click
        // started, and it loads its own data, so the amount is awaited before the other fields are
        // read.
        income.performItemClick(null, 1, 0);
        Intent item = shadowOf(a).getNextStartedActivity();
        PaymentIncomeItemDetailActivity d = Robolectric.buildActivity(PaymentIncomeItemDetailActivity.class, item).setup().get();
        TextView amount = d.findViewById(R.id.detail_tradePayOrIncomeAmount);
        assertTrue(runUntil(() -> "+200.00".equals(amount.getText().toString()), 10000));
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("收入详情"));
        assertEquals("课时费", ((TextView) d.findViewById(R.id.detail_tradeType)).getText().toString());
        // For an income entry the counterpart row is titled as the student's name, and the 700.0
        // balance is shown with one decimal and the 元 suffix.
        assertEquals("学生姓名", ((TextView) d.findViewById(R.id.nickname_title)).getText().toString());
        assertEquals("700.0元", ((TextView) d.findViewById(R.id.detail_tradeBalance)).getText().toString());
        // The second tab moves the pager to item 1, whose page totals "+300" from the single
        // xuedou record.
        a.findViewById(R.id.tv_guanzhu_my).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, rows((ListView) page(pager, "+300").findViewById(R.id.listview)));
    }

    @Test
    public void showsABalanceSentAsAWholeNumber() throws Exception {
        // accountBalance arrives as the integer 780, and the detail must still show it as 780.0元.
        // The screen is opened directly, with the id passed as a string extra.
        add(server, "payDetails", "{id:4,userid:10001,amountVersion4:'+80.00',typeName:'课时费',order_num:'D4',accountBalance:780,type:1}");
        PaymentIncomeItemDetailActivity d = Robolectric.buildActivity(PaymentIncomeItemDetailActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        TextView amount = d.findViewById(R.id.detail_tradePayOrIncomeAmount);
        assertTrue(runUntil(() -> "+80.00".equals(amount.getText().toString()), 10000));
        assertEquals("780.0元", ((TextView) d.findViewById(R.id.detail_tradeBalance)).getText().toString());
    }

    @Test
    public void saysSoWhenThereIsNoRecord() throws Exception {
        PaymentIncomeDetailActivity a = Robolectric.buildActivity(PaymentIncomeDetailActivity.class).setup().get();
        assertTrue(toast("您还没有交易记录"));
        ViewPager pager = a.findViewById(R.id.viewpager);
        // With no records the first page shows its empty layout, and the filter action stays
        // hidden.
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.layout_null).getVisibility());
        assertTrue(!visibleTexts(a.getWindow().getDecorView()).contains("筛选"));
    }

    @Test
    public void aPullAfterAnEmptyListShowsNewRecords() throws Exception {
        PaymentIncomeDetailActivity a = Robolectric.buildActivity(PaymentIncomeDetailActivity.class).setup().get();
        assertTrue(toast("您还没有交易记录"));
        add(server, "payDetails", "{id:1,userid:10001,amountVersion4:'+200.00',typeName:'课时费',order_num:'D1',type:1}");
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Every child page's list is refreshed, because which child holds the all-entries list is
        // not fixed. The filter action reappearing shows that the reload found the new record.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((XListView) pager.getChildAt(i).findViewById(R.id.listview)).startRefresh();
        }
        assertTrue(shows(a.getWindow().getDecorView(), "筛选", 10000));
        assertEquals(1, rows(allPage(pager)));
    }
}
