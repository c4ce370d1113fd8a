/* Stand-in for AndroidNetworkTools' PingResult: one probe of a host. */
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

/**
 * Unlike the library, this stub takes all four values at construction and has no getTimeTaken.
 */
public class PingResult {
    private final InetAddress address;
    private final boolean reachable;
    private final float timeTaken;
    private final String error;

    public PingResult(InetAddress address, boolean reachable, float timeTaken, String error) {
        this.address = address;
        this.reachable = reachable;
        this.timeTaken = timeTaken;
        this.error = error;
    }

    public InetAddress getAddress() {
        return address;
    }

    public boolean isReachable() {
        return reachable;
    }

    public boolean hasError() {
        return error != null;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + address + ", reachable=" + reachable + ", timeTaken=" + timeTaken
                + "ms, error=" + error + "}";
    }
}
