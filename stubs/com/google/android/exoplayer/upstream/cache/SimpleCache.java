/* Stand-in for the ExoPlayer r1 SimpleCache: the media cache; nothing is cached. */
package com.google.android.exoplayer.upstream.cache;

import java.io.File;

public final class SimpleCache {
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
    }
}
