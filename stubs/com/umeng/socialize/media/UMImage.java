/* Stand-in for Umeng Social's UMImage: the picture of a share, given by URL or path (nothing is loaded). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
