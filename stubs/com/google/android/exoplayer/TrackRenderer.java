/* Stand-in for the ExoPlayer r1 TrackRenderer: a renderer handed to the player; nothing is rendered. */
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
