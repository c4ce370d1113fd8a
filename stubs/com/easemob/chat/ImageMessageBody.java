/* Stand-in for the EaseMob 2.x SDK's ImageMessageBody: a picture file. */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody() {
    }

    public ImageMessageBody(File file) {
        super(file);
    }
}
