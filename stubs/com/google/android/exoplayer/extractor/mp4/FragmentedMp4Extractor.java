/* Stand-in for the ExoPlayer r1 FragmentedMp4Extractor: marks fragmented-MP4 input; nothing is parsed. */
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

public final class FragmentedMp4Extractor implements Extractor {
}
