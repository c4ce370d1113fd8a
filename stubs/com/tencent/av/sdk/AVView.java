/* Stand-in for the Tencent AVSDK's AVView: a requested picture of a member, its source and size; no video flows. */
package com.tencent.av.sdk;

public class AVView {
    public static final int VIDEO_SRC_TYPE_CAMERA = 1;
    public static final int VIEW_SIZE_TYPE_BIG = 1;

    public int videoSrcType;
    public int viewSizeType;
}
