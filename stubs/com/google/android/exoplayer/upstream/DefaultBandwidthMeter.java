/* Stand-in for the ExoPlayer r1 DefaultBandwidthMeter: nothing is transferred, so nothing is measured. */
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
