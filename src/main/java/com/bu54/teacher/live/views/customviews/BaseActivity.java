/*
 * Finishes the activity when a broadcast with the shared exit action arrives, so one broadcast can
 * close every open screen built on this base. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.bu54.teacher.live.views.customviews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BaseActivity extends Activity {
    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        exitReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter only admits this action, so this check is a second guard; the string
                // must stay identical to the one added to the filter.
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
        // unregisterReceiver throws if the receiver was never registered; the exception is
        // swallowed so super.onDestroy still runs.
        try {
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
