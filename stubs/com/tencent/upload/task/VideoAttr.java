/* Stand-in for the Tencent cloud upload SDK's VideoAttr: the video's title and description. */
package com.tencent.upload.task;

public class VideoAttr {
    public boolean isCheck;
    public String title;
    public String desc;
}
