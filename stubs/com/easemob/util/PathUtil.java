/* Stand-in for the EaseMob 2.x SDK's PathUtil: the chat image folder, under the app's files folder. */
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMChat.getInstance().getFilesDir(), "chat/image");
        dir.mkdirs();
        return dir;
    }
}
