package com.bu54.teacher.liveplayer.player;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.upstream.DefaultAllocator;

/** The media at uri, read through the cache; the player being built plays it. */
public class TencentExtractorSampleSource implements SampleSource {

    public TencentExtractorSampleSource(Uri uri, TencentCacheDataSource dataSource, Extractor extractor,
                                        DefaultAllocator allocator, int requestedBufferSize) {
        TencentExoPlayer.onSourceBuilt(uri);
    }
}
