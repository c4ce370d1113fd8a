/* Stand-in for AndroidNetworkTools' PingStats: totals of a ping run. */
package com.stealthcopter.networktools.ping;

public class PingStats {
    private final long noPings;
    private final long packetsLost;

    public PingStats(long noPings, long packetsLost) {
        this.noPings = noPings;
        this.packetsLost = packetsLost;
    }

    @Override
    public String toString() {
        return "PingStats{noPings=" + noPings + ", packetsLost=" + packetsLost + "}";
    }
}
