/* Stand-in for the ExoPlayer r1 DefaultAllocator: the buffer pool; nothing is buffered. */
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}
