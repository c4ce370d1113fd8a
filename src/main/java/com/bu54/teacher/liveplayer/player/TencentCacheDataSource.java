package com.bu54.teacher.liveplayer.player;

import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.cache.SimpleCache;

/** The cached source a sample source reads from; TencentExoPlayer streams the media itself, so it holds nothing. */
public class TencentCacheDataSource {

    public TencentCacheDataSource(SimpleCache cache, DefaultUriDataSource upstream, boolean blockOnCache,
                                  boolean ignoreCacheOnError) {
    }
}
