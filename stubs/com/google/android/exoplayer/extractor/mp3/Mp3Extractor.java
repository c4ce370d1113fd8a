/* Stand-in for the ExoPlayer r1 Mp3Extractor: marks MP3 input; nothing is parsed. */
package com.google.android.exoplayer.extractor.mp3;

import com.google.android.exoplayer.extractor.Extractor;

public final class Mp3Extractor implements Extractor {
}
