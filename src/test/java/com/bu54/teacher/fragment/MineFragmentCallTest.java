/*
 * Opens the Mine tab and checks that its call button starts the dialer with the service number
 * rather than calling directly.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab's call button dials customer service (the dialer asks before calling). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentCallTest extends AppStart {
    @Test
    public void dialsService() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.jumpTo(MainFragment.TabType.MINE);
        // The tab's views are built after the switch, so the test waits up to 5 seconds for the
        // call button to exist.
        runUntil(() -> main.findViewById(R.id.tv_call) != null, 5000);
        main.findViewById(R.id.tv_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
