/* Stand-in for the EaseMob 2.x SDK's NormalFileMessageBody: a plain file attachment and its size. */
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    private final long fileSize;

    public NormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }

    NormalFileMessageBody(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    void write(Parcel out) {
        out.writeLong(fileSize);
        super.write(out);
    }

    public long getFileSize() {
        return fileSize;
    }
}
