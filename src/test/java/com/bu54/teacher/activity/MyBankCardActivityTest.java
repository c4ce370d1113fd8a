/*
 * Tests the bank card list, card detail and unbinding against the stub, as the user logged in by
 * AppStart.LoggedIn. Unbinding passes through three screens. The detail screen starts the password
 * screen with type 3, and the password screen finishes once the stub accepts the password. Its
 * result is then delivered back by hand, so the detail screen unbinds and returns 1002 to the
 * list, which drops the card.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My bank cards, a card's detail and unbinding it behind the pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest extends AppStart.LoggedIn {
    @Test
    public void listsMyCardsAndUnbindsOne() throws Exception {
        // The stub pay account stores the pay password in the MD5 form GlobalUtils produces, so
        // the plain digits typed later can match it.
        add(server, "payAccounts", "{user_id:'10001',amount:'0',preamount:'0',pay_pwd:'" + GlobalUtils.getMD5forPassword("135790") + "'}");
        add(server, "bankCards", "{id:1,user_id:'10001',card_num:'6222020200112233446',cname:'王芳',card_name:'中国工商银行'}");
        add(server, "bankCards", "{id:2,user_id:'10001',card_num:'6225880000111122224',cname:'王芳',card_name:'招商银行'}");
        // The third card belongs to user 10002, so the list must settle at 2 rows.
        add(server, "bankCards", "{id:3,user_id:'10002',card_num:'6000000000000000012',cname:'李雷',card_name:'北京银行'}");
        MyBankCardActivity a = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_bank);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        // A click at position 0 with no row view is enough for the list to start the detail screen
        // of the first card.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        DelBankCardActivity d = Robolectric.buildActivity(DelBankCardActivity.class, detail).setup().get();
        assertEquals("中国工商银行", ((TextView) d.findViewById(R.id.tv_bank_name)).getText().toString());
        // The detail shows the bank name and only the last four digits of the card number.
        assertEquals("3446", ((TextView) d.findViewById(R.id.tv_bank_card_num)).getText().toString());
        d.findViewById(R.id.bt_cancle_card).performClick();
        Intent verify = shadowOf(d).getNextStartedActivity();
        assertEquals(3, verify.getIntExtra("type", 0));
        AddCardActivity p = Robolectric.buildActivity(AddCardActivity.class, verify).setup().get();
        ((EditText) p.findViewById(R.id.pwdInputBox)).setText("135790");
        p.findViewById(R.id.NextButton).performClick();
        assertTrue(runUntil(() -> p.isFinishing(), 10000));
        shadowOf(d).receiveResult(verify, shadowOf(p).getResultCode(), null);
        assertTrue(toast("解除绑定成功"));
        assertEquals(2, server.collection("bankCards").size());
        // After a successful unbind the detail screen sets 1002. Passing that to the list shrinks
        // it from 2 rows to 1.
        assertEquals(1002, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(detail, 1002, shadowOf(d).getResultIntent());
        assertEquals(1, list.getAdapter().getCount());
        // adding a card from here asks for the pay password first
        a.findViewById(R.id.button_add).performClick();
        // Adding a card starts the password screen with type 7, where unbinding used type 3.
        assertEquals(7, started(a, 10000).getIntExtra("type", 0));
    }

    @Test
    public void saysSoWhenTheListCannotBeLoaded() throws Exception {
        // With the stub stopped the list request fails, and the error toast is waited for up to
        // 20000 ms.
        server.stop();
        Robolectric.buildActivity(MyBankCardActivity.class).setup();
        assertTrue(toast("获取卡列表失败", 20000));
    }
}
