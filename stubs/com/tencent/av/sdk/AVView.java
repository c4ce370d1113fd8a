/* Stand-in for the Tencent AVSDK's AVView: which picture of a member is asked for (source and size). */
package com.tencent.av.sdk;

public class AVView {
    public static final int VIDEO_SRC_TYPE_CAMERA = 1;
    public static final int VIEW_SIZE_TYPE_BIG = 1;

    public int videoSrcType;
    public int viewSizeType;
}
