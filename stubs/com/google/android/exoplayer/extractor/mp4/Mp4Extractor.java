/* Stand-in for the ExoPlayer r1 Mp4Extractor: marks MP4 input; nothing is parsed. */
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

public final class Mp4Extractor implements Extractor {
}
