/* Stand-in for the EaseMob 2.x SDK's MessageBody: a Parcelable message body (one CREATOR for every kind). */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {
    public static final Creator<MessageBody> CREATOR = new Creator<MessageBody>() {
        @Override
        public MessageBody createFromParcel(Parcel in) {
            String kind = in.readString();
            if (kind.equals("TextMessageBody")) {
                return new TextMessageBody(in.readString());
            }
            if (kind.equals("CmdMessageBody")) {
                return new CmdMessageBody(in.readString());
            }
            if (kind.equals("LocationMessageBody")) {
                return new LocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
            }
            FileMessageBody body = kind.equals("ImageMessageBody") ? new ImageMessageBody()
                    : kind.equals("VoiceMessageBody") ? new VoiceMessageBody(in.readInt())
                    : kind.equals("VideoMessageBody") ? new VideoMessageBody(in.readString(), in.readString())
                    : new NormalFileMessageBody(in.readLong());
            body.fileName = in.readString();
            body.localUrl = in.readString();
            body.remoteUrl = in.readString();
            body.secret = in.readString();
            return body;
        }

        @Override
        public MessageBody[] newArray(int size) {
            return new MessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getClass().getSimpleName());
        write(out);
    }

    abstract void write(Parcel out);
}
