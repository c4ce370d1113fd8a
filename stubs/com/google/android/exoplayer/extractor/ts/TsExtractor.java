/* Stand-in for the ExoPlayer r1 TsExtractor: marks MPEG-TS input; nothing is parsed. */
package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.Extractor;

public final class TsExtractor implements Extractor {
    public TsExtractor(long firstSampleTimestampUs, AudioCapabilities audioCapabilities) {
    }
}
