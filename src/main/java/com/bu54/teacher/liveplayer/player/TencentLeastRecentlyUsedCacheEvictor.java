package com.bu54.teacher.liveplayer.player;

import com.google.android.exoplayer.upstream.cache.CacheEvictor;

/** The video cache's eviction rule (least recently used first); nothing is cached while TencentExoPlayer streams. */
public class TencentLeastRecentlyUsedCacheEvictor implements CacheEvictor {

    public TencentLeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
