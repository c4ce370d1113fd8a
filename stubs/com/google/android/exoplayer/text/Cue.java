/* Stand-in for the ExoPlayer r1 Cue: a subtitle cue (none are produced). */
package com.google.android.exoplayer.text;

public class Cue {
}
