/* Stand-in for the ExoPlayer r1 BandwidthMeter: estimates bandwidth from transfers. */
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {
    interface EventListener {
    }
}
