/* Stand-in for AndroidNetworkTools' Ping: on a worker thread, probes the host the given number of times with
   InetAddress.isReachable, timing each probe, then reports the end of the run. */
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.IOException;
import java.net.InetAddress;

public class Ping {
    private final String host;
    private int times = 1;
    private int timeOutMillis = 1000;
    private int delayMillis = 1000;
    private volatile boolean cancelled;

    private Ping(String host) {
        this.host = host;
    }

    public static Ping onAddress(String host) {
        return new Ping(host);
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public Ping doPing(final PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A times of 0 sends no probe here, whereas AndroidNetworkTools pings until
                // cancelled.
                for (int i = 0; i < times && !cancelled; i++) {
                    if (i > 0) {
                        try {
                            Thread.sleep(delayMillis);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    PingResult result;
                    try {
                        InetAddress address = InetAddress.getByName(host);
                        long start = System.nanoTime();
                        boolean reachable = address.isReachable(timeOutMillis);
                        result = new PingResult(address, reachable, (System.nanoTime() - start) / 1e6f, null);
                    } catch (IOException e) {
                        result = new PingResult(null, false, 0, e.toString());
                    }
                    listener.onResult(result);
                }
                // The PingStats sent here is empty, whereas AndroidNetworkTools sums the run's
                // probes into counts, losses and minimum, average and maximum times.
                listener.onFinished(new PingStats());
            }
        }).start();
        return this;
    }

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);
    }
}
