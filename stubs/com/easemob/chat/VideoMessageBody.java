/* Stand-in for the EaseMob 2.x SDK's VideoMessageBody: a video file with its local thumbnail and the thumbnail's
   remote URL (none here, as nothing is uploaded). Its length and size are not read back by the app. */
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    private final String localThumb;
    private final String thumbnailUrl;

    public VideoMessageBody(File file, String localThumb, int length, long fileSize) {
        super(file);
        this.localThumb = localThumb;
        this.thumbnailUrl = null;
    }

    VideoMessageBody(String localThumb, String thumbnailUrl) {
        this.localThumb = localThumb;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    void write(Parcel out) {
        out.writeString(localThumb);
        out.writeString(thumbnailUrl);
        super.write(out);
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
