/*
 * Reacts only to the connectivity-change broadcast and ignores any other action. For each such
 * broadcast it posts one EVENT_NET_CHANGE message on the default EventBus, carrying NetUtil's
 * connected flag for the context it was given.
 */
package com.bu54.teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bu54.teacher.event.EventConstant;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.util.NetUtil;

import de.greenrobot.event.EventBus;

/** Turns connectivity broadcasts into an EVENT_NET_CHANGE event carrying whether a network is up. */
public class Bu54Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new EventMessage(EventConstant.EVENT_NET_CHANGE, NetUtil.isNetConnected(context)));
        }
    }
}
