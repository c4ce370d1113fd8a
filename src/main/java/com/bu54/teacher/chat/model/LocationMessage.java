/*
 * Wraps a location chat message. The sending constructor packs address, latitude and longitude
 * into a body for the given receiver, and the other constructor wraps a received SDK message. The
 * row shows only the address text, and the digest is a fixed label.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;

import com.bu54.teacher.adapter.MessageAdapter;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;

/** A shared place: its address with latitude and longitude. */
public class LocationMessage extends SendableMessage {

    public LocationMessage(double latitude, double longitude, String address, String toUser, int type,
                           String nickname, String avatar, String gender, int role) {
        message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        message.setReceipt(toUser);
        // The body takes the address first, then latitude and longitude.
        message.addBody(new LocationMessageBody(address, latitude, longitude));
        setAttributes(type, avatar, nickname, gender, role);
    }

    public LocationMessage(EMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        holder.tv_chatcontent.setText(((LocationMessageBody) message.getBody()).getAddress());
    }

    @Override
    public String getMessageDigest(Context context) {
        return "[位置]";
    }
}
