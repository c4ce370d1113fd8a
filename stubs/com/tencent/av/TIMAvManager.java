/* Stand-in for the Tencent IM SDK's TIMAvManager: only the result types of a stream push are used. */
package com.tencent.av;

import java.util.ArrayList;
import java.util.List;

public class TIMAvManager {
    /** The play URLs of a pushed stream. */
    public static class StreamRes {
        private final List<LiveUrl> urls = new ArrayList<LiveUrl>();

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }

    public static class LiveUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
