package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.bu54.teacher.adapter.MessageAdapter;

/**
 * Shared status display of the outgoing messages: a new one (status CREATE) is sent when it is first
 * shown; afterwards the row shows progress or the failure mark.
 */
abstract class SendableMessage extends Bu54Message {

    @Override
    public void showStatus(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        switch (message.status) {
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.pb.setVisibility(View.VISIBLE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            default:
                send(activity, adapter, holder);
        }
    }

    void send(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        sendMsgInBackground(activity, adapter, holder);
    }

    @Override
    public Spannable getSummary(Context context) {
        return new SpannableString(getMessageDigest(context));
    }

    @Override
    public void save() {
    }
}
