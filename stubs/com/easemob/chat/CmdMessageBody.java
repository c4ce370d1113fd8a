/* Stand-in for the EaseMob 2.x SDK's CmdMessageBody: a command message's action. */
package com.easemob.chat;

import android.os.Parcel;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    void write(Parcel out) {
        out.writeString(action);
    }
}
