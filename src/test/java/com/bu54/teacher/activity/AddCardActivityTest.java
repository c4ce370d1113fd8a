/*
 * Robolectric tests drive AddCardActivity against the test server. The pay password must pass
 * first; then holder name, card number, bank type and agreement are checked in turn before the
 * card is stored. setUp seeds a pay account whose pay_pwd is the hash of 135790, which
 * passPayPassword types to reach the card form. One test walks every validation toast from the
 * entry with type 7 and checks the result intent and the stored record. The other shows a
 * recognised number filling in its bank, the type 5 entry going on to WithdrawMoneyActivity, and a
 * second binding of the same number being refused.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.util.GlobalUtils;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Add a bank card behind the pay password. Its agreement link shows the pay agreement. */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest extends AppStart.LoggedIn {
    @Before
    public void setUp() throws Exception {
        // The stored pay_pwd is the GlobalUtils MD5 of 135790, so only that input passes the
        // password step; the 000000 typed in the first test fails against it.
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0',pay_pwd:'"
                + GlobalUtils.getMD5forPassword("135790") + "'}");
    }

    /**
     * Sets an EditText's text directly by view id, without sending key events.
     */
    private static void type(AddCardActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Types the seeded password, taps next, then waits up to 10000 ms for the card-number layout
     * to become visible. Every later step in both tests assumes that layout is showing.
     */
    private static void passPayPassword(AddCardActivity a) throws Exception {
        type(a, R.id.pwdInputBox, "135790");
        a.findViewById(R.id.NextButton).performClick();
        assertTrue(runUntil(() -> a.findViewById(R.id.inputCarNumLayout).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void addsACardFromMyCardsAndChecksEveryField() throws Exception {
        AddCardActivity a = Robolectric.buildActivity(AddCardActivity.class, new Intent().putExtra("type", 7)).setup().get();
        View next = a.findViewById(R.id.NextButton);
        // An empty password box is refused with a toast, and the form stays on the password step.
        next.performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pwdInputBox, "000000");
        next.performClick();
        assertTrue(toast("支付密码错误"));
        passPayPassword(a);
        next.performClick();
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.bankNameAndCardName, "王芳");
        // This number is refused as not a valid card number, while the one typed next is accepted.
        type(a, R.id.cardNumInputBox, "6222020200112233445");
        next.performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.cardNumInputBox, "6000000000000000012");
        next.performClick();
        // The accepted number matches no recognised bank, so the bank-type row appears for a
        // manual pick, and next refuses until one is chosen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.inputBankType).getVisibility());
        next.performClick();
        assertEquals("请选择银行卡类型", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.inputBankType).performClick();
        // Confirms the picker dialog with its default choice; the bank text it fills in is kept to
        // compare with the stored record.
        dialog().getWindow().getDecorView().findViewWithTag("确定").performClick();
        String bank = ((TextView) a.findViewById(R.id.tv_bank_type)).getText().toString();
        assertFalse(bank.isEmpty());
        next.performClick();
        assertEquals("请仔细阅读用户协议并同意", ShadowToast.getTextOfLatestToast());
        // The agreement link starts a terms screen whose WebView loads the pay agreement page; the
        // checkbox is then ticked on the add-card screen itself.
        a.findViewById(R.id.txt_user_contacts).performClick();
        Activity terms = next(a, 2000);
        assertTrue(visibleTexts(terms.getWindow().getDecorView()).contains("支付协议"));
        assertTrue(page(shadowOf((WebView) terms.findViewById(R.id.contacts_webview)).getLastLoadedUrl()).contains("<h1>安全支付协议</h1>"));
        ((CheckBox) a.findViewById(R.id.checkbox_agreement)).setChecked(true);
        next.performClick();
        assertTrue(toast("添加卡成功"));
        // On success the activity finishes with result code 1001, puts the new card in the "card"
        // extra, and the server's first bankCards record holds the holder name and the picked bank
        // name.
        assertEquals(1001, shadowOf(a).getResultCode());
        CardListPayResponse card = (CardListPayResponse) shadowOf(a).getResultIntent().getSerializableExtra("card");
        assertEquals("6000000000000000012", card.getCard_num());
        JsonObject stored = server.collection("bankCards").get(0).getAsJsonObject();
        assertEquals("王芳", stored.get("cname").getAsString());
        assertEquals(bank, stored.get("card_name").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aKnownBankIsFilledInAndTheWithdrawalFollows() throws Exception {
        AddCardActivity a = Robolectric.buildActivity(AddCardActivity.class, new Intent().putExtra("type", 5)).setup().get();
        passPayPassword(a);
        type(a, R.id.bankNameAndCardName, "王芳");
        type(a, R.id.cardNumInputBox, "6222020200112233446");
        a.findViewById(R.id.NextButton).performClick();
        // A recognised number fills in bank and card type by itself and disables the bank-type
        // row, so no picker step is needed.
        assertEquals("中国工商银行 储蓄卡", ((TextView) a.findViewById(R.id.tv_bank_type)).getText().toString());
        assertFalse(a.findViewById(R.id.inputBankType).isEnabled());
        ((CheckBox) a.findViewById(R.id.checkbox_agreement)).setChecked(true);
        a.findViewById(R.id.NextButton).performClick();
        assertTrue(toast("添加卡成功"));
        // With type 5 the activity starts WithdrawMoneyActivity and passes it the card list, whose
        // first card carries the recognised bank name.
        Intent withdraw = shadowOf(a).getNextStartedActivity();
        assertEquals(WithdrawMoneyActivity.class.getName(), withdraw.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CardListPayResponse> cards = (List<CardListPayResponse>) withdraw.getSerializableExtra("cardList");
        assertEquals("中国工商银行", cards.get(0).getCard_name());
        // the same card cannot be bound twice
        a = Robolectric.buildActivity(AddCardActivity.class, new Intent().putExtra("type", 7)).setup().get();
        passPayPassword(a);
        type(a, R.id.bankNameAndCardName, "王芳");
        type(a, R.id.cardNumInputBox, "6222020200112233446");
        a.findViewById(R.id.NextButton).performClick();
        ((CheckBox) a.findViewById(R.id.checkbox_agreement)).setChecked(true);
        a.findViewById(R.id.NextButton).performClick();
        // The server refuses the repeated number, and the collection still holds only the record
        // from the first binding.
        assertTrue(toast("该银行卡已绑定"));
        assertEquals(1, server.collection("bankCards").size());
    }
}
