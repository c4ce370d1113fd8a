/* Stand-in for the ExoPlayer r1 WebmExtractor: marks WebM/MKV input; nothing is parsed. */
package com.google.android.exoplayer.extractor.webm;

import com.google.android.exoplayer.extractor.Extractor;

public final class WebmExtractor implements Extractor {
}
