/*
 * Seeds the stub with two coupons for the user, one for another user and one redeemable code, then
 * logs in. The test covers the coupon list, code redemption and the rules link. Assertions read
 * adapter rows 1 and 2, which head the usable and unusable sections with their counts in brackets.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My coupons, usable ones first; redeeming a code; the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Status 1 coupons are listed as usable and status 2 as unusable. CP9 belongs to user
        // 10002 and must not appear.
        add(server, "coupons", "{id:'CP1',user_id:'10001',status:'2',title:'已过期券',money:'5'}");
        add(server, "coupons", "{id:'CP2',user_id:'10001',status:'1',title:'新人券',money:'20'}");
        add(server, "coupons", "{id:'CP9',user_id:'10002',status:'1',title:'别人的券',money:'50'}");
        add(server, "couponCodes", "{share_code:'ABC123',title:'兑换券',money:'30'}");
        assertTrue(logIn());
    }

    @Test
    public void myCouponsThenRedeemACode() throws Exception {
        final Activity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 2;
            }
        }));
        // Row 1 must show the usable heading with count 1 together with the usable coupon's title
        // and amount.
        List<String> first = visibleTexts(list.getAdapter().getView(1, null, list));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("可用代金券 (1)", "新人券", "20")));
        assertTrue(visibleTexts(list.getAdapter().getView(2, null, list)).contains("不可用代金券 (1)"));
        // With coupons present, the empty-state layout stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_not).getVisibility());

        a.findViewById(R.id.button_exchange).performClick();
        // Clicking exchange with an empty field only toasts a prompt for the code.
        assertEquals("输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edittext_couponcode)).setText(" ABC123 ");
        // The code was typed with spaces around it and still redeems. The new coupon becomes the
        // stub's fourth record, index 3, owned by user 10001, and usable count rises to 2.
        a.findViewById(R.id.button_exchange).performClick();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 3;
            }
        }));
        assertTrue(visibleTexts(list.getAdapter().getView(1, null, list)).contains("可用代金券 (2)"));
        assertEquals("10001", item(server, "coupons", 3).get("user_id").getAsString());
        // A code works once.
        a.findViewById(R.id.button_exchange).performClick();
        // Redeeming the same code again is refused, and the stub still holds 4 coupons.
        assertTrue(toast("兑换码无效或已被使用"));
        assertEquals(4, size(server, "coupons"));

        a.findViewById(R.id.ab_standard_rightlay).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is WAP_ADDRESS plus userule.html, opened in the H5 screen.
        assertEquals(HttpUtils_2.WAP_ADDRESS + "userule.html", rules.getStringExtra(H5MainActivity.FLAG_URL_FILED));
    }
}
