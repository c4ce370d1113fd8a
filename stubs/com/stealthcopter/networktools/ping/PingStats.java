/* Stand-in for AndroidNetworkTools' PingStats: the end-of-run report; its one caller reads none of the totals, so none are kept. */
package com.stealthcopter.networktools.ping;

public class PingStats {
}
