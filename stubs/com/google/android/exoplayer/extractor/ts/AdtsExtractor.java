/* Stand-in for the ExoPlayer r1 AdtsExtractor: marks AAC (ADTS) input; nothing is parsed. */
package com.google.android.exoplayer.extractor.ts;

import com.google.android.exoplayer.extractor.Extractor;

public final class AdtsExtractor implements Extractor {
}
