/*
 * Exercises the withdrawal screen reached from the wallet. setUp stores a minimum withdrawal of
 * 100 in the local settings and gives user 10001 a pay account and one bound card on the server.
 * It then waits for the wallet to show the balance and opens the withdrawal screen from the
 * wallet's action bar. Tests type amounts, answer the pay password dialog, and check toasts, the
 * next screen and the server's balance.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.util.GlobalUtils;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdraw money to a bound card, from the wallet's 提现. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyActivityTest extends AppStart.LoggedIn {
    private WithdrawMoneyActivity w;

    @Before
    public void setUp() throws Exception {
        ItemVO min = new ItemVO(); // the start-up settings (api/start/info) carry the minimum
        min.setItemName("teach_min_tx");
        min.setItemValue("100");
        MetaDbManager.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateSetting(Collections.singletonList(min));
        // The balance is 500.00 with 120.00 in preamount. The pay password is stored in the MD5
        // form that GlobalUtils computes for 135790.
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'120.00',pay_pwd:'"
                + GlobalUtils.getMD5forPassword("135790") + "'}");
        add(server, "bankCards", "{id:1,user_id:'10001',card_num:'6222020200112233446',cname:'王芳',card_name:'中国工商银行'}");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView amount = wallet.findViewById(R.id.textview_amount);
        // Waiting for the balance ensures the wallet's account data has loaded before the
        // action-bar tap opens the withdrawal screen.
        assertTrue(runUntil(() -> "500.00".equals(amount.getText().toString()), 10000));
        wallet.findViewById(R.id.ab_standard_rightlay).performClick();
        w = (WithdrawMoneyActivity) next(wallet, 10000);
    }

    private void tryAmount(String amount) {
        ((EditText) w.findViewById(R.id.withDrawAmount)).setText(amount);
        w.findViewById(R.id.withDrawConfirmButton).performClick();
    }

    @Test
    public void withdrawsAfterThePayPassword() throws Exception {
        // The card line is the bank name, the last four digits of 6222020200112233446, and the
        // holder's name masked to its last character. The hint's 380 is the 500.00 balance less
        // the 120.00 preamount.
        assertEquals("中国工商银行 尾号3446 *芳", ((TextView) w.findViewById(R.id.withDrawCardType)).getText().toString());
        assertEquals("本次可提现380元", ((EditText) w.findViewById(R.id.withDrawAmount)).getHint().toString());
        assertTrue(((TextView) w.findViewById(R.id.withdraw_info)).getText().toString().contains("最低提现金额为100元"));
        tryAmount("200");
        Dialog pwd = dialog();
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("135790");
        pwd.findViewById(R.id.btn_ok).performClick();
        // A correct password starts the result screen with the amount as typed. The server balance
        // drops from 500.00 to 300.00, with one withdrawal recorded.
        Intent result = started(w, 10000);
        assertEquals(WithdrawMoneyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("200", result.getStringExtra("withDrawAmount"));
        assertEquals("300.00", server.collection("payAccounts").get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals(1, server.collection("withdrawals").size());
    }

    @Test
    public void opensOnACommaLocaleWithAFractionalBalance() throws Exception {
        // The default locale is switched to German, which writes decimals with a comma, and
        // restored in finally so later tests keep their own.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = w.getIntent();
            // A copy of the intent carries a balance of 500.50. The hint must read 380.5 (500.50
            // less 120.00), written with a dot despite the locale.
            UserAccountInfoResponse info = (UserAccountInfoResponse) intent.getSerializableExtra("userAccountInfo");
            info.setAmount("500.50");
            WithdrawMoneyActivity de = Robolectric.buildActivity(WithdrawMoneyActivity.class,
                    new Intent(intent).putExtra("userAccountInfo", info)).setup().get();
            assertEquals("本次可提现380.5元", ((EditText) de.findViewById(R.id.withDrawAmount)).getHint().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void refusesBadAmountsAndAWrongPassword() throws Exception {
        // These checks run in order: text and zero are not amounts, 50 is under the 100 minimum,
        // 400 exceeds the 380 available, and only 200 reaches the password dialog.
        tryAmount("abc");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        tryAmount("0");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        tryAmount("50");
        assertEquals("最低提现金额为100元", ShadowToast.getTextOfLatestToast());
        tryAmount("400");
        assertEquals("当前可提现金额只有:380元", ShadowToast.getTextOfLatestToast());
        tryAmount("200");
        Dialog pwd = dialog();
        // An empty password is refused with a toast. A wrong one gets the password error, and the
        // server balance stays at 500.00.
        pwd.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("000000");
        pwd.findViewById(R.id.btn_ok).performClick();
        assertTrue(toast("支付密码错误"));
        assertEquals("500.00", server.collection("payAccounts").get(0).getAsJsonObject().get("amount").getAsString());
    }
}
