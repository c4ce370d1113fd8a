/* Stand-in for the ExoPlayer r1 TextTrackRenderer: nothing is rendered. */
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public final class TextTrackRenderer extends TrackRenderer {
    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper,
                             SubtitleParser... subtitleParsers) {
    }
}
