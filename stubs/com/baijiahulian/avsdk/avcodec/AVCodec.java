/* Stand-in for the AV SDK's AVCodec loader: the native codec library is not bundled here, so there is nothing to load; the callers' own System.loadLibrary calls still fail as they would without it. */
package com.baijiahulian.avsdk.avcodec;

public class AVCodec {
    public static void LoadLibrary() {
    }
}
