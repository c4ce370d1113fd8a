/*
 * Names the media and nothing more: it registers url with the player being prepared, then lets the
 * callback open it, passing no track names, no chunk sources, an empty renderer array and a
 * bandwidth meter with no listener.
 */
package com.bu54.teacher.liveplayer.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.MultiTrackChunkSource;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

/** Builds the player for an HLS (m3u8) stream at url. */
public class HlsRendererBuilder implements TencentExoPlayer.RendererBuilder {

    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url, AudioCapabilities audioCapabilities) {
        // Only the url is kept; context, user agent and audio capabilities are not used.
        this.url = url;
    }

    @Override
    public void buildRenderers(TencentExoPlayer player, TencentExoPlayer.RendererBuilderCallback callback) {
        // Works only when called on the thread running TencentExoPlayer.prepare; elsewhere
        // onSourceBuilt finds no building player and the Uri is dropped.
        TencentExoPlayer.onSourceBuilt(Uri.parse(url));
        callback.onRenderers((String[][]) null, (MultiTrackChunkSource[]) null, new TrackRenderer[0],
                new DefaultBandwidthMeter(player.getMainHandler(), (BandwidthMeter.EventListener) null));
    }
}
