/* Stand-in for the ExoPlayer r1 AudioCapabilities: the device's audio output abilities (opaque here). */
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
