/* Stand-in for the ExoPlayer r1 SubtitleParser: a subtitle format parser. */
package com.google.android.exoplayer.text;

public interface SubtitleParser {
}
