/*
 * Fills in the offer form of the publish screen, opened for one type through START_TYPE, and
 * checks the toast each submit leaves, the stored consult record and whether the screen closes.
 * publish returns the latest toast text after its click. The share outcome is queued on
 * UMServiceFactory before submitting.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Publish a phone / online consultation offer and share it. */
@RunWith(RobolectricTestRunner.class)
public class PublicShareActivityTest extends AppStart.LoggedIn {
    private Activity screen;

    private void open(int type) {
        Intent intent = new Intent().putExtra(PublicShareActivity.START_TYPE, type);
        screen = Robolectric.buildActivity(PublicShareActivity.class, intent).setup().get();
    }

    private String publish(String title, String price, String count) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_price)).setText(price);
        ((EditText) screen.findViewById(R.id.et_count)).setText(count);
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void publishAPhoneConsultOfferAndShareIt() throws Exception {
        open(PublicShareActivity.TYPE_PHONE);
        assertEquals("发起咨询", ((TextView) screen.findViewById(R.id.withDrawConfirmButton)).getText().toString());
        // Tapping the time field sets the duration to 2.0小时 here, which is stored as long_time
        // "2.0".
        screen.findViewById(R.id.tv_start_time).performClick();
        assertEquals("2.0小时", ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
        screen.findViewById(R.id.rb_weixin_circle).performClick();
        // A queued share result of 200 makes the WeChat circle share succeed, after which the
        // screen finishes. The saved offer has type 1 for the phone type and the logged-in user's
        // id.
        UMServiceFactory.setNextResult(200);
        publish("初中数学答疑", "30", "5");
        assertTrue(toast("微信朋友圈分享成功"));
        assertTrue(screen.isFinishing());
        JsonObject offer = item(server, "consults", 0);
        assertEquals("初中数学答疑", offer.get("title").getAsString());
        assertEquals("30", offer.get("price").getAsString());
        assertEquals("2.0", offer.get("long_time").getAsString());
        assertEquals("5", offer.get("num").getAsString());
        assertEquals("1", offer.get("type").getAsString());
        assertEquals("4", offer.get("start_from").getAsString());
        assertEquals("10001", offer.get("user_id").getAsString());
    }

    @Test
    public void theOfferFormsChecks() throws Exception {
        open(PublicShareActivity.TYPE_ASK);
        // The checks run in a fixed order, and each failing submit stops at the first one: a
        // 26-character title, then an empty price, then no duration, then a count that is empty, 0
        // or 100. None of these submits stores an offer.
        assertEquals("擅长最多不能超过25个字", publish("一二三四五六七八九十一二三四五六七八九十一二三四五六", "20", "5"));
        assertEquals("请输入咨询价格", publish("", "", "5"));
        assertEquals("请选择有效时长", publish("", "20", "5"));
        screen.findViewById(R.id.tv_start_time).performClick();
        assertEquals("请填写预约个数", publish("", "20", ""));
        assertEquals("咨询个数必须大于0", publish("", "20", "0"));
        assertEquals("咨询个数必须小于99", publish("", "20", "100"));
        assertEquals(0, size(server, "consults"));
        // A share the user cancels leaves the screen open; the offer with the hint as title is kept.
        publish("", "20", "99");
        // until polls the toast text; String.valueOf turns a missing toast into "null", so the
        // endsWith check never throws.
        assertTrue(until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("取消分享");
            }
        }));
        assertTrue(!screen.isFinishing());
        assertEquals("我最擅长", item(server, "consults", 0).get("title").getAsString());
        assertEquals("2", item(server, "consults", 0).get("type").getAsString());

        // The phone type words its empty-price message differently from the ask type.
        open(PublicShareActivity.TYPE_PHONE);
        assertEquals("请输入预期收益", publish("", "", "5"));
    }
}
