/* Stand-in for the ExoPlayer r1 Tx3gParser: marks tx3g subtitles; nothing is parsed. */
package com.google.android.exoplayer.text.tx3g;

import com.google.android.exoplayer.text.SubtitleParser;

public final class Tx3gParser implements SubtitleParser {
}
