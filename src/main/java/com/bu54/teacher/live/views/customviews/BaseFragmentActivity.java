/*
 * Same exit-broadcast handling as the plain activity base, for screens that need the
 * support-library fragment activity. A receiver created in onCreate finishes the activity on the
 * exit action and is unregistered in onDestroy, so one broadcast closes every open screen of
 * either kind.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        exitReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Must match the action added to the filter below, or the broadcast is delivered
                // but ignored.
                if (intent.getAction().equals("bd_sxb_exit")) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_sxb_exit");
        registerReceiver(exitReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Errors from unregistering, such as a receiver that was never registered, are ignored so
        // the superclass teardown always happens.
        try {
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
