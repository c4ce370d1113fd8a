/* Stand-in for the ExoPlayer r1 MultiTrackChunkSource: only named in a renderer callback signature. */
package com.google.android.exoplayer.chunk;

public class MultiTrackChunkSource {
}
