/* Stand-in for the ExoPlayer r1 DefaultUriDataSource: reads nothing (no media is loaded). */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource {
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
    }
}
