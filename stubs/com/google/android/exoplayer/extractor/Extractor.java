/* Stand-in for the ExoPlayer r1 Extractor: picks the container format; nothing is parsed. */
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
