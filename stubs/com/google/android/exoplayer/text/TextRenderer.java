/* Stand-in for the ExoPlayer r1 TextRenderer: receives subtitle cues (the app implements it). */
package com.google.android.exoplayer.text;

public interface TextRenderer {
}
