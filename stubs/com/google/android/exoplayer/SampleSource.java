/* Stand-in for the ExoPlayer r1 SampleSource: the media source the renderers read from (the app implements it). */
package com.google.android.exoplayer;

public interface SampleSource {
}
