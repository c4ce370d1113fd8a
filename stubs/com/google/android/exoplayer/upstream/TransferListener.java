/* Stand-in for the ExoPlayer r1 TransferListener: told of data transfers. */
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
