/* Stand-in for the live SDK's HTTP API client: this app makes no call through it. */
package com.baijiahulian.livecore.network;

import android.content.Context;

public class LPWebServer {

    public static LPWebServer getNewInstance(Context context, String host, String version) {
        return new LPWebServer();
    }
}
