/* Stand-in for the EaseMob 2.x SDK's VoiceMessageBody: a voice file and its length in seconds. */
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    private final int length;

    public VoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    VoiceMessageBody(int length) {
        this.length = length;
    }

    @Override
    void write(Parcel out) {
        out.writeInt(length);
        super.write(out);
    }

    public int getLength() {
        return length;
    }
}
