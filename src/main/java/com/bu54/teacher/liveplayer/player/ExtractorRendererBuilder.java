/*
 * Builds the ExoPlayer renderers for one extractor-based media URI. Network reads go through a
 * size-limited disk cache and into a single TencentExtractorSampleSource. That one source is
 * shared by the video, audio and text renderers. The finished renderers and the bandwidth meter
 * reach the player through the callback, and renderer events are posted to the player on its main
 * handler.
 */
package com.bu54.teacher.liveplayer.player;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.MultiTrackChunkSource;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.text.tx3g.Tx3gParser;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.cache.SimpleCache;

import java.io.File;

public class ExtractorRendererBuilder implements TencentExoPlayer.RendererBuilder {

    /**
     * The allocator hands out 64 KiB segments. The total buffer is 160 of them, which is
     * 10,485,760 bytes (10 MiB).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_TOTAL_SIZE = 160 * 64 * 1024;

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private final Extractor extractor;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, Extractor extractor) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.extractor = extractor;
    }

    @Override
    public void buildRenderers(TencentExoPlayer player, TencentExoPlayer.RendererBuilderCallback callback) {
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        // Build the video and audio renderers.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getMainHandler(),
                (BandwidthMeter.EventListener) null);

        // The cache sits under Config's path and its limit is 2000 MiB (2,097,152,000 bytes), the
        // size passed to the evictor.
        File cacheDir = new File(Config.getCacheDir(context));
        long maxCacheSize = 1024L * 1024 * 2000;
        SimpleCache videoCache = new SimpleCache(cacheDir, new TencentLeastRecentlyUsedCacheEvictor(maxCacheSize));
        // The bandwidth meter is given to the upstream source so that transfers report their
        // throughput to it.
        DefaultUriDataSource dataSourceFactory = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        TencentCacheDataSource liveDataSourceUpstream =
                new TencentCacheDataSource(videoCache,
                        dataSourceFactory,
                        false,
                        false);

        // Video, audio and text all read from this one sample source, so they share a single
        // extraction of the stream.
        TencentExtractorSampleSource sampleSource = new TencentExtractorSampleSource(uri, liveDataSourceUpstream, extractor, allocator, BUFFER_TOTAL_SIZE);


        // Frames are scaled to fit the surface. The renderer may take up to 5000 ms to join
        // playback, and it notifies the player once 50 frames have been dropped.
        TrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource, (DrmSessionManager) null, true,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, (MediaCodecVideoTrackRenderer.FrameReleaseTimeHelper) null,
                player.getMainHandler(), player, 50);
        TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, (DrmSessionManager) null, true,
                player.getMainHandler(), player);
        // Subtitle cues are parsed as TX3G and delivered to the player on the main handler's
        // looper.
        TrackRenderer textRenderer = new TextTrackRenderer(sampleSource, player,
                player.getMainHandler().getLooper(), new Tx3gParser());

        // Invoke the callback.
        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[2] = textRenderer;

        // No track names or chunk sources are passed, only the renderer array and the bandwidth
        // meter.
        callback.onRenderers((String[][]) null, (MultiTrackChunkSource[]) null, renderers, bandwidthMeter);
    }

}
